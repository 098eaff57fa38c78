/*
 * Parses the integer lying between the first and last digit of a string.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import com.obdera.framework.log.Logger;

/**
 * 数字转换工具类
 */
public class NumberParser {
    /**
     * 提取字符串中的数字，构造数字
     *
     * @param str 字符串（含有数字、非数字）
     * @return 字符串中的数字
     */
    public static int extractInt(String str) {
        int start = 0;
        while (start < str.length() && !Character.isDigit(str.charAt(start))) {
            start++;
        }
        int end = str.length();
        while (end > 0 && !Character.isDigit(str.charAt(end - 1))) {
            end--;
        }
        // Digitless or empty input leaves end <= start; a null string fails earlier on length().
        if (end <= start) {
            throw new NumberFormatException();
        }
        try {
            // E.g. "ab12cd" gives 12, while "a1b2c" slices to "1b2" and fails; a leading "-" is
            // dropped, so "-5" gives 5; the rethrown exception carries no message.
            return Integer.parseInt(str.substring(start, end));
        } catch (NumberFormatException e) {
            Logger.error("convertToInt", e.toString());
            throw new NumberFormatException();
        }
    }
}
