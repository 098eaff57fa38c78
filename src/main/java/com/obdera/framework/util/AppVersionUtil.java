package com.obdera.framework.util;

import android.content.Context;

/**
 * 应用的版本名
 */
public class AppVersionUtil {

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }
}
