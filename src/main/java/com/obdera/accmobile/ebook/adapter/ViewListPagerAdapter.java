/*
 * Pages through a fixed list of prebuilt views, adding a view to the ViewPager when its page is
 * instantiated and removing it when that page is destroyed. pageCount is fixed at construction, so
 * later changes to the list do not change getCount.
 */
package com.obdera.accmobile.ebook.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;
    private int pageCount;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
        pageCount = views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Positions are reduced modulo pageCount. Because getCount equals pageCount, every
        // position maps to itself.
        int newPosition = position % pageCount;
        ((ViewPager)container).removeView(views.get(newPosition));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int newPosition = position % pageCount;
        // A failure in addView is only printed, and the view is still returned as the page key.
        try {
            ((ViewPager)container).addView(views.get(newPosition), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(newPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, so a page matches only its own view object.
        return view == object;
    }


}
