package com.obdera.accmobile.ebook.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size.
 */
public class ScreenUtil {

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
