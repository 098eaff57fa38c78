package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while the subject data loads.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        box.addView(new ProgressBar(context));
        textView = DialogViews.text(context, box, 14);
        setContentView(box);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void setTouchCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Style 0 is the plain box; the flag tells whether the user may cancel it. */
    public void setStyle(int style, boolean cancelable) {
        setCancelEnabled(cancelable);
        setTouchCancelable(cancelable && style != 0);
    }
}
