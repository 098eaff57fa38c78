package com.obdera.accmobile.player.baseplayer.crypto;

import android.os.Build;

/**
 * 机型性能等级
 */
public class DeviceInfo {

    /**
     * 等级为处理器核数的两倍（四核为 8）；列入 {@link DeviceCompat#blockedModels} 的机型为 -1
     */
    public static int getDeviceLevel() {
        if (Build.MODEL == null || DeviceCompat.blockedModels.contains(Build.MODEL)) {
            return -1;
        }
        return Runtime.getRuntime().availableProcessors() * 2;
    }
}
