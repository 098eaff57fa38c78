package com.obdera.baseui.indicator.view.indicator.slidebar;

import android.content.Context;

import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;

/**
 * A one-colour tab mark placed by an IndicatorConfig.Mode.
 */
public class ColorTabConfig extends ColorScrollBar {

    public ColorTabConfig(Context context, int color, int height, IndicatorConfig.Mode mode) {
        super(context, color, height, Gravity.valueOf(mode.name()));
    }
}
