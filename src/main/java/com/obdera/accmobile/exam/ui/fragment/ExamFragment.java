package com.obdera.accmobile.exam.ui.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.ui.controller.CenterController;
import com.obdera.accmobile.exam.ui.view.ExamStatusView;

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
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.exam_center_fragment);
        ExamStatusView statusView = findView(R.id.exam_status_view);
        CourseDetail subject = (CourseDetail) getArguments().getSerializable("subject");
        if (subject != null) {
            controller = new CenterController<Object>(getActivity(), subject,
                    findView(R.id.exam_center_root), statusView, getArguments().getBoolean("bought"));
        } else {
            statusView.showEmpty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null && getArguments().getBoolean("refreshOnResume")) {
            controller.refreshCenters();
        }
    }
}
