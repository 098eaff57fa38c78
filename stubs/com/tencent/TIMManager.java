// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry. There is no IM server here: nobody
// is ever logged in, so calls that need the server answer onError(6014, "not logged in").
package com.tencent;

/** Keeps the listeners and push token it is given; none of them is ever called, as no server is reached. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushToken offlinePushToken;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token) {
        offlinePushToken = token;
    }

    public void disableCrashReport() {
    }

    public void enableReadReceipt() {
    }
}
