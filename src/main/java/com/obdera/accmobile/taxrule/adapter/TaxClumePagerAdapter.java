package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.taxrule.fragment.LawListFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规栏目页：每个标题一页法规列表。最新法规不限地区，中央法规为全国，地方法规为定位到的地区；
 * 财税法规、政策解读为收藏的两类
 */
public class TaxClumePagerAdapter extends IndicatorBinder.IndicatorPagerAdapter {

    private final Context context;
    private List<String> titles = new ArrayList<>();

    public TaxClumePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        return TabTexts.tab(context, convertView, titles.get(position));
    }

    @Override
    public Fragment getFragment(int position) {
        String title = titles.get(position);
        if ("中央法规".equals(title)) {
            return LawListFragment.newInstance("central", "0");
        } else if ("地方法规".equals(title)) {
            return LawListFragment.newInstance("local", AppPreferences.getInstance().getLocationCityNameId());
        } else if ("财税法规".equals(title)) {
            return LawListFragment.newInstance("fav_law", "");
        } else if ("政策解读".equals(title)) {
            return LawListFragment.newInstance("fav_policy", "");
        }
        return LawListFragment.newInstance("latest", "");
    }
}
