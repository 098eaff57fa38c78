package com.obdera.accmobile.jijiao.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A centred error box with cancel and confirm, or confirm alone.
 */
public class ErrorPopup extends PopupWindow {

    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;

    public ErrorPopup(Activity activity) {
        super(activity);
        LinearLayout box = DialogViews.column(activity);
        messageView = DialogViews.text(activity, box, 16);
        LinearLayout row = DialogViews.row(activity, box);
        cancelButton = DialogViews.button(activity, row, "取消");
        confirmButton = DialogViews.button(activity, row, "确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showSingleButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
