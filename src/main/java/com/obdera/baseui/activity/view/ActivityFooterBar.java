package com.obdera.baseui.activity.view;

import android.content.Context;

/**
 * A footer shown below a fragment's content.
 */
public abstract class ActivityFooterBar extends BaseView {

    public ActivityFooterBar(Context context) {
        super(context);
    }
}
