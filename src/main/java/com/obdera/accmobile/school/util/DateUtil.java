/*
 * Static helpers that convert between millisecond timestamps and formatted date strings, move a
 * timestamp by one calendar month, and compare two date strings. Every formatter is created per
 * call and not shared. Most failures are caught and answered with a fallback value: a dash
 * placeholder, the input string unchanged, the original timestamp, or Long.MIN_VALUE inside the
 * comparison.
 */
package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatYearMonth(long date) {
        try {
            // Uses the default locale and time zone to produce a four-digit year and a two-digit
            // month joined by the Chinese year and month characters.
            return new SimpleDateFormat("yyyy年MM月").format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "----年--月";
    }

    public static String formatWithWeekday(String oldDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // EEEE gives the full weekday name in the default locale. The parser is lenient by
        // default, so an out-of-range day rolls over into the next month instead of failing.
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
        Date date = null;
        try {
            date = format.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldDate;
        }
        return newFormat.format(date);
    }

    public static String formatMonthStart(long date) {
        try {
            // Produces an eight-digit string for the first day of the timestamp's month, because
            // "01" is appended to yyyyMM.
            return new SimpleDateFormat("yyyyMM").format(new Date(date)) + "01";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "------";
    }

    public static String formatWithSlashes(String oldDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = format.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldDate;
        }
        return newFormat.format(date);
    }

    public static long previousMonth(long date) {
        try {
            Date oldDate = new Date(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(oldDate);
            // Calendar.add keeps the time of day and clamps the day: the 31st moved into a 30-day
            // month becomes the 30th.
            calendar.add(Calendar.MONTH, -1);
            return calendar.getTime().getTime();
        } catch (Exception e) {
        }
        return date;
    }

    public static long nextMonth(long date) {
        try {
            Date oldDate = new Date(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(oldDate);
            calendar.add(Calendar.MONTH, 1);
            return calendar.getTime().getTime();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * first 是否晚于 second。按 "yyyy-MM-dd HH:mm:ss" 解析，只有日期时按 "yyyy-MM-dd"；
     * 解析不了的一方算最早。
     */
    public static boolean isAfter(String first, String second) {
        // Strictly greater, so equal times give false, and so do two unparsable or null inputs,
        // since both map to Long.MIN_VALUE.
        return parse(first) > parse(second);
    }

    private static long parse(String date) {
        if (date == null) {
            return Long.MIN_VALUE;
        }
        // "yyyy-MM-dd" is exactly 10 characters, so any longer trimmed string is expected to carry
        // a time. If that time part does not match HH:mm:ss, parsing fails and the date counts as
        // earliest.
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
