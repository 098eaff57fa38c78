/*
 * Starts the X5 browser kernel through QbSdk with the caller's PreInitCallback, then builds a
 * WebConfigLoader from its default configuration and loads it; init only forwards to
 * initEnvironment.
 */
package com.obdera.web;

import android.content.Context;

import com.obdera.web.config.WebConfigLoader;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 文件描述：X5内核初始化并加载配置
 */

public class X5Environment {
    /**
     * @param context
     * @param callback: 初始化内核回调监听
     */
    public static void initEnvironment(Context context, QbSdk.PreInitCallback callback) {
        QbSdk.initX5Environment(context, callback);
        WebConfigLoader loader = new WebConfigLoader(WebConfigLoader.defaultConfig());
        loader.load();
    }

    public static void init(Context context, QbSdk.PreInitCallback callback) {
        initEnvironment(context, callback);
    }


}
