package com.obdera.baseui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obdera.baseui.state.ViewState;

/**
 * A BaseActivity that hosts fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /** Puts the fragment into the container, replacing what is there. */
    protected void replace(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    protected void addFragment(Fragment fragment, int containerId) {
        addFragment(fragment, containerId, null);
    }

    /** Adds the fragment unless one with the same tag is already added. */
    protected void addFragment(Fragment fragment, int containerId, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        if (fragment.isAdded() || (tag != null && manager.findFragmentByTag(tag) != null)) {
            return;
        }
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Shows the loading view, the error view or the content. */
    public void bindState(ViewState state) {
        if (loadingView != null) {
            loadingView.setVisible(state == ViewState.LOADING);
        }
        if (errorView != null) {
            errorView.setVisible(state == ViewState.ERROR);
        }
    }
}
