package com.obdera.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析，默认格式 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    /** 按指定格式解析，失败返回 null */
    public static Date strToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 解析 "yyyy-MM-dd HH:mm:ss"，不带时间时按 "yyyy-MM-dd"；都不符合返回 null */
    public static Date parse(String str) {
        Date date = strToDate(str, DATE_TIME);
        return date != null ? date : strToDate(str, DATE);
    }

    public static Date parseDate(String str) {
        return parse(str);
    }

    /** 截止日期已过（日期无法解析时视为已过期） */
    public static boolean isExpired(String endDate) {
        Date date = parse(endDate);
        return date == null || date.before(new Date());
    }

    /** 所在整点时刻，如 13:20:05 取 13:00:00 */
    public static Date getStartOfHour(String time) {
        Date date = parse(time);
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
