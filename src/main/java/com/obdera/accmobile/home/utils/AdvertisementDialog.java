package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.home.activities.AdvertisementH5Activity;

/**
 * 首页弹窗广告：半透明背景上显示广告图（extra "imgUrl"），点图打开广告页（extra "h5Url"），点“关闭”或背景关闭。
 */
public class AdvertisementDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String imgUrl = getIntent().getStringExtra("imgUrl");
        final String h5Url = getIntent().getStringExtra("h5Url");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int width = ScreenUtils.getScreenWidth(this) * 4 / 5;
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        ImageLoader.loadImage(this, image, imgUrl, 0);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(h5Url)) {
                    Intent intent = new Intent(AdvertisementDialog.this, AdvertisementH5Activity.class);
                    intent.putExtra("h5Url", h5Url);
                    startActivity(intent);
                }
                finish();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
    }
}
