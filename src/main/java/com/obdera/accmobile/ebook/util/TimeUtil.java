package com.obdera.accmobile.ebook.util;

import com.obdera.accmobile.ebook.tools.DateUtil;

import java.util.Date;

/**
 * Formats times the way the shelf stores them.
 */
public class TimeUtil {

    public static String format(Date date) {
        return DateUtil.format(date);
    }
}
