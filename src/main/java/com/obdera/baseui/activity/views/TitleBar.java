package com.obdera.baseui.activity.views;

import android.content.Context;

import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * A title bar for screens that build their own.
 */
public abstract class TitleBar extends ActivityTitleBar {

    public TitleBar(Context context) {
        super(context);
    }
}
