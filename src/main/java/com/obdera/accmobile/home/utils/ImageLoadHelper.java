package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 页面内加载图片：页面已关闭时不再加载
 */
public class ImageLoadHelper {

    public static void loadImage(Activity activity, ImageView view, String url, int defaultRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ImageLoader.loadImage(activity, view, url, defaultRes);
    }
}
