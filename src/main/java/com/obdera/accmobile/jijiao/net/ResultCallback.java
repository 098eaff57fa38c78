package com.obdera.accmobile.jijiao.net;

/**
 * Result of a continuing-education request: the parsed data, or a failure.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
