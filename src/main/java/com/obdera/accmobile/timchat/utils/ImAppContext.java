package com.obdera.accmobile.timchat.utils;

import android.content.Context;

/**
 * IM界面使用的应用上下文
 */
public class ImAppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
