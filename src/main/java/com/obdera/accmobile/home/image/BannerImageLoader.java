package com.obdera.accmobile.home.image;

import android.content.Context;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ImageLoader;

/**
 * 轮播图的图片加载
 */
public class BannerImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.loadImage(context, imageView, path == null ? null : path.toString(), R.drawable.p_mrt_bg1);
    }
}
