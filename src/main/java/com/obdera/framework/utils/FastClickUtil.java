package com.obdera.framework.utils;

import com.obdera.framework.util.ClickUtil;

public class FastClickUtil {

    public static boolean isFastClick(long interval) {
        return ClickUtil.isFastClick(interval);
    }
}
