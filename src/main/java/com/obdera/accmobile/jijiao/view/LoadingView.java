package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it.
 */
public class LoadingView extends LinearLayout {

    private final TextView messageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setText("正在加载...");
        addView(messageView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }
}
