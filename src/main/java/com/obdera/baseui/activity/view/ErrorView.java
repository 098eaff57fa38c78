package com.obdera.baseui.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BaseErrorView;

/**
 * A plain error view: a centred message above a retry button, on a white ground that takes the
 * touches meant for the content below.
 */
public class ErrorView extends BaseErrorView {
    private TextView messageView;
    private Button retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(R.string.baseui_load_error);
        layout.addView(messageView);
        retryButton = new Button(context);
        retryButton.setText(R.string.baseui_retry);
        layout.addView(retryButton);
        return layout;
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        getView();
        retryButton.setOnClickListener(listener);
    }

    @Override
    public void setErrorText(CharSequence text) {
        getView();
        messageView.setText(text);
    }

    @Override
    public void setRetryText(CharSequence text) {
        getView();
        retryButton.setText(text);
    }

    @Override
    public void setRetryVisible(boolean visible) {
        getView();
        retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadError() {
        setErrorText(context.getText(R.string.baseui_load_error));
    }

    @Override
    public void showNetworkError() {
        setErrorText(context.getText(R.string.baseui_network_error));
    }
}
