package com.obdera.accmobile.exam.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.ui.controller.CenterController;
import com.obdera.accmobile.exam.ui.view.ExamStatusView;
import com.obdera.baseui.fragment.BaseFragment;

/**
 * 课程详情的“试题”页：该科目的考试中心列表（见 CenterController）
 */
public class ExamFragment extends BaseFragment {

    private CenterController<Object> controller;

    /**
     * @param refreshOnResume 回到本页时从本地库刷新列表
     * @param bought          课程是否已购，决定试卷能否下载与做题
     */
    public static ExamFragment newInstance(boolean refreshOnResume, CourseDetail subject, boolean bought) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putBoolean("refreshOnResume", refreshOnResume);
        args.putSerializable("subject", subject);
        args.putBoolean("bought", bought);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        RecyclerView list = new RecyclerView(getActivity());
        list.setId(R.id.examCenterListView);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ExamStatusView statusView = new ExamStatusView(getActivity());
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        CourseDetail subject = (CourseDetail) getArguments().getSerializable("subject");
        if (subject != null) {
            controller = new CenterController<Object>(getActivity(), subject, root, statusView,
                    getArguments().getBoolean("bought"));
        } else {
            statusView.showEmpty();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null && getArguments().getBoolean("refreshOnResume")) {
            controller.refreshCenters();
        }
    }
}
