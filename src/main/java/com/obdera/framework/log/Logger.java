package com.obdera.framework.log;

import android.util.Log;

/**
 * 日志工具：统一的标签输出，可通过 {@link #setEnabled(boolean)} 关闭
 */
public class Logger {
    private static final String DEFAULT_TAG = "obdera";
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(Object msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        if (enabled) {
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }
}
