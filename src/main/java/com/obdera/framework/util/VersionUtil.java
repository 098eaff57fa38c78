package com.obdera.framework.util;

import android.content.Context;

/**
 * 应用的版本号
 */
public class VersionUtil {

    public static int getVersionCode(Context context) {
        return DeviceUtil.getVersionCode(context);
    }
}
