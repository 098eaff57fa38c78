package com.obdera.baseui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A title, an optional message and cancel / confirm buttons. The views exist once show() has
 * run. Cancel dismisses unless given another listener; confirm does only what its listener does.
 */
public class ConfirmDialog extends BaseDialog {
    private DialogViews views;

    /** The dialog's views; the pairs of names are the same views. */
    public static class DialogViews {
        public TextView title;
        public TextView titleView;
        public TextView message;
        public Button confirmButton;
        public Button confirmView;
        public Button cancelButton;
        public Button cancelView;
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseui_confirm_dialog);
        views = new DialogViews();
        views.title = (TextView) findViewById(R.id.baseui_dialog_title);
        views.titleView = views.title;
        views.message = (TextView) findViewById(R.id.baseui_dialog_message);
        views.confirmButton = (Button) findViewById(R.id.baseui_dialog_confirm);
        views.confirmView = views.confirmButton;
        views.cancelButton = (Button) findViewById(R.id.baseui_dialog_cancel);
        views.cancelView = views.cancelButton;
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWindowLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                android.view.Gravity.CENTER);
    }

    public DialogViews getViews() {
        return views;
    }

    public DialogViews getHolder() {
        return views;
    }

    public void setTitleText(String title) {
        views.title.setText(title);
    }

    public void setMessage(String message) {
        views.message.setText(message);
    }

    public void showContent() {
        views.message.setVisibility(View.VISIBLE);
    }

    /** Shows the message only when it has text. */
    public void applyStyle() {
        views.message.setVisibility(TextUtils.isEmpty(views.message.getText()) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        views.confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        views.cancelButton.setOnClickListener(listener);
    }
}
