package com.obdera.framework.util;

/**
 * 网页界面按返回键：短时间内连按两次时直接关闭界面，而不是逐页后退
 */
public class NavigationUtil {
    private static final long INTERVAL = 1000;
    private static long lastBackTime;

    public static synchronized boolean shouldExitDirectly() {
        long now = System.currentTimeMillis();
        boolean exit = now - lastBackTime < INTERVAL;
        lastBackTime = exit ? 0 : now;
        return exit;
    }
}
