/*
 * Supplies the fragments and tab views for a course pager through IndicatorBinder.FragmentAdapter.
 * The tab count equals the length of the titles array, so setTitles must be called before the
 * pager asks for pages. Positions 0 and 1 build a courseware list fragment, chosen by the purchase
 * flag and the application domain, and give it isBuy, isCware and the subject as arguments.
 * Position 2 builds an ExamFragment through its factory, which receives the subject directly.
 */
package com.obdera.accmobile.course.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.fragment.CourseFreeCwareFragment;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.ui.fragment.CourseCwareListFragment;
import com.obdera.accmobile.course.ui.fragment.CwareListFragment;
import com.obdera.accmobile.course.ui.fragment.ExpandableCwareListFragment;
import com.obdera.accmobile.exam.ui.fragment.ExamFragment;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;

public class CourseTabPagerAdapter extends IndicatorBinder.FragmentAdapter {
    private CourseDetail subject;
    private String[] titles;

    /**
     * buyFlag must be non-null, because getFragment calls equals on it. "0" means not bought, and
     * any other value is treated as bought.
     */
    public CourseTabPagerAdapter(FragmentManager fm, String buyFlag, CourseDetail subject) {
        super(fm);
        this.buyFlag = buyFlag;
        this.subject = subject;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    private String buyFlag;

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getFragment(int position) {

        BaseFragment baseFragment = null;
        Bundle b = new Bundle();

        // Positions 0 and 1 build the same fragment choice and differ only in the isCware value
        // they store, 0 or 1.
        switch (position) {
            case 0:
                // Not bought: when BaseApplication.domain equals the fixed domain constant, the
                // free-course fragment is used, otherwise CourseCwareListFragment. Bought courses
                // get CwareListFragment or ExpandableCwareListFragment under the same domain test.
                if (buyFlag.equals("0")) {
                    b.putBoolean("isBuy", false);
                    if ("@portal.example".equals(BaseApplication.domain)) {
                        baseFragment = new CourseFreeCwareFragment();
                    } else {
                        baseFragment = new CourseCwareListFragment();
                    }
                } else {
                    b.putBoolean("isBuy", true);
                    if ("@portal.example".equals(BaseApplication.domain)) {
                        baseFragment = new CwareListFragment();
                    } else {
                        baseFragment = new ExpandableCwareListFragment();
                    }
                }
                b.putInt("isCware", 0);
                break;
            case 1:
                if (buyFlag.equals("0")) {
                    b.putBoolean("isBuy", false);
                    if ("@portal.example".equals(BaseApplication.domain)) {
                        baseFragment = new CourseFreeCwareFragment();
                    } else {
                        baseFragment = new CourseCwareListFragment();
                    }
                } else {
                    b.putBoolean("isBuy", true);
                    if ("@portal.example".equals(BaseApplication.domain)) {
                        baseFragment = new CwareListFragment();
                    } else {
                        baseFragment = new ExpandableCwareListFragment();
                    }
                }
                b.putInt("isCware", 1);
                break;
            case 2:
                // Exam tab: the factory's last argument follows the purchase flag, false for "0"
                // and true otherwise.
                if (buyFlag.equals("0")) {
                    //试题fragment
                    baseFragment = ExamFragment.newInstance(false, subject, false);
                } else {
                    baseFragment = ExamFragment.newInstance(false, subject, true);
                }
                break;
        }
        // The exam fragment gets no Bundle from this method; the subject reaches it through
        // newInstance instead.
        if (position != 2) {
            b.putSerializable("subject", subject);
            baseFragment.setArguments(b);
        }


        return baseFragment;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup viewPager) {
        // Reuses a recycled tab view when one is given. The layout's root must be a TextView for
        // the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.course_mycourse_tab_text, viewPager, false);
        }
        TextView textView = (TextView) convertView;
        // Horizontal padding is 30 raw pixels, not dp, on both sides.
        int value = 30;
        textView.setPadding(value, 0, value, 0);
        textView.setText(titles[position]);
        return textView;
    }
}
