package com.obdera.accmobile.timchat.logic.business;

import android.content.Context;

import com.obdera.framework.log.Logger;

/**
 * IM SDK初始化：记录应用上下文和日志级别，登录前必须完成
 */
public class ImSdkInitializer {

    private static Context context;
    private static int logLevel;

    public static void init(Context ctx, int level) {
        context = ctx.getApplicationContext();
        logLevel = level;
        Logger.log("ImSdkInitializer", "init imsdk, log level " + logLevel);
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
