package com.obdera.accmobile.widget.skinloader.toast;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public final class MainHandler extends Handler {

    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
