package com.obdera.framework.http.core;

import com.obdera.framework.net.response.ApiResponse;

/**
 * The result a {@link Request2} hands to its callback.
 */
public class ResponseResult<T> extends ApiResponse<T> {

    public ResponseResult(int source) {
        super(source);
    }
}
