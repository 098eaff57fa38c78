package com.obdera.accmobile.faq.request;

/**
 * 答疑请求的结果
 */
public interface FaqCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
