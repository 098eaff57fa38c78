package com.obdera.framework.util;

public class TextUtil {

    /** null、空串或文本 "null" */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }
}
