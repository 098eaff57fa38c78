package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * An IndicatorBinder for fragment pages.
 */
public class IndicatorViewPager extends IndicatorBinder {

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    /** Fragment pages from getFragmentForPage, tabs from getViewForTab. */
    public abstract static class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}
