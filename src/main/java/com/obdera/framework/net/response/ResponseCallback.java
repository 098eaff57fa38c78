package com.obdera.framework.net.response;

/**
 * Receives a request's result on the main thread. Requests call onResponse; a callback
 * overrides onResponse, onResult or onSuccess, whichever it names.
 */
public interface ResponseCallback<T> {

    default void onResponse(ApiResponse<T> response) {
        onResult(response);
    }

    default void onResult(ApiResponse<T> response) {
        onSuccess(response);
    }

    default void onSuccess(ApiResponse<T> response) {
    }
}
