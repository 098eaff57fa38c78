package com.obdera.accmobile.jijiao.net.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * An action whose answer is just a code and a message: the rows are "code" then "msg".
 */
public class ApiCall<S> extends ApiRequest<S> {

    public ApiCall(RequestParams action, ResponseCallback<S> callback) {
        super(action, callback);
    }
}
