package com.obdera.datamanager.callback;

/**
 * Told when a data-service request for its module failed.
 */
public interface DataErrorCallback {
    void onError(String module, String message);
}
