package com.obdera.framework.net.response;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.api.ApiType;

import java.util.List;

/**
 * What a request hands to its callback: whether it succeeded, the parsed list and, on failure,
 * the reason.
 */
public class ApiResponse<T> {

    /** Where the data came from: 0 the server, 1 the cache or a local source. */
    private int source;
    private boolean success;
    private List<T> data;
    private String message;
    private ApiType requestType;
    private BaseRequest<T> request;

    public ApiResponse() {
    }

    public ApiResponse(int source) {
        this.source = source;
    }

    public Integer getSource() {
        return source;
    }

    /** Boxed: some callers also test it against null (never null here). */
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getResult() {
        return data;
    }

    public List<T> getList() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ApiType getRequestType() {
        return requestType;
    }

    public void setRequestType(ApiType requestType) {
        this.requestType = requestType;
    }

    public BaseRequest<T> getRequest() {
        return request;
    }

    public void setRequest(BaseRequest<T> request) {
        this.request = request;
    }
}
