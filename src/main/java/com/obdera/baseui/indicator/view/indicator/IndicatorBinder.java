package com.obdera.baseui.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.indicator.view.indicator.scrollbar.ScrollBar;

/**
 * Keeps an Indicator and a ViewPager in step: the adapter supplies both the tabs and the pages,
 * a tapped tab turns the pager, and a turned pager moves the tab selection.
 */
public class IndicatorBinder {
    private final Indicator indicatorView;
    private final ViewPager viewPager;
    /** The selected page, as last reported by the pager. */
    private int currentPage;
    private OnIndicatorPageListener onPageChangeListener;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private OnTabSelectListener onTabSelectListener;

    public IndicatorBinder(Indicator indicator, ViewPager pager) {
        this.indicatorView = indicator;
        this.viewPager = pager;
        if (indicator.getOnItemSelectListener() == null) {
            indicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
                @Override
                public void onItemSelected(View selectItemView, int select, int preSelect) {
                    viewPager.setCurrentItem(select, false);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = currentPage;
                currentPage = position;
                indicatorView.setCurrentItem(position, true);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(position, pre);
                }
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getTabAdapter());
        currentPage = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentPage, false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public Indicator getIndicatorView() {
        return indicatorView;
    }

    public Indicator getIndicator() {
        return indicatorView;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        indicatorView.setScrollBar(scrollBar);
    }

    public void setOnPageChangeListener(OnIndicatorPageListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    public interface OnIndicatorPageListener {
        void onPageChanged(int currentItem, int preItem);
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface OnTabSelectListener {
        void onTabSelect(int previousIndex, int selectIndex);
    }

    /**
     * Supplies the tabs and the pages. Made with a FragmentManager, the pages are fragments;
     * made without, they are views. Screens name the same parts differently, so each part has
     * several methods that pass on to one another: implement one of each.
     * <ul>
     * <li>count: getCount or getTabCount</li>
     * <li>tab: getTabView, getViewForTab or getView</li>
     * <li>fragment page: getFragment, getFragmentForPage, getItem or getPageFragment</li>
     * <li>view page: getViewForPage or getPageView</li>
     * </ul>
     */
    public abstract static class IndicatorPagerAdapter {
        private final FragmentManager fragmentManager;
        private PagerAdapter pagerAdapter;
        private Indicator.IndicatorAdapter tabAdapter;

        public IndicatorPagerAdapter() {
            this(null);
        }

        public IndicatorPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public int getCount() {
            return getTabCount();
        }

        public int getTabCount() {
            return 0;
        }

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public View getTabView(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }

        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return getView(position, convertView, container);
        }

        public View getView(int position, View convertView, ViewGroup container) {
            return null;
        }

        public Fragment getFragment(int position) {
            return getFragmentForPage(position);
        }

        public Fragment getFragmentForPage(int position) {
            return getItem(position);
        }

        public Fragment getItem(int position) {
            return getPageFragment(position);
        }

        public Fragment getPageFragment(int position) {
            return null;
        }

        public View getViewForPage(int position, View convertView, ViewGroup container) {
            return getPageView(position, convertView, container);
        }

        public View getPageView(int position, View convertView, ViewGroup container) {
            return null;
        }

        public void notifyDataSetChanged() {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }

        Indicator.IndicatorAdapter getTabAdapter() {
            if (tabAdapter == null) {
                tabAdapter = new Indicator.IndicatorAdapter() {
                    @Override
                    public int getCount() {
                        return IndicatorPagerAdapter.this.getCount();
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        return getTabView(position, convertView, parent);
                    }
                };
            }
            return tabAdapter;
        }

        PagerAdapter getPagerAdapter() {
            if (pagerAdapter == null) {
                pagerAdapter = fragmentManager != null ? new FragmentPages(fragmentManager) : new ViewPages();
            }
            return pagerAdapter;
        }

        private class FragmentPages extends FragmentPagerAdapter {

            FragmentPages(FragmentManager manager) {
                super(manager);
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public int getCount() {
                return IndicatorPagerAdapter.this.getCount();
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorPagerAdapter.this.getItemPosition(object);
            }
        }

        private class ViewPages extends PagerAdapter {

            @Override
            public int getCount() {
                return IndicatorPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorPagerAdapter.this.getItemPosition(object);
            }
        }
    }

    /** Fragment pages from getFragment, tabs from getTabView. */
    public abstract static class FragmentTabAdapter extends IndicatorPagerAdapter {
        public FragmentTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /** Fragment pages from getFragment, tabs from getTabView. */
    public abstract static class FragmentAdapter extends IndicatorPagerAdapter {
        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /** Fragment pages from getItem, tabs from getTabView. */
    public abstract static class IndicatorAdapter extends IndicatorPagerAdapter {
        public IndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /** Fragment pages from getItem, tabs from getTabView. */
    public abstract static class TabPagerAdapter extends IndicatorPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /** Fragment pages from getFragmentForPage, tabs from getViewForTab. */
    public abstract static class IndicatorFragmentAdapter extends IndicatorPagerAdapter {
        public IndicatorFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}
