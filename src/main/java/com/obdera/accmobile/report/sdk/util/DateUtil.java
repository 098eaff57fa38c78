package com.obdera.accmobile.report.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings of the report and reminder screens.
 */
public class DateUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /** Normalises a "yyyy-MM-dd HH:mm[:ss]" or "yyyy/MM/dd HH:mm" time to "yyyy-MM-dd HH:mm"; null if it can't be read. */
    public static String formatDate(String date) {
        if (date == null) {
            return null;
        }
        String s = date.trim().replace('/', '-');
        try {
            SimpleDateFormat in = new SimpleDateFormat(FORMAT, Locale.CHINA);
            in.setLenient(false);
            Date d = in.parse(s.length() > 16 ? s.substring(0, 16) : s);
            return new SimpleDateFormat(FORMAT, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return null;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Splits a "yyyy-MM-dd HH:mm" time into year, month, day, hour and minute as Calendar takes
     * them (the month counted from 0); null if it can't be read.
     */
    public static String[] splitDate(String date) {
        try {
            Date d = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return new String[]{String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH)),
                    String.valueOf(c.get(Calendar.DAY_OF_MONTH)), String.valueOf(c.get(Calendar.HOUR_OF_DAY)),
                    String.valueOf(c.get(Calendar.MINUTE))};
        } catch (Exception e) {
            return null;
        }
    }
}
