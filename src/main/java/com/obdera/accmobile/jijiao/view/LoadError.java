package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "failed to load" panel: a message and a retry button.
 */
public class LoadError extends LinearLayout {

    private final TextView messageView;
    private final Button retryButton;

    public LoadError(Context context) {
        this(context, null);
    }

    public LoadError(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText("加载失败");
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        addView(messageView);
        addView(retryButton);
    }

    public void setErrMessage(String message) {
        messageView.setText(message);
    }

    public void setOnRetryListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setRetryListener(OnClickListener listener) {
        setOnRetryListener(listener);
    }

    public void setOnReloadClickListener(OnClickListener listener) {
        setOnRetryListener(listener);
    }
}
