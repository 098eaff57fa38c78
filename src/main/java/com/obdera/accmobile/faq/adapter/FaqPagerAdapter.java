/*
 * Builds one tab and one FaqDetailFragment page for each CourseDetail in subjects, for an
 * indicator view pager. Each page gets its course under "subject" and the isMyFaq flag in its
 * arguments, plus the shared callback. Each tab is a TextView titled with the course name.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.faq.ui.FaqDetailFragment;
import com.obdera.accmobile.faq.ui.FaqDetailFragment.FaqDetailCallback;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.obdera.framework.log.Logger;

import java.util.List;

public class FaqPagerAdapter extends IndicatorFragmentPagerAdapter {
    private List<CourseDetail> subjects;
    private Context context;
    /**
     * Never changed in this class, so every page is built with isMyFaq set to true.
     */
    private boolean showMyFaq = true;
    private FaqDetailCallback callback;

    public FaqPagerAdapter(FragmentManager fm, FaqDetailCallback callback, List<CourseDetail> subjects, Context context) {
        super(fm);
        this.subjects = subjects;
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取页面个数
     */
    @Override
    public int getCount() {
        // A null list shows no pages and no tabs.
        return subjects == null ? 0 : subjects.size();
    }

    // -2: 页面不保留位置，数据变化时重新创建
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * 创建页面Fragment
     */
    @Override
    public Fragment getFragmentForPage(int index) {
        // A new fragment is made on every call, and data reaches it only through its arguments and
        // setCallback.
        FaqDetailFragment fragment = new FaqDetailFragment();
        CourseDetail course = subjects.get(index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", course);
        bundle.putBoolean("isMyFaq", showMyFaq);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * 设置标题
     */
    @Override
    public View getViewForTab(int index, View convertView, ViewGroup parent) {
        TextView tvTitle = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.course_mycourse_tab_text, parent, false);
        }

        // This cast requires the root of the tab layout to be a TextView.
        tvTitle = (TextView) convertView;

        // An out-of-range index is logged and the title is left unset, so a recycled tab keeps its
        // previous text.
        try {
            tvTitle.setText(subjects.get(index).getCourseName());
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter",
                    e.toString());
        }
        // Padding is in pixels: 20 on the left and right, none at the top and bottom.
        tvTitle.setPadding(20, 0, 20, 0);
        return convertView;
    }

    /**
     * Only replaces the reference and notifies nothing itself. After a data-change notice, the -2
     * from getItemPosition lets the existing pages be rebuilt.
     */
    public void setSubjects(List<CourseDetail> subjects) {
        this.subjects = subjects;
    }
}
