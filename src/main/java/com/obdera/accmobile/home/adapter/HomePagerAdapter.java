package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.ui.CourseDeatailActivity;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题中心的科目页：每个科目一个标签，页面上的按钮按考试类型进入（1 机考模拟、2 全真模拟为网页，
 * 其它进入科目详情）。
 */
public class HomePagerAdapter extends IndicatorBinder.IndicatorFragmentAdapter {

    private final Context context;
    private final int examType;
    private List<CourseDetail> subjects;

    public HomePagerAdapter(FragmentManager fragmentManager, List<CourseDetail> subjects, Context context, int examType) {
        super(fragmentManager);
        this.context = context;
        this.examType = examType;
        setSubjects(subjects);
    }

    public void setSubjects(List<CourseDetail> subjects) {
        this.subjects = subjects == null ? new ArrayList<CourseDetail>() : subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
        }
        view.setText(subjects.get(position).getCourseName());
        return view;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        SubjectPage page = new SubjectPage();
        Bundle args = new Bundle();
        args.putSerializable("subject", subjects.get(position));
        args.putInt("type", examType);
        page.setArguments(args);
        return page;
    }

    /** 一个科目的页面 */
    public static class SubjectPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final CourseDetail subject = (CourseDetail) getArguments().getSerializable("subject");
            final int type = getArguments().getInt("type");
            Button button = new Button(getActivity());
            button.setText(type == 1 ? "进入机考模拟" : type == 2 ? "进入全真模拟" : "进入科目");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (type == 1 || type == 2) {
                        intent = new Intent(getActivity(), HomeExamWebActivity.class);
                        intent.putExtra("from", type == 1 ? "jikao" : "quanzhen");
                    } else {
                        intent = new Intent(getActivity(), CourseDeatailActivity.class);
                    }
                    intent.putExtra("subject", subject);
                    startActivity(intent);
                }
            });
            return button;
        }
    }
}
