package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.bar.ActivityNavigationBar;

/**
 * A navigation bar shown below the title bar.
 */
public abstract class NavigationBar extends ActivityNavigationBar {

    public NavigationBar(Context context) {
        super(context);
    }
}
