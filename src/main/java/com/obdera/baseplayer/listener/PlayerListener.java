package com.obdera.baseplayer.listener;

/**
 * Events of a player. The players and screens name the same event differently, so an event
 * raised under one name is passed on by default to the next name of that event; a screen
 * overrides the name it uses. Every event is optional.
 */
public abstract class PlayerListener {

    /** The source is ready to play. */
    public void onPrepared() {
    }

    /** Playback (re)started: onResumePlay, onResumed, onStart, onPlayStart, onStarted. */
    public void onResumePlay() {
        onResumed();
    }

    public void onResumed() {
        onStart();
    }

    public void onStart() {
        onPlayStart();
    }

    public void onPlayStart() {
        onStarted();
    }

    public void onStarted() {
    }

    /** Played to the end: onComplete, onCompletion. */
    public void onComplete() {
        onCompletion();
    }

    public void onCompletion() {
    }

    public void onSeekComplete() {
    }

    /** Playing failed with a code: onPlayError, onError. */
    public void onPlayError(int code) {
        onError(code);
    }

    public boolean onError(int code) {
        return false;
    }

    /**
     * Loading state, 0 started and 100 done: onBuffering, onBufferingUpdate,
     * onLoadingStateChanged, onLoadingChanged.
     */
    public void onBuffering(int percent) {
        onBufferingUpdate(percent);
    }

    public void onBufferingUpdate(int percent) {
        onLoadingStateChanged(percent);
    }

    public void onLoadingStateChanged(int state) {
        onLoadingChanged(state);
    }

    public void onLoadingChanged(int state) {
    }

    public void onBufferingUpdate(int currentPosition, int bufferedPosition) {
    }

    /** The position to keep, in seconds: savePosition, onPositionUpdate. */
    public void savePosition(int type, int seconds) {
        onPositionUpdate(type, seconds);
    }

    public void onPositionUpdate(int type, int seconds) {
    }

    /** About once a second while playing: onPlayingUpdate, onProgressUpdate. */
    public boolean onPlayingUpdate() {
        return onProgressUpdate();
    }

    public boolean onProgressUpdate() {
        return false;
    }

    /** Position and duration in seconds, with each progress tick. */
    public void onProgressChanged(int seconds, int totalSeconds) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    /** The player asks the screen to stop playing. */
    public void onStopPlayback() {
    }
}
