package com.obdera.startup.task;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obdera.startup.settings.StartupSettings;

/**
 * 启动准备（每个进程一次）：记录平台来源和当前版本
 */
public class StartupLoader {

    public static final String KEY_PLATFORM_SOURCE = "platform_source";
    public static final String KEY_VERSION_NAME = "version_name";

    private static volatile boolean prepared;

    public static synchronized void prepare(Context context, String platformSource) {
        if (prepared) {
            return;
        }
        StartupSettings settings = StartupSettings.getInstance();
        settings.putString(KEY_PLATFORM_SOURCE, platformSource);
        settings.putString(KEY_VERSION_NAME, versionName(context));
        prepared = true;
    }

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
