package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with two answers. The left button is also named cancel/no/negative, the right one
 * confirm/yes/positive; the text is message/messageText/messageView.
 */
public class ExamDialog extends Dialog {

    public static class ExamDialogViews {
        public TextView message;
        public TextView messageText;
        public TextView messageView;
        public Button leftButton;
        public Button cancelButton;
        public Button noButton;
        public Button negativeButton;
        public Button rightButton;
        public Button confirmButton;
        public Button yesButton;
        public Button positiveButton;
    }

    private final ExamDialogViews views = new ExamDialogViews();

    public ExamDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        LinearLayout box = DialogViews.column(context);
        views.message = DialogViews.text(context, box, 16);
        views.messageText = views.message;
        views.messageView = views.message;
        LinearLayout row = DialogViews.row(context, box);
        views.leftButton = DialogViews.button(context, row, "取消");
        views.cancelButton = views.leftButton;
        views.noButton = views.leftButton;
        views.negativeButton = views.leftButton;
        views.rightButton = DialogViews.button(context, row, "确定");
        views.confirmButton = views.rightButton;
        views.yesButton = views.rightButton;
        views.positiveButton = views.rightButton;
        setContentView(box);
    }

    public ExamDialogViews getViews() {
        return views;
    }
}
