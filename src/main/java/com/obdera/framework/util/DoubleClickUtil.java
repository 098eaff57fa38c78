package com.obdera.framework.util;

/**
 * 两次点击（如连按返回键）是否落在给定的时间窗口内
 */
public class DoubleClickUtil {
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            lastClickTime = 0;
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
