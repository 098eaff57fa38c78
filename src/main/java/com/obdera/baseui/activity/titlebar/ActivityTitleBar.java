package com.obdera.baseui.activity.titlebar;

import android.content.Context;
import android.view.View;

import com.obdera.baseui.activity.title.BaseTitleBar;

/**
 * The title bar an activity puts above its content.
 */
public abstract class ActivityTitleBar extends BaseTitleBar {

    public ActivityTitleBar(Context context) {
        super(context);
    }

    public View getTitleBarView() {
        return getView();
    }
}
