package com.obdera.platform.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 平台与设备标识
 */
public class PlatformUtil {

    public static String getPlatform() {
        return "android";
    }

    /**
     * @return 设备的 ANDROID_ID，取不到时为空串
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 支付等接口上报的设备信息，即设备标识
     */
    public static String getDeviceInfo(Context context) {
        return getDeviceId(context);
    }
}
