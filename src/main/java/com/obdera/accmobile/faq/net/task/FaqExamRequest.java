package com.obdera.accmobile.faq.net.task;

import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.http.FaqGsonRequest;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 查看答疑对应的原题
 */
public class FaqExamRequest<S> {

    private final FaqGsonRequest<S> request;

    public FaqExamRequest(RequestParams params, ResponseCallback<S> callback) {
        request = new FaqGsonRequest<>((FaqRequestType) params, Question.class, callback);
    }

    public void startRequest() {
        request.execute();
    }
}
