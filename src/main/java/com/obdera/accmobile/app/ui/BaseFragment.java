package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.event.UiEvent;

/**
 * Base of the app's fragments: an optional title bar, a hidden tab strip and divider, and the
 * fragment's layout with a loading view and a status (error/empty) view over it, both hidden at
 * first.
 * <p>
 * onCreateView builds that frame, then runs the content step under whichever name the fragment
 * uses; that step sets the layout (setContentView or its other names) and finds its views with
 * findView.
 */
public abstract class BaseFragment extends Fragment implements UiEvent {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected LayoutInflater inflater;
    /** The bar from createTitleBar, null when the fragment has none; headerBar is the same bar. */
    protected BaseTitleBar titleBar;
    protected BaseTitleBar headerBar;

    /** The status view over the content; the other names hold the same view. */
    protected LoadErrLayout errorView;
    protected LoadErrLayout emptyView;
    protected LoadErrLayout tipView;
    protected LoadErrLayout statusView;
    protected LoadErrLayout errorLayout;
    protected StateView stateView;

    protected LoadingLayout loadingView;
    protected LoadingLayout loadingController;

    protected MainTabHost mainTabHost;

    private View rootView;
    private FrameLayout contentFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (context == null) {
            context = getActivity();
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        rootView = root;

        titleBar = createTitleBar();
        headerBar = titleBar;
        if (titleBar != null && titleBar.getView() != null) {
            root.addView(titleBar.getView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout tabLayout = new LinearLayout(getActivity());
        tabLayout.setVisibility(View.GONE);
        root.addView(tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(getActivity());
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setVisibility(View.GONE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mainTabHost = new MainTabHost(tabLayout, divider);

        contentFrame = new FrameLayout(getActivity());
        root.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        errorView = new LoadErrLayout(getActivity());
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setClickable(true);
        errorView.setVisibility(View.GONE);
        emptyView = errorView;
        tipView = errorView;
        statusView = errorView;
        errorLayout = errorView;
        loadingView = new LoadingLayout(getActivity());
        loadingView.setVisibility(View.GONE);
        loadingController = loadingView;
        stateView = new StateView();
        contentFrame.addView(errorView, matchParent());
        contentFrame.addView(loadingView, matchParent());

        onCreateContent(savedInstanceState);
        setupContent(savedInstanceState);
        onInitView(savedInstanceState);
        onInitContent(savedInstanceState);
        initView(savedInstanceState);
        init(savedInstanceState);
        onInit(savedInstanceState);
        initData(savedInstanceState);
        onViewReady(savedInstanceState);
        return root;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The title bar; the other names below lead here (default: createPresenter). Null: no bar. */
    public BaseTitleBar createTitleBar() {
        return getTitleBar();
    }

    public BaseTitleBar getTitleBar() {
        return getPresenter();
    }

    public BaseTitleBar getPresenter() {
        return createPresenter();
    }

    /**
     * The default bar: a title and a right button; a tab has no back, so the left button starts
     * hidden. Fragments without a bar return null, others hide it with titleBar.hide().
     */
    public BaseTitleBar createPresenter() {
        TitleBar bar = new TitleBar(getActivity());
        bar.getLeftButton().setVisibility(View.GONE);
        return bar;
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void setupContent(Bundle savedInstanceState) {
    }

    protected void onInitView(Bundle savedInstanceState) {
    }

    protected void onInitContent(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onViewReady(Bundle savedInstanceState) {
    }

    /** Puts the layout under the loading and status views, replacing any earlier one. */
    protected void setContentView(int layoutResId) {
        View content = LayoutInflater.from(getActivity()).inflate(layoutResId, contentFrame, false);
        while (contentFrame.getChildCount() > 2) {
            contentFrame.removeViewAt(0);
        }
        contentFrame.addView(content, 0, matchParent());
    }

    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    protected void setLayoutRes(int layoutResId) {
        setContentView(layoutResId);
    }

    protected void initLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getHostContext() {
        return getActivity();
    }

    public Context getAppContext() {
        return getActivity() == null ? context.getApplicationContext()
                : getActivity().getApplicationContext();
    }

    protected void showLoading() {
        loadingView.show();
    }

    protected void hideLoading() {
        loadingView.hide();
    }

    protected void showLoadingView() {
        showLoading();
    }

    protected void hideLoadingView() {
        hideLoading();
    }

    protected void showErrorView() {
        errorView.showError(true);
        errorView.show();
    }

    protected void hideErrorView() {
        errorView.hide();
    }

    protected void showError() {
        showErrorView();
    }

    protected void showError(String msg) {
        showErrorView();
        errorView.setErrText(msg);
    }

    protected void showEmptyState() {
        errorView.showNoData();
    }

    /** The content alone: loading and status views hidden. */
    protected void showContentView() {
        hideLoading();
        hideErrorView();
    }

    protected void showToast(String message) {
        Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The loading and status views driven together. */
    protected class StateView {

        public void hideLoading() {
            loadingView.hide();
        }

        public void showErrorView() {
            BaseFragment.this.showErrorView();
        }

        public void setErrorText(CharSequence text) {
            errorView.setErrText(text);
        }

        public void setRetryVisible(boolean visible) {
            errorView.setRetryVisible(visible);
        }
    }

    /** The tab strip and divider above the content; both hidden unless a fragment shows them. */
    protected static class MainTabHost {
        private final View tabLayout;
        private final View divider;

        MainTabHost(View tabLayout, View divider) {
            this.tabLayout = tabLayout;
            this.divider = divider;
        }

        public View getTabLayout() {
            return tabLayout;
        }

        public View getDivider() {
            return divider;
        }
    }
}
