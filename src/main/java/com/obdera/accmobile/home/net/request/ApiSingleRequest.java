package com.obdera.accmobile.home.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 取单条内容的请求：result 为一个对象时，回调得到只有它一项的列表
 */
public class ApiSingleRequest<T> extends HomeRequest<T> {

    public ApiSingleRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
