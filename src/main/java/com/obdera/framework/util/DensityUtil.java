package com.obdera.framework.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 屏幕密度换算、应用资源读取与下载目录空间判断
 */
public class DensityUtil {
    /** 下载所需的最小剩余空间（MB），与下载时的空间检查一致 */
    private static final long MIN_FREE_MB = 300;
    private static final long TOAST_INTERVAL = 2000;

    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    private static long lastToastTime;

    static {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static Resources getResources() {
        return BaseVolleyApplication.appContext != null
                ? BaseVolleyApplication.appContext.getResources() : Resources.getSystem();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** 扩大 view 的点击区域（像素），在父布局完成布局后设置 TouchDelegate */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** 相同的空间不足提示 2 秒内只显示一次 */
    public static synchronized boolean canShowToast() {
        long now = System.currentTimeMillis();
        if (now - lastToastTime < TOAST_INTERVAL) {
            return false;
        }
        lastToastTime = now;
        return true;
    }

    /** 外部存储不可用或剩余空间不足以下载 */
    public static boolean isSdCardFull() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() < MIN_FREE_MB * 1024 * 1024;
    }

    public static boolean isSdcardFull() {
        return isSdCardFull();
    }

    public static boolean isSdCardSpaceInsufficient() {
        return isSdCardFull();
    }
}
