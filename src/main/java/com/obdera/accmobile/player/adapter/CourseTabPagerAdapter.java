/*
 * Supplies the pages and text tabs for a course indicator bar from a list of PracticeCourseware
 * given at construction. getItem chooses a fragment class by the subject name ("章节", "实训" or "资源")
 * and hands every page the same argument Bundle. getView labels each tab with that subject name.
 * Because getItemPosition returns POSITION_NONE, pages are recreated whenever the data set is
 * reported as changed.
 */
package com.obdera.accmobile.player.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.wzwpractice.model.PracticeCourseware;
import com.obdera.accmobile.wzwpractice.ui.PracticeListFragment;
import com.obdera.accmobile.wzwpractice.ui.VideoListFragment;
import com.obdera.accmobile.wzwpractice.ui.WzwMenuFragment;
import com.obdera.accmobile.wzwpractice.widget.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 功能：导航栏的内容适配器
 */
public class CourseTabPagerAdapter extends IndicatorBinder.IndicatorPagerAdapter {
    private List<PracticeCourseware> tabs;
    private Context context;
    /**
     * A single Bundle for all pages; getItem passes this same object to every fragment it creates.
     */
    private Bundle args;

    /**
     * 构造方法
     *
     * @param fragmentManager fragment管理类
     */
    public CourseTabPagerAdapter(FragmentManager fragmentManager, Bundle bundle, List<PracticeCourseware> tabs, Context context) {
        super(fragmentManager);
        this.tabs = tabs;
        this.context = context;
        this.args = bundle;
    }

    @Override
    public int getCount() {
        return (tabs == null ? 0 : tabs.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：数据变化时重新创建页面
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        PracticeCourseware courseware = tabs.get(position);
        String title = courseware.getSubjectName();
        // Example: a tab whose subject name is "实训" becomes a PracticeListFragment, and getView
        // shows "实训" as its label.
        switch (title) {
            case "章节":
                fragment = new VideoListFragment();
                break;
            case "实训":
                fragment = new PracticeListFragment<>();
                break;
            case "资源":
                fragment = new WzwMenuFragment<>();
                break;

        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tab view is reused. The inflated layout's root must be a TextView for the
        // cast below to succeed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, parent, false);
        }
        TextView textView = (TextView) convertView;
        try {
            textView.setText(tabs.get(position).getSubjectName());
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter", e.toString());
        }
        // Horizontal padding of 20 pixels on each side is set on every call, including for reused
        // views.
        textView.setPadding(20, 0, 20, 0);
        return convertView;
    }
}
