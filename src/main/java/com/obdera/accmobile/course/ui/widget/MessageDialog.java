package com.obdera.accmobile.course.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and cancel/confirm buttons; cancel dismisses it, callers
 * set what confirm does and hide the parts they don't need.
 */
public class MessageDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;

    public MessageDialog(Context context) {
        super(context);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = newText(context, pad, 18);
        titleView.setText("提示");
        messageView = newText(context, pad, 15);
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = newText(context, pad, 16);
        cancelView.setText("取消");
        confirmView = newText(context, pad, 16);
        confirmView.setText("确定");
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    private static TextView newText(Context context, int pad, int sizeSp) {
        TextView text = new TextView(context);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(sizeSp);
        text.setTextColor(Color.DKGRAY);
        return text;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getCancelButton() {
        return cancelView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmButton() {
        return confirmView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
