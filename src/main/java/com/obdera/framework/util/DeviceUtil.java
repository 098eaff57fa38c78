package com.obdera.framework.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备型号、系统版本与应用信息
 */
public class DeviceUtil {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return DeviceUtil3.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil3.getDeviceId(context);
    }
}
