package com.obdera.datamanager.callback;

/**
 * Receives the part of a data-service answer that belongs to the module it was registered for.
 */
public interface DataCallback {
    void onData(String module, String data);
}
