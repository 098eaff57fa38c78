package com.obdera.baseplayer.listener;

/**
 * Told when a headset is plugged in or pulled out.
 */
public interface HeadsetStateListener {
    void onPlugged();

    void onUnplugged();
}
