package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * An IndicatorBinder for view pages.
 */
public class IndicatorHelper extends IndicatorBinder {

    public IndicatorHelper(Indicator indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    /** View pages from getPageView, tabs from getTabView. */
    public abstract static class IndicatorAdapter extends IndicatorPagerAdapter {
    }
}
