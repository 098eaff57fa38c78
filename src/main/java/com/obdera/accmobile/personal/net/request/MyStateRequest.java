package com.obdera.accmobile.personal.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 用户动态的请求
 */
public class MyStateRequest<T> extends PersonalRequest<T> {

    public MyStateRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
