package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * A bar fixed at the bottom of a screen.
 */
public abstract class ActivityBottomBar extends BaseView {

    public ActivityBottomBar(Context context) {
        super(context);
    }
}
