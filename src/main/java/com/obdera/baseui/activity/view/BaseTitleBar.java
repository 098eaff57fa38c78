package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * The title bar of a base screen.
 */
public abstract class BaseTitleBar extends ActivityTitleBar {

    public BaseTitleBar(Context context) {
        super(context);
    }
}
