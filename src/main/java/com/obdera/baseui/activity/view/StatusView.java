package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.views.BaseErrorView;

/**
 * Shows a status message (empty list, failure) in place of content.
 */
public abstract class StatusView extends BaseErrorView {

    public StatusView(Context context) {
        super(context);
    }
}
