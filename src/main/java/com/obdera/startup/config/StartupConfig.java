package com.obdera.startup.config;

import android.content.Context;

import com.obdera.startup.task.StartupLoader;

/**
 * 启动配置初始化，platformSource为平台来源（"1"为手机）
 */
public class StartupConfig {

    public static void init(Context context, String platformSource) {
        StartupLoader.prepare(context.getApplicationContext(), platformSource);
    }
}
