package com.obdera.baseui.activity;

import android.os.Bundle;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;

/**
 * A full-screen start or media screen without loading and error views. onCreate runs
 * initSplash(), initContentView(), initViews(), initListeners(), loadData() in that order.
 */
public abstract class BaseSplashActivity extends BaseTitleActivity {

    protected abstract void initSplash();

    /** Sets the layout, through setContentView(int). */
    protected abstract void initContentView();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplash();
        initContentView();
        initViews();
        initListeners();
        loadData();
    }
}
