package com.obdera.framework.data.loader;

import com.obdera.framework.net.response.ApiResponse;

/**
 * Callback of a loader: the result arrives in onLoadResult.
 */
public interface ResponseCallback<T> extends com.obdera.framework.net.response.ResponseCallback<T> {

    void onLoadResult(ApiResponse<T> response);

    @Override
    default void onResponse(ApiResponse<T> response) {
        onLoadResult(response);
    }
}
