package com.obdera.startup.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 启动相关的开关（如各页面的引导是否已显示），保存在SharedPreferences中
 */
public class StartupSettings {

    private static StartupSettings instance;

    private final SharedPreferences prefs;

    private StartupSettings() {
        prefs = BaseApplication.appContext.getSharedPreferences("startup_settings", Context.MODE_PRIVATE);
    }

    public static synchronized StartupSettings getInstance() {
        if (instance == null) {
            instance = new StartupSettings();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
