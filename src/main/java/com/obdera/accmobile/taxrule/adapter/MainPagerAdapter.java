package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;

import java.util.List;

/**
 * 搜索页下方的“法规分类”“办税指南”两页
 */
public class MainPagerAdapter extends IndicatorBinder.IndicatorPagerAdapter {

    private static final String[] TITLES = {"法规分类", "办税指南"};
    private final Context context;
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        return TabTexts.tab(context, convertView, TITLES[position]);
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
