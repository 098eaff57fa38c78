package com.obdera.baseui.indicator.view.indicator.slidebar;

/**
 * Where a tab mark sits.
 */
public interface IndicatorConfig {

    enum Mode {
        TOP, BOTTOM, CENTENT, CENTENT_BACKGROUND
    }
}
