package com.obdera.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备型号、系统版本、设备标识与应用版本、渠道信息；本地加密文件以设备标识为密钥
 */
public class DeviceUtil {
    private static final String PREFS = "framework_device";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static Context appContext;
    private static String deviceId;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            context = appContext;
        }
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 设备唯一标识：系统的 ANDROID_ID；取不到时生成一个 UUID 并保存，之后一直使用它
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0 || "9774d56d682e549c".equals(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        deviceId = id;
        return id;
    }

    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 应用标识：站点配置中的 appkey，未配置时用包名 */
    public static String getAppKey(Context context) {
        String key = ConfigManager.getInstance().getProperty("appkey");
        if (StringUtil.isNotEmpty(key)) {
            return key;
        }
        return context == null ? "" : context.getPackageName();
    }

    /** 发布渠道：站点配置中的 channel */
    public static String getChannelId(Context context) {
        return StringUtil.nullToEmpty(ConfigManager.getInstance().getProperty("channel"));
    }

    public static String getUpdateChannel(Context context) {
        return getChannelId(context);
    }
}
