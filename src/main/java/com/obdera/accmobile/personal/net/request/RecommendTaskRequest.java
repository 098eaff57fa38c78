package com.obdera.accmobile.personal.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 推荐任务的请求
 */
public class RecommendTaskRequest<T> extends PersonalRequest<T> {

    public RecommendTaskRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
