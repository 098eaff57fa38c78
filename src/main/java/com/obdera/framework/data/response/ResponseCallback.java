package com.obdera.framework.data.response;

import com.obdera.framework.net.response.ApiResponse;

/**
 * Callback whose result arrives in buildDataCallBack.
 */
public interface ResponseCallback<T> extends com.obdera.framework.net.response.ResponseCallback<T> {

    void buildDataCallBack(ApiResponse<T> data);

    @Override
    default void onResponse(ApiResponse<T> response) {
        buildDataCallBack(response);
    }
}
