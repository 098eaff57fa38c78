package com.obdera.accmobile.ebook.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The times the shelf stores: "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static String now() {
        return format(new Date());
    }
}
