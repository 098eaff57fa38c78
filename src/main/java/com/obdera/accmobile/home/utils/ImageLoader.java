package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载：显示到 ImageView 时用 Glide（地址为空时显示默认图）；下载和底部菜单图标的本地保存为同步方法，
 * 需在后台线程调用。
 */
public class ImageLoader {

    private static final int TIMEOUT_MS = 15000;

    public static void loadImage(Context context, ImageView view, String url, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            return;
        }
        if (defaultRes != 0) {
            Glide.with(context).load(url.trim()).placeholder(defaultRes).error(defaultRes).into(view);
        } else {
            Glide.with(context).load(url.trim()).into(view);
        }
    }

    public static void load(Context context, ImageView view, String url, int defaultRes) {
        loadImage(context, view, url, defaultRes);
    }

    public static void display(Context context, ImageView view, String url, int defaultRes) {
        loadImage(context, view, url, defaultRes);
    }

    public static void displayImage(Context context, ImageView view, String url, int defaultRes) {
        loadImage(context, view, url, defaultRes);
    }

    /** 下载图片，失败返回 null */
    public static Bitmap downloadBitmap(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap loadBitmap(Context context, String url) {
        return downloadBitmap(context, url);
    }

    private static File tabFile(Context context, int position, boolean selected) {
        File dir = new File(context.getFilesDir(), "tab_icons");
        return new File(dir, "tab_" + position + (selected ? "_selected" : "_normal") + ".png");
    }

    /** 保存第 position 个底部菜单的图标 */
    public static void saveTabBitmap(Context context, Bitmap bitmap, int position, boolean selected) {
        File file = tabFile(context, position, selected);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 本地保存的底部菜单图标，没有时返回 null */
    public static Bitmap getLocalTabBitmap(Context context, int position, boolean selected) {
        File file = tabFile(context, position, selected);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
