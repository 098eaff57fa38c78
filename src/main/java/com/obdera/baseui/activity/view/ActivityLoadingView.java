package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.views.BaseLoadingView;

/**
 * The loading view an activity lays over its content.
 */
public abstract class ActivityLoadingView extends BaseLoadingView {

    public ActivityLoadingView(Context context) {
        super(context);
    }
}
