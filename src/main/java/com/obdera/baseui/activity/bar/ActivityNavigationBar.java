package com.obdera.baseui.activity.bar;

import android.content.Context;

import com.obdera.baseui.activity.view.BaseView;

/**
 * A navigation bar below an activity's title bar.
 */
public abstract class ActivityNavigationBar extends BaseView {

    public ActivityNavigationBar(Context context) {
        super(context);
    }
}
