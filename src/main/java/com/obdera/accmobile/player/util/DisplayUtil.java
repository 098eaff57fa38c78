/*
 * Reads the default display's pixel width through the Activity's WindowManager and returns it
 * either raw or scaled by the 1280 to 720 ratio.
 */
package com.obdera.accmobile.player.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 计算真实分辨率
 */

public class DisplayUtil {
     public static int getScaledWidth(Activity context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        Log.d("width", String.valueOf(widthPixels));
        // Scaling by 720/1280 gives the height of a 16:9 area of this width, so 1080 px gives
        // 607.5, truncated to 607.
        return (int) (widthPixels / 1280. * 720);

    }
    /**
     * The height is read only for logging, and only the width is returned.
     */
    public static int getScreenWidth(Activity context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        Log.d("width", String.valueOf(widthPixels));
        Log.d("width", String.valueOf(heightPixels));

        return widthPixels ;

    }
}
