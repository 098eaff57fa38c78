package com.obdera.accmobile.exam.utils;

import com.obdera.accmobile.exam.util.ResourceUtil;

/**
 * 题库页面的文字资源
 */
public class ExamStringUtil {

    public static String getString(int resId) {
        return ResourceUtil.getString(resId);
    }
}
