package com.obdera.accmobile.app.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.BaseTitleActivity;
import com.obdera.baseui.activity.title.BaseTitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ActivityBottomBar;
import com.obdera.baseui.activity.view.ActivityLoadingView;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.startup.config.StartupConfig;

/**
 * Base of the start screen. onCreate runs setLayout(), initViews(), setListeners(), initLogic()
 * and initAfterLayout(); initAfterLayout shows the start picture for SPLASH_DELAY ms and then calls
 * showGuideOrNext(), which leads to the guide or on into the app. The bars and loading view come
 * from getTopBarView, getBottomBarView and getLoadingView; null leaves one out.
 */
public abstract class BaseSplashActivity extends BaseTitleActivity {

    protected static final long SPLASH_DELAY = 2000;

    protected Context appContext;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                showGuideOrNext();
            }
        }
    };

    protected abstract void setLayout();

    protected abstract void initViews();

    protected abstract void setListeners();

    /** Non-view start-up work (SDKs, caches). */
    protected abstract void initLogic();

    /** Leaves the start screen: to the guide on first start, otherwise on into the app. */
    protected abstract void showGuideOrNext();

    public abstract ActivityTitleBar getTopBarView();

    public abstract ActivityBottomBar getBottomBarView();

    public abstract ActivityLoadingView getLoadingView();

    @Override
    public BaseTitleBar createTitleBar() {
        return getTopBarView();
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return getLoadingView();
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setLayout();
        addBottomBar();
        initViews();
        setListeners();
        initLogic();
        initAfterLayout();
    }

    /** The bottom bar goes under the content, at the end of the screen's root layout. */
    private void addBottomBar() {
        ActivityBottomBar bottomBar = getBottomBarView();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (bottomBar != null && bottomBar.getView() != null && content.getChildCount() > 0
                && content.getChildAt(0) instanceof LinearLayout) {
            ((LinearLayout) content.getChildAt(0)).addView(bottomBar.getView(),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Prepares the start-up module (ads, start pictures, reports) for this platform source. */
    protected void handleStartupFlag(String platformSource) {
        StartupConfig.init(this, platformSource);
    }

    /** Runs once the layout is up; starts the wait before showGuideOrNext. */
    protected void initAfterLayout() {
        handler.postDelayed(next, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
