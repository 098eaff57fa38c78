package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks to switch location on; cancel closes it, the positive button runs the given action.
 */
public class GpsPromptDialog extends Dialog {

    private final TextView messageView;
    private final Button positiveButton;

    public GpsPromptDialog(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        messageView = DialogViews.text(context, box, 16);
        LinearLayout row = DialogViews.row(context, box);
        DialogViews.button(context, row, "取消").setOnClickListener(DialogViews.dismissing(this));
        positiveButton = DialogViews.button(context, row, "确定");
        setContentView(box);
    }

    public GpsPromptDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public GpsPromptDialog setPositiveButton(String label, View.OnClickListener listener) {
        positiveButton.setText(label);
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
