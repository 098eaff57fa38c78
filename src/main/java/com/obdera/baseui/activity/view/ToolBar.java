package com.obdera.baseui.activity.view;

import android.content.Context;

import com.obdera.baseui.activity.bar.ActivityToolBar;

/**
 * A tool bar shown at the bottom of a screen.
 */
public abstract class ToolBar extends ActivityToolBar {

    public ToolBar(Context context) {
        super(context);
    }
}
