package com.obdera.framework.util;

/**
 * 防止短时间内重复点击
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 800;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** 距上次（非快速的）点击不足 interval 毫秒即为快速点击 */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
