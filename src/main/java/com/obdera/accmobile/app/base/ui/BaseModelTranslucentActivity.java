/*
 * Base activity that, when translucentEnabled is set and the device runs API 19 or later, lets the
 * window draw under a translucent status bar. It pads the title bar's parent by the status bar
 * height and fills it with the main color so the bar area stays colored. It supplies the app
 * TitleBar through createTitleBar and leaves the before- and after-setup hooks empty.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.ebook.txtread.util.ScreenUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.view.ActivityErrorView;
import com.obdera.baseui.activity.view.ActivityLoadingView;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 带有沉浸式效果的基础页面，用于需要沉浸式模块化界面
 */

public abstract class BaseModelTranslucentActivity extends BaseModelActivity {

    /**
     * 默认是开启半透明
     */
    protected boolean translucentEnabled = true;

    @Override
    protected void hookBeforeSetup(){
    }

    @Override
    protected void applyStatusBarStyle() {
        // FLAG_TRANSLUCENT_STATUS is available only from API 19.
        if (translucentEnabled && Build.VERSION.SDK_INT>=19) {
            // Skipped when there is no title bar or it has no parent yet; the parent is assumed to
            // be a FrameLayout.
            if (titleBar != null && titleBar.getView().getParent() != null) {
                // The top padding keeps the title bar below the status bar once content extends
                // under it.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleBar.getView().getParent()).setPadding(
                        0, ScreenUtil.getStatusBarHeight(context), 0, 0);
                ((FrameLayout) titleBar.getView().getParent())
                        .setBackgroundColor(getResources().getColor(
                                R.color.main_color));
            }
        }
    }

    @Override
    protected void hookAfterSetup() {
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }
}
