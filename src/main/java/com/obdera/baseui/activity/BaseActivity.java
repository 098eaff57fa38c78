package com.obdera.baseui.activity;

import android.os.Bundle;

/**
 * The base of the app's screens. onCreate runs the steps in this order: setContentView(), init(),
 * findViews(), setListeners(), updateUI(). The title bar, loading and error views already exist
 * when the first step runs; onDestroy calls release().
 */
public abstract class BaseActivity extends BaseTitleActivity {

    /** Sets the layout, through setContentView(int). */
    protected abstract void setContentView();

    /** Reads the intent and sets up data and registrations. */
    protected void init() {
    }

    protected void findViews() {
    }

    protected void setListeners() {
    }

    /** Fills the views, starting any loading. */
    protected void updateUI() {
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        init();
        findViews();
        setListeners();
        updateUI();
    }
}
