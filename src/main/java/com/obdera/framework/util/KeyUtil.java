package com.obdera.framework.util;

import android.content.Context;

/**
 * 本设备的标识（与 DeviceUtil.getDeviceId 相同），用作本地加密文件的密钥
 */
public class KeyUtil {

    public static String getKey(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
