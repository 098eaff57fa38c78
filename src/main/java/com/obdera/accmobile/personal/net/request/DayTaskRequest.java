package com.obdera.accmobile.personal.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 每日任务的请求
 */
public class DayTaskRequest<T> extends PersonalRequest<T> {

    public DayTaskRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
