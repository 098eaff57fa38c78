package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.views.BaseErrorView;

/**
 * The error view an activity lays over its content.
 */
public abstract class ActivityErrorView extends BaseErrorView {

    public ActivityErrorView(Context context) {
        super(context);
    }
}
