package com.obdera.accmobile.jijiao.net.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * An action answered by a code and a message (rows "code", "msg"), as the region screen sends it.
 */
public class ApiRequestBase<S> extends ApiCall<S> {

    public ApiRequestBase(RequestParams action, ResponseCallback<S> callback) {
        super(action, callback);
    }
}
