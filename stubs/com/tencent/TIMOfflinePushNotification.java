// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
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
