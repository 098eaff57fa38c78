package com.obdera.framework.http.core;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * Builds a request for its params (createRequest), runs it, and hands its outcome to the
 * callback as the result that createParam makes.
 */
public abstract class Request2<T> implements RequestCallback<T> {

    protected RequestParams requestParams;
    private final ResponseCallback<T> callback;

    public Request2(RequestParams requestParams, ResponseCallback<T> callback) {
        this.requestParams = requestParams;
        this.callback = callback;
    }

    public abstract ResponseResult<T> createParam();

    public abstract BaseRequest<T> createRequest();

    public void execute() {
        BaseRequest<T> request = createRequest();
        if (request != null) {
            request.execute();
        }
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
        ResponseResult<T> result = createParam();
        result.setSuccess(response.isSuccess());
        result.setData(response.getData());
        result.setMessage(response.getMessage());
        result.setRequestType(response.getRequestType());
        result.setRequest(response.getRequest());
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
