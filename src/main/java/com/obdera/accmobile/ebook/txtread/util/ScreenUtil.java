package com.obdera.accmobile.ebook.txtread.util;

import android.content.Context;

/**
 * The status bar's height, for screens that draw under it.
 */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
