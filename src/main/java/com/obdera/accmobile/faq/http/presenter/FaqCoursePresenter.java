package com.obdera.accmobile.faq.http.presenter;

import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.http.FaqGsonRequest;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 加载课程的答疑板列表
 */
public class FaqCoursePresenter<S> {

    private final FaqGsonRequest<S> request;

    public FaqCoursePresenter(RequestParams boardRequest, ResponseCallback<S> callback) {
        request = new FaqGsonRequest<>((FaqRequestType) boardRequest, FaqBoard.class, callback);
    }

    public void loadData() {
        request.execute();
    }
}
