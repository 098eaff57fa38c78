package com.obdera.accmobile.faq.http.presenter;

import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.accmobile.faq.http.FaqGsonRequest;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 加载所有辅导及其课程
 */
public class FaqMajorPresenter {

    private final FaqGsonRequest<FaqMajor> request;

    public FaqMajorPresenter(RequestParams majorRequest, ResponseCallback<FaqMajor> callback) {
        request = new FaqGsonRequest<>((FaqRequestType) majorRequest, FaqMajor.class, callback);
    }

    public void loadData() {
        request.execute();
    }
}
