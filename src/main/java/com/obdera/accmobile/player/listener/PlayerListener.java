/*
 * Callbacks for play, pause and stop, each with a string-tagged variant, plus completion.
 */
package com.obdera.accmobile.player.listener;

public interface PlayerListener {

    public void onPlay();

    public void onPlayWithTag(String stag);

    public void onPause();

    public void onPauseWithTag(String stag);

    public void onStop();

    public void onStopWithTag(String stag);

    public void onComplete();
}
