package com.obdera.framework.util;

import android.content.Context;

/**
 * 本设备的标识（与 DeviceUtil.getDeviceId 相同），用作本地加密文件的密钥
 */
public class DeviceKeyUtil {

    public static String getDeviceKey(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
