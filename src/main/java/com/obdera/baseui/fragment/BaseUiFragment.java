package com.obdera.baseui.fragment;

import android.os.Bundle;

/**
 * A BaseFragment that builds its content in onCreateContent.
 */
public abstract class BaseUiFragment extends BaseFragment {

    protected abstract void onCreateContent(Bundle savedInstanceState);

    @Override
    protected void initData(Bundle savedInstanceState) {
        onCreateContent(savedInstanceState);
    }

    protected void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
    }
}
