package com.obdera.framework.util;

import android.content.Context;

/**
 * 设备标识；本地加密文件以设备标识为密钥
 */
public class DeviceUtil2 {

    public static String getDeviceId(Context context) {
        return DeviceUtil3.getDeviceId(context);
    }

    public static String getDeviceKey(Context context) {
        return DeviceUtil3.getDeviceId(context);
    }
}
