package com.obdera.accmobile.report.sdk.util;

public class TextUtil {

    /** True for null, "", blanks and the text "null". */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
