package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.fragment.CourseFreeDetailFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;

import java.util.List;

/**
 * The course centre's categories: a tab with the category's name and its page of subjects.
 */
public class CourseFreeTabAdapter2 extends IndicatorBinder.IndicatorPagerAdapter {

    private final Context context;
    private final List<CategoryDetailBean> categories;

    public CourseFreeTabAdapter2(Context context, FragmentManager fragmentManager, List<CategoryDetailBean> categories) {
        super(fragmentManager);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setGravity(Gravity.CENTER);
        tab.setText(categories.get(position).getCategoryName());
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return CourseFreeDetailFragment.newInstance(categories.get(position));
    }
}
