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
    private int[] requestTypes;

    public Request2(RequestParams requestParams, ResponseCallback<T> callback) {
        this.requestParams = requestParams;
        this.callback = callback;
    }

    public abstract ResponseResult<T> createParam();

    public abstract BaseRequest<T> createRequest();

    /** The interface's parameters; those put here go with the next call. */
    public RequestParams getParams() {
        return requestParams;
    }

    /** Load types (0 the server, 1 a local source); without 0 nothing is asked of the server. */
    public void setRequestTypes(int[] types) {
        requestTypes = types;
    }

    public void execute() {
        if (requestTypes != null && !asksServer()) {
            return;
        }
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

    private boolean asksServer() {
        for (int type : requestTypes) {
            if (type == 0) {
                return true;
            }
        }
        return false;
    }
}
