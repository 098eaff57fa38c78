/*
 * Shows one image address, taken from the imgsrc extra and passed through WebUrlHelper.processUrl,
 * as a page in X5JSWebActivity. The title bar shows the app name with no right button, and its
 * back button finishes the activity.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;

public class ChatWebImgActivity extends X5JSWebActivity {
    /**
     * Assigned in createTitleBar and configured in onSetView, so it must exist before onSetView
     * runs.
     */
    private TitleBar titleBar;
    @Override
    protected String webUrl() {
        return WebUrlHelper.processUrl(getIntent().getStringExtra("imgsrc"));
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        return null;
    }

    @Override
    protected void onSetView() {
        titleBar.getTitleView().setText(getString(R.string.app_name));
        titleBar.getRightButton().setVisibility(View.GONE);
        // Back always just finishes this activity, with the click recorded by ViewClickTracker
        // first.
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }
}
