package com.obdera.accmobile.app.ui;

import android.view.View;

import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;
import com.obdera.baseui.activity.views.BaseErrorView;

/**
 * Base of the app's screens that host fragments: the app's title bar and the plain loading and
 * error views. The steps run as in BaseActivity: setContentView(), init(), findViews(),
 * setListeners(), updateUI(); release() on destroy.
 */
public abstract class BaseModelFragmentActivity extends BaseFragmentActivity {

    protected String tag = getClass().getSimpleName();
    /** Other names of titleBar and errorView; set when the layout is set. */
    protected BaseTitleBar actionBar;
    protected BaseErrorView statusView;
    protected BaseErrorView emptyView;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    public LoadingView createLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public ErrorView createErrorView() {
        return new ErrorView(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        bindAliases();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        bindAliases();
        super.setContentView(view);
    }

    private void bindAliases() {
        actionBar = titleBar;
        statusView = errorView;
        emptyView = errorView;
    }
}
