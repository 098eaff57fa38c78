package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled confirmation with a picture, a text and cancel/confirm buttons.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView contentView;
    private final Button cancelView;
    private final Button confirmView;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        titleView = DialogViews.text(context, box, 18);
        imageView = new ImageView(context);
        box.addView(imageView);
        contentView = DialogViews.text(context, box, 15);
        LinearLayout row = DialogViews.row(context, box);
        cancelView = DialogViews.button(context, row, "取消");
        confirmView = DialogViews.button(context, row, "确定");
        setContentView(box);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public View getCancelView() {
        return cancelView;
    }

    public View getConfirmView() {
        return confirmView;
    }
}
