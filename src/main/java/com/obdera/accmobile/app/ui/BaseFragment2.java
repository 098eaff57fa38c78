package com.obdera.accmobile.app.ui;

import android.os.Bundle;

/**
 * A BaseFragment that loads lazily: onLazyLoad and onLoadData run the first time the fragment is
 * both built and shown to the user (in a pager, when its page is selected), onFragmentVisible
 * every time it is shown. onDestroyContent and onRelease run when its view goes away, after which
 * the next showing loads again.
 */
public abstract class BaseFragment2 extends BaseFragment {

    private boolean viewReady;
    private boolean visible;
    private boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        dispatchVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        boolean shown = viewReady && getUserVisibleHint() && !isHidden();
        if (shown && !visible) {
            visible = true;
            if (!loaded) {
                loaded = true;
                onLazyLoad();
                onLoadData();
            }
            onFragmentVisible();
        } else if (!shown) {
            visible = false;
        }
    }

    @Override
    public void onDestroyView() {
        onDestroyContent();
        onRelease();
        viewReady = false;
        visible = false;
        loaded = false;
        super.onDestroyView();
    }

    protected void showEmptyView() {
        errorView.showNoData();
    }

    protected void hideEmptyView() {
        errorView.hide();
    }

    protected void onLazyLoad() {
    }

    protected void onLoadData() {
    }

    protected void onFragmentVisible() {
    }

    protected void onDestroyContent() {
    }

    protected void onRelease() {
    }
}
