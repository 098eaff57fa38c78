package com.obdera.accmobile.home.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.accmobile.home.entity.ShakeResult;

/**
 * 摇一摇结果：type 1 为答题，3 为附近的人，其它为没有摇到。“去看看”回调 onResult，关闭时回调 onDismiss。
 */
public class ShakeResultDialog {

    public interface OnShakeResultListener {
        void onDismiss();

        void onResult(ShakeResult result);
    }

    private final AlertDialog dialog;
    private OnShakeResultListener listener;

    public ShakeResultDialog(Context context, final ShakeResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("摇一摇");
        String message;
        switch (result.type) {
            case 1:
                message = "摇到一道题，来答一答吧";
                break;
            case 3:
                message = "摇到了附近的同学 " + (result.userName == null ? "" : result.userName)
                        + (result.distance == null ? "" : "，距离" + result.distance);
                break;
            default:
                message = result.message == null || result.message.isEmpty() ? "什么也没摇到，再试一次吧" : result.message;
                break;
        }
        builder.setMessage(message);
        if (result.type == 1 || result.type == 3) {
            builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            });
        }
        builder.setNegativeButton("关闭", null);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setOnShakeResultListener(OnShakeResultListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
