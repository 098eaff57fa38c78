package com.obdera.baseui.activity.bar;

import android.content.Context;

import com.obdera.baseui.activity.view.BaseView;

/**
 * A tool bar at the bottom of an activity.
 */
public abstract class ActivityToolBar extends BaseView {

    public ActivityToolBar(Context context) {
        super(context);
    }
}
