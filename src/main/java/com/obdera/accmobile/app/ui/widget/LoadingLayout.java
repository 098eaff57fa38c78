package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A spinner with a "loading" line, laid over content while it loads.
 */
public class LoadingLayout extends LinearLayout {

    private TextView textView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setText(R.string.app_loading);
        textView.setTextColor(getResources().getColor(R.color.app_hint_text));
        addView(textView);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showLoading() {
        show();
    }

    public void startLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void hideView() {
        hide();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLoadingText(CharSequence text) {
        textView.setText(text);
    }

    public void setMessage(CharSequence text) {
        setLoadingText(text);
    }

    public void showMessage(CharSequence text) {
        setLoadingText(text);
        show();
    }
}
