package com.obdera.baseplayer.listener;

/**
 * Told when the device gains or loses its network connection.
 */
public interface NetStateListener {
    void onConnected();

    void onDisconnected();
}
