package com.obdera.baseplayer.listener;

/**
 * Holds the screen's player listener while the screen is alive; cleared when it goes.
 */
public class PlaybackHelper {
    private PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
