// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry. There is no IM server here: nobody
// is ever logged in, so calls that need the server answer onError(6014, "not logged in").
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
