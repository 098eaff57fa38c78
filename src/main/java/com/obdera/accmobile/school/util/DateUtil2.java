package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期字符串比较
 */
public class DateUtil2 {

    /**
     * first 是否晚于 second。按 "yyyy-MM-dd HH:mm:ss" 解析，只有日期时按 "yyyy-MM-dd"；
     * 解析不了的一方算最早。
     */
    public static boolean isAfter(String first, String second) {
        return parse(first) > parse(second);
    }

    private static long parse(String date) {
        if (date == null) {
            return Long.MIN_VALUE;
        }
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
