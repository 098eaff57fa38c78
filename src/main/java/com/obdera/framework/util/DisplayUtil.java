package com.obdera.framework.util;

public class DisplayUtil {

    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
