package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "syncing" box: a spinner and a message.
 */
public class LoadingDialog2 extends Dialog {

    private final TextView messageView;

    private LoadingDialog2(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        box.addView(new ProgressBar(context));
        messageView = DialogViews.text(context, box, 14);
        setContentView(box);
    }

    public static LoadingDialog2 create(Context context) {
        return new LoadingDialog2(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Style 0 is the plain box; the flag tells whether the user may cancel it. */
    public void setStyle(int style, boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable && style != 0);
    }
}
