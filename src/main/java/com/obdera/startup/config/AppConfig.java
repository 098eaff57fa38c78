package com.obdera.startup.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 应用配置，保存在SharedPreferences中
 */
public class AppConfig {

    private static AppConfig instance;

    private final SharedPreferences prefs;

    private AppConfig() {
        prefs = BaseApplication.appContext.getSharedPreferences("startup_app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
