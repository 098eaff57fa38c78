package com.obdera.accmobile.exam.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 题库列表上方的状态层：加载中、暂无数据，或隐藏让出内容
 */
public class ExamStatusView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView emptyView;

    public ExamStatusView(Context context) {
        this(context, null);
    }

    public ExamStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setText("暂无试题");
        emptyView.setTextColor(0xFF999999);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        if (emptyView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void showContent() {
        progressBar.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
