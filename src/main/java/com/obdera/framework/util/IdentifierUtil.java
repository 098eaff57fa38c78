package com.obdera.framework.util;

import android.content.Context;

/**
 * 统计上报用的设备与应用标识
 */
public class IdentifierUtil {

    public static String getDeviceIdentifier(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getAppIdentifier(Context context) {
        return context.getPackageName();
    }
}
