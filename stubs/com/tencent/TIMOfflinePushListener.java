// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
