package com.obdera.baseplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The system media player that also tells which state it is in: loading (preparing or
 * buffering), paused or played to the end. Listeners set by the caller still get every event.
 */
public class MediaPlayer2 extends MediaPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    private boolean preparing;
    private boolean buffering;
    private boolean paused;
    private boolean completed;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;

    public MediaPlayer2() {
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnInfoListener(this);
    }

    public boolean isLoading() {
        return preparing || buffering;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        preparing = true;
        completed = false;
        super.prepareAsync();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
        completed = false;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        paused = false;
        completed = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        paused = true;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        preparing = false;
        buffering = false;
        paused = false;
    }

    @Override
    public void reset() {
        super.reset();
        preparing = false;
        buffering = false;
        paused = false;
        completed = false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        paused = false;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START) {
            buffering = true;
        } else if (what == MEDIA_INFO_BUFFERING_END) {
            buffering = false;
        }
        return infoListener != null && infoListener.onInfo(mp, what, extra);
    }
}
