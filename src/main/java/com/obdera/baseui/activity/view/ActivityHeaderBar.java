package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * A header shown above a fragment's content.
 */
public abstract class ActivityHeaderBar extends BaseView {

    public ActivityHeaderBar(Context context) {
        super(context);
    }
}
