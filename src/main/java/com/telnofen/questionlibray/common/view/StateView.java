package com.telnofen.questionlibray.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表中的状态提示（网络错误、暂无数据）；可重试时点击整块触发
 */
public class StateView {

    private final TextView view;
    private View.OnClickListener listener;
    private boolean retry;

    public StateView(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setMessage(String message) {
        view.setText(message);
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
