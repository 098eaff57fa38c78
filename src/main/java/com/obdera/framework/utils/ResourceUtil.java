package com.obdera.framework.utils;

import com.obdera.framework.util.DensityUtil;

public class ResourceUtil {

    public static String getString(int resId) {
        return DensityUtil.getString(resId);
    }
}
