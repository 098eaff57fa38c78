package com.obdera.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ActivityFooterBar;
import com.obdera.baseui.activity.view.ActivityHeaderBar;
import com.obdera.baseui.activity.view.BaseView;

/**
 * A fragment whose content sits under an optional title bar and header and above an optional
 * footer. When its view is created, initData and initFragment run (either sets the layout with
 * setContentView); loadData runs once the view is in place.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    private LinearLayout rootLayout;
    private FrameLayout contentFrame;

    public ActivityTitleBar getTitleBar() {
        return null;
    }

    public ActivityHeaderBar getHeaderBar() {
        return null;
    }

    public ActivityFooterBar getFooterBar() {
        return null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initFragment(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addBar(getTitleBar());
        addBar(getHeaderBar());
        contentFrame = new FrameLayout(getActivity());
        rootLayout.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addBar(getFooterBar());
        initData(savedInstanceState);
        initFragment(savedInstanceState);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    protected void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutResID, contentFrame, true);
    }

    public Context getHostContext() {
        return getActivity();
    }

    protected View findView(int id) {
        return rootLayout == null ? null : rootLayout.findViewById(id);
    }

    private void addBar(BaseView bar) {
        if (bar != null && bar.getView() != null) {
            rootLayout.addView(bar.getView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
