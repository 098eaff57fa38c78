package com.obdera.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在任意线程调用；连续提示时复用同一个 Toast
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private static void showInternal(Context context, final CharSequence text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(app, text, duration);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static CharSequence text(Context context, int resId) {
        return context == null ? null : context.getText(resId);
    }

    public static void showToast(Context context, CharSequence msg) {
        showInternal(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, text(context, resId));
    }

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showToastMessage(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showShortToast(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showShort(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLong(Context context, CharSequence msg) {
        showInternal(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, text(context, resId));
    }
}
