package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 首页的状态层：加载中（进度圈）、无内容、加载失败（带重试按钮）；hideStateView 后露出页面内容
 */
public class HomeLoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button retryButton;

    public HomeLoadingView(Context context) {
        this(context, null);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("点击重试");
        box.addView(progressBar);
        box.addView(messageView);
        box.addView(retryButton);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    private void show(boolean progress, String message, boolean retry) {
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        show(true, "拼命加载中", false);
    }

    public void showEmptyState() {
        show(false, "暂时没有内容", false);
    }

    /** 加载失败 */
    public void showLoadingState() {
        show(false, "网络不给力啊，点击再试一次吧", true);
    }

    public void hideStateView() {
        setVisibility(View.GONE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
