/*
 * Chapter list screen that only sets its title bar text to "章节列表"; its other lifecycle hooks are
 * empty, and its click handler does nothing beyond click tracking.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

/**
 * 章节列表页面
 */
public class PartListActivity extends BaseModelFragmentActivity implements View.OnClickListener {

    @Override
    protected void setContentView() {
        titleBar.getTitleText().setText("章节列表");
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

    }

}
