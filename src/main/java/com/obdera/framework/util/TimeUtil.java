package com.obdera.framework.util;

import java.util.Locale;

/**
 * 时长（秒）与 "HH:mm:ss" / "mm:ss" 文本的互换
 */
public class TimeUtil {

    /** 不足一小时为 "mm:ss"，否则 "HH:mm:ss" */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 总是 "HH:mm:ss" */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "HH:mm:ss"、"mm:ss" 或纯秒数转为秒，无法解析时为 0 */
    public static int parseDuration(String text) {
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        int total = 0;
        try {
            for (String part : text.trim().split(":")) {
                total = total * 60 + (int) Double.parseDouble(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    public static int toSeconds(String text) {
        return parseDuration(text);
    }
}
