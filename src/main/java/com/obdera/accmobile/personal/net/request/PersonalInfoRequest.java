package com.obdera.accmobile.personal.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 个人资料的请求
 */
public class PersonalInfoRequest<T> extends PersonalRequest<T> {

    public PersonalInfoRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
