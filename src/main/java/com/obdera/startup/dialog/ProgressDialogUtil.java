package com.obdera.startup.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 等待对话框：同一时间只显示一个，dismiss时关闭属于该界面的对话框
 */
public class ProgressDialogUtil {

    /** 登录提示对话框的确认回调 */
    public interface Callback {
        void onConfirm();
    }

    private static ProgressDialog dialog;
    private static Context owner;

    public static void show(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(owner);
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        owner = context;
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && (owner == context || context == null)) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 界面已销毁
                }
            }
            dialog = null;
            owner = null;
        }
    }

    public static void showDialog(Context context, String message) {
        show(context, message);
    }

    public static void dismissDialog(Context context) {
        dismiss(context);
    }

    public static void showProgressDialog(Context context, String message) {
        show(context, message);
    }

    public static void dismissProgressDialog(Context context) {
        dismiss(context);
    }

    /** 未登录时提示登录，确认后回调 */
    public static void show(Context context, final Callback callback) {
        new AlertDialog.Builder(context)
                .setMessage("您还没有登录，请先登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                })
                .show();
    }
}
