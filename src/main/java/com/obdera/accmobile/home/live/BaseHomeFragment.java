package com.obdera.accmobile.home.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.home.widget.HomeLoadingView;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 首页标签页的基类：页面内容上盖一层 HomeLoadingView（baseLoadingView），用于加载中、无内容和加载失败的状态。
 * 子类在 initPage 中用 setContentLayout 设置布局并初始化。
 */
public abstract class BaseHomeFragment extends Fragment {

    protected View baseLoadingView;
    private FrameLayout rootView;

    /** 标题栏，null 表示页面自带 */
    public abstract ActivityTitleBar getTitleBar();

    protected abstract void initPage(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getActivity());
        baseLoadingView = new HomeLoadingView(getActivity());
        ActivityTitleBar titleBar = getTitleBar();
        if (titleBar != null && titleBar.getView() != null) {
            rootView.addView(titleBar.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initPage(savedInstanceState);
        rootView.addView(baseLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    protected void setContentLayout(int layoutResID) {
        LayoutInflater.from(getActivity()).inflate(layoutResID, rootView, true);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    public Context getHostContext() {
        return getActivity();
    }

    protected void showLoadingIndicator() {
        ((HomeLoadingView) baseLoadingView).showProgress();
    }

    protected void hideLoadingIndicator() {
        ((HomeLoadingView) baseLoadingView).hideStateView();
    }
}
