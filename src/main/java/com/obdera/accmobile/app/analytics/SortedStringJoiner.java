/*
 * Joins a list of strings into one string in natural sorted order with no separator, and returns
 * "" for a null list.
 */
package com.obdera.accmobile.app.analytics;

import java.util.Arrays;
import java.util.List;

public class SortedStringJoiner {

    /**
     * 将List中的元素进行排序后，拼装起来组成一个String.
     *
     * @param list 字符串列表.
     * @return 排序后的字符串拼装结果.
     */
    public static String joinSorted(List<String> list) {
        if (list == null) {
            return "";
        }
        String[] array = new String[list.size()];
        list.toArray(array);
        // Sorting makes the result independent of input order: [b, a, c] and [c, b, a] both give
        // "abc". A null element makes the sort throw.
        Arrays.sort(array);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
