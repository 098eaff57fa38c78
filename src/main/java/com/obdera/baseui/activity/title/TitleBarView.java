package com.obdera.baseui.activity.title;

import android.content.Context;

import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * A title bar for web and login screens.
 */
public abstract class TitleBarView extends ActivityTitleBar {

    public TitleBarView(Context context) {
        super(context);
    }
}
