/*
 * Supplies one course-detail page and one tab label for each CourseDetail in subjects to a tab
 * indicator with a pager. Each page is a new CourseDetailFragment whose arguments hold the
 * CourseDetail as the serializable "subject" and the string "1" as "isBuy". setData only forwards
 * to setSubjects, and neither call refreshes the pager.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.ui.fragment.CourseDetailFragment;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.framework.log.Logger;

import java.util.List;

public class MyCourseIndicatorAdapter extends IndicatorBinder.TabPagerAdapter {
    private List<CourseDetail> subjects;
    private Context context;

    public MyCourseIndicatorAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages and zero tabs.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment mCourseDetailFragment = new CourseDetailFragment();
        CourseDetail mCourseDetail = subjects.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", mCourseDetail);
        // This tracking event fires every time getItem builds a page, with the course name as its
        // property.
        ZhugeTracker.trackEventWithProperty("点击-课堂页面-课程",
                "课程名称", mCourseDetail.getCourseName());
        bundle.putString("isBuy", "1");
        mCourseDetailFragment.setArguments(bundle);
        return mCourseDetailFragment;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {

        // A given convertView is reused as the TextView. Otherwise the tab is inflated with the
        // application context and attached to parent's layout parameters but not added to parent.
        TextView tv = convertView == null ? (TextView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.course_mycourse_tab_text, parent, false) : (TextView) convertView;
        // If subjects is null or the position is out of range, the error is logged and the tab
        // keeps its previous text.
        try {
            CharSequence title = subjects.get(position).getCourseName();
            tv.setText(title);
        } catch (Exception e) {
            Logger.error("MyCourseIndicatorAdapter", e.toString());
        }
        // These are raw pixel values, not converted from dp.
        tv.setPadding(20, 0, 20, 0);

        return tv;
    }

    public void setSubjects(List<CourseDetail> subjects) {
        this.subjects = subjects;
    }



    public void setData(List<CourseDetail> subjects) {
        setSubjects(subjects);
    }
}
