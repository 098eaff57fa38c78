package com.telnofen.questionlibray.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 列表中的加载中视图
 */
public class LoadingView {

    private final FrameLayout view;

    public LoadingView(Context context) {
        view = new FrameLayout(context);
        view.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return view;
    }
}
