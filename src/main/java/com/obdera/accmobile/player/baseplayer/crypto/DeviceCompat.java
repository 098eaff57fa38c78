/*
 * Decides from the inherited getDeviceLevel result and the Android API level whether hardware
 * decoding is used.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * 根据机型判断播放器兼容类
 */
public class DeviceCompat extends DeviceInfo {
    public static List blockedModels = Arrays.asList(new String[]{"MI-ONE Plus"});

    /**
     * 根据机型API等级判断硬解是否支持
     *
     * @return 硬解是否开启
     */
    public static boolean isHwDecodeSupported() {
        boolean z = false;
        try {
            int level = getDeviceLevel();
            // True only when the level is known (not -1), at least 8, and the API level is 19 or
            // higher; any exception leaves false.
            if (!(level == -1 || level < 8 || Build.VERSION.SDK_INT < 19)) {
                z = true;
            }
        } catch (Exception e) {
        }
        return z;
    }
}
