package com.obdera.framework.http.response;

import com.obdera.framework.net.response.ApiResponse;

/**
 * Callback whose result arrives in onDataResult.
 */
public interface ResponseCallback<T> extends com.obdera.framework.net.response.ResponseCallback<T> {

    void onDataResult(ApiResponse<T> response);

    @Override
    default void onResponse(ApiResponse<T> response) {
        onDataResult(response);
    }
}
