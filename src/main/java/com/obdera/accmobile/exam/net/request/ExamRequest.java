package com.obdera.accmobile.exam.net.request;

import com.obdera.accmobile.exam.net.loader.ExamDataLoader;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 题库服务器的网络请求（不读本地库）
 */
public class ExamRequest<T> extends ExamDataLoader<T> {

    public ExamRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
        setLoadTypes(new int[]{0});
    }
}
