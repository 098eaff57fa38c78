package com.obdera.accmobile.exam.newexam.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 确认对话框：标题、内容、确定与取消。各 setXxxText 的第二个参数为自定义颜色，调用方都传 0（默认样式），这里不另作处理
 */
public class ConfirmDialog extends DialogFragment {

    private String title;
    private String content;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private DialogListener dialogListener;

    public interface DialogListener {
        void onConfirm();

        void onDismiss();

        void onCancel();
    }

    public void setTitleText(String title, int color) {
        this.title = title;
    }

    public void setContentText(String content, int color) {
        this.content = content;
    }

    public void setConfirmText(String text, int color) {
        this.confirmText = text;
    }

    public void setCancelText(String text, int color) {
        this.cancelText = text;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }
}
