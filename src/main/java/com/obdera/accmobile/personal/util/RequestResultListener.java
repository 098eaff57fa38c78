package com.obdera.accmobile.personal.util;

/**
 * 一次请求的结果：成功时 onResult，失败时 onFail 带原因
 */
public interface RequestResultListener<T> {

    void onResult(T result);

    void onFail(String error);
}
