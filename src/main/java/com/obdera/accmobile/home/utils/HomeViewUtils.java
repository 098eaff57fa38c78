package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页资讯图片的尺寸：一行三张，宽高比 4:3
 */
public class HomeViewUtils {

    public static void setImageSize(Context context, ImageView imageView) {
        float density = context.getResources().getDisplayMetrics().density;
        // 左右边距各 15dp，图片间距 5dp
        int width = (int) ((ScreenUtils.getScreenWidth(context) - 40 * density) / 3);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * 3 / 4);
        } else {
            params.width = width;
            params.height = width * 3 / 4;
        }
        imageView.setLayoutParams(params);
    }
}
