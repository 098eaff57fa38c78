package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offers to call the service line: the message and the call and cancel buttons.
 */
public class CallDialog extends Dialog {

    public static class CallDialogViews {
        public TextView messageView;
        public Button callButton;
        public Button cancelButton;
    }

    private final CallDialogViews views = new CallDialogViews();

    public CallDialog(Context context) {
        super(context);
        LinearLayout box = DialogViews.column(context);
        views.messageView = DialogViews.text(context, box, 16);
        LinearLayout row = DialogViews.row(context, box);
        views.cancelButton = DialogViews.button(context, row, "取消");
        views.callButton = DialogViews.button(context, row, "呼叫");
        setContentView(box);
    }

    public CallDialogViews getViews() {
        return views;
    }
}
