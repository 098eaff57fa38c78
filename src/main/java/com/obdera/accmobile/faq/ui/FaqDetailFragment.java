package com.obdera.accmobile.faq.ui;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;

/**
 * 一门课程（参数subject）的答疑列表；isMyFaq为true时只列我的答疑。
 * 设置了回调时点击的答疑交给回调，否则打开答疑详情
 */
public class FaqDetailFragment extends FaqListFragment {

    public interface FaqDetailCallback {
        void onFaqClick(FaqQuestionDetailsResponse faq);
    }

    private FaqDetailCallback callback;

    public void setCallback(FaqDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    protected FaqRequestType requestType() {
        return FaqRequestType.FAQ_MY_URL;
    }

    @Override
    protected String searchId() {
        CourseDetail subject = (CourseDetail) getArguments().getSerializable("subject");
        return subject == null ? "" : subject.getBoardId();
    }

    @Override
    protected int listType() {
        return getArguments().getBoolean("isMyFaq") ? 1 : 0;
    }

    @Override
    protected void onFaqClick(FaqQuestionDetailsResponse faq) {
        if (callback != null) {
            callback.onFaqClick(faq);
        } else {
            super.onFaqClick(faq);
        }
    }
}
