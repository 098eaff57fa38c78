package com.obdera.accmobile.personal.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 领取任务经验值的请求
 */
public class ExperienceRequest<T> extends PersonalRequest<T> {

    public ExperienceRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
