package com.obdera.framework.net.request.core;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.response.ApiResponse;

import java.util.List;

/**
 * Turns a response body into the list a request hands to its callback. It may set the
 * response's success itself; otherwise a non-empty list counts as success. The parsers of
 * every request family derive from it.
 */
public abstract class BaseParser<T> {

    private BaseRequest<T> request;

    public abstract List<T> parseResponse(ApiResponse<T> response, String body);

    /** The request whose body is being parsed. */
    public BaseRequest<T> getRequest() {
        return request;
    }

    public void setRequest(BaseRequest<T> request) {
        this.request = request;
    }
}
