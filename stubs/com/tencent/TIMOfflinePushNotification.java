// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry. There is no IM server here: nobody
// is ever logged in, so calls that need the server answer onError(6014, "not logged in").
package com.tencent;

import android.content.Context;

/** No offline push arrives here, so none is made. */
public class TIMOfflinePushNotification {
    private TIMGroupReceiveMessageOpt groupReceiveMsgOpt;

    private TIMOfflinePushNotification() {
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public void doNotify(Context context, int iconRes) {
    }
}
