package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 做题记录的分页：按加入顺序排列，标题即页签文字
 */
public class ExamRecordPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<PageInfo> pages = new ArrayList<PageInfo>();

    public static class PageInfo {
        final String title;
        final Fragment fragment;
        final Bundle args;

        public PageInfo(String title, Fragment fragment, Bundle args) {
            this.title = title;
            this.fragment = fragment;
            this.args = args;
        }
    }

    public ExamRecordPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void addPage(PageInfo page) {
        if (page.fragment.getArguments() == null && page.args != null && !page.args.isEmpty()) {
            page.fragment.setArguments(page.args);
        }
        pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
