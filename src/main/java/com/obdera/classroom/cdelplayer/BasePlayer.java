package com.obdera.classroom.cdelplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.encode.Encode;

/**
 * Base of the course players. It holds the surface, the state flags and the listener, and sends
 * the listener a progress tick about once a second while playing. A player subclass opens the
 * source in {@link #play(String, String)} (mode "2" for a protected course file) and overrides the
 * controls it has; the others do nothing. Several flags and hooks exist under two names because
 * the players use either: ready/prepared, listener/playerListener, surfaceView/videoView.
 */
public class BasePlayer {
    private static final int TICK_MS = 1000;

    protected Activity activity;
    protected SurfaceView surfaceView;
    protected SurfaceView videoView;
    protected SurfaceHolder surfaceHolder;
    protected PlayerListener listener;
    protected PlayerListener playerListener;
    protected String url;
    protected String playMode = "2";

    protected boolean ready;
    protected boolean prepared;
    protected boolean playing;
    protected boolean started;
    protected boolean completed;
    protected boolean seeking;
    protected boolean released;
    protected boolean initialized;
    protected boolean surfaceReady;
    protected boolean fullScreen = true;
    protected boolean encrypted;
    protected boolean online = true;
    protected boolean localPlay;
    protected boolean systemPlayer = true;
    protected boolean speedSupported = true;
    protected boolean startBlocked;
    protected boolean forceReload;
    protected boolean retryDisabled;
    protected boolean skipRetry;

    private boolean stopped;
    private boolean pauseRequested;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            PlayerListener l = listener;
            if (l == null || activity == null || activity.isFinishing()) {
                return;
            }
            if (isPlaying()) {
                l.onPlayingUpdate();
                l.onProgressChanged(getCurrentPosition() / 1000, getDuration() / 1000);
            }
            ticker.postDelayed(this, TICK_MS);
        }
    };

    public BasePlayer(Activity activity, int layoutId) {
        this.activity = activity;
    }

    public void setPlayerListener(PlayerListener l) {
        listener = l;
        playerListener = l;
        ticker.removeCallbacks(tick);
        if (l != null) {
            ticker.postDelayed(tick, TICK_MS);
        }
    }

    public void setSurfaceView(SurfaceView view) {
        surfaceView = view;
        videoView = view;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        surfaceReady = holder != null;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public SurfaceView getDisplayView() {
        return surfaceView;
    }

    public SurfaceView getVideoView() {
        return surfaceView;
    }

    public void releaseSurface() {
        surfaceReady = false;
        surfaceHolder = null;
    }

    /** Opens the source in the given mode; implemented by each player. */
    public void play(String path, String mode) {
    }

    public void play(String path) {
        url = path;
        playMode = "2";
        stopped = false;
        play(path, "2");
    }

    protected void openSource(String path) {
        play(path);
    }

    /**
     * Plays a course video: the given address, or else its play address online or its downloaded
     * file offline.
     */
    public void playCourseVideo(DownloadItem video, boolean online, String path, String token, String mode) {
        this.online = online;
        if (path == null || path.length() == 0) {
            path = online ? firstOf(video.getPlayUrl(), video.getVideoUrl()) : video.getLocalUrl();
        }
        url = path;
        playMode = mode;
        stopped = false;
        play(path, mode);
    }

    public void playVideo(DownloadItem video, boolean online, String videoId, String token, String mode) {
        playCourseVideo(video, online, null, token, mode);
    }

    /** Starts from a position in ms; after stop() the source is opened again first. */
    public void playFrom(int position) {
        if (isPrepared()) {
            resumeAt(position);
        } else if (url != null && url.length() > 0) {
            stopped = false;
            play(url, playMode);
        }
    }

    public void resumeAt(int position) {
        seek(position);
    }

    public void seek(int position) {
    }

    public void seekTo(int position) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
        stopped = false;
        start();
    }

    /** Releases the player (for example when the surface goes); playFrom opens it again. */
    public void stop() {
        release();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void release() {
    }

    public void releaseEncoder() {
    }

    public void cleanup() {
    }

    public void cleanupCache() {
    }

    public void initMediaPlayer() {
    }

    public void resetPlayer() {
    }

    public void reset() {
        started = false;
        playing = false;
        seeking = false;
    }

    protected void retry() {
        retryPlay();
    }

    protected void retryPlay() {
    }

    /** Gives up on the source and tells the listener it can't be played. */
    protected void onPlayFailed() {
        if (listener != null) {
            listener.onError(4100);
        }
    }

    protected void reloadPlayer() {
        onPlayFailed();
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return ready || prepared;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isBuffering() {
        return seeking;
    }

    public void setVolume(float volume) {
    }

    public void setBrightness(float brightness) {
    }

    public void setSpeed(float speed) {
    }

    public void setPlaybackSpeed(float speed) {
        setSpeed(speed);
    }

    public void onVideoSize(int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    public void onSizeChanged(int width, int height) {
        onVideoSize(width, height);
    }

    public void adjustVideoSize(int width, int height) {
        onVideoSize(width, height);
    }

    /** Marks that playback was paused from outside (home key, call); the next check says so once. */
    public void setBackgroundPaused(boolean paused) {
        pauseRequested = paused;
    }

    public void setInterrupted(boolean interrupted) {
        pauseRequested = interrupted;
    }

    public boolean shouldPause() {
        boolean result = pauseRequested;
        pauseRequested = false;
        return result;
    }

    public boolean isLimitReached() {
        return shouldPause();
    }

    /** Whether the key file next to a source must be kept rather than used to re-encrypt it. */
    protected boolean keepKeyFile(String path) {
        return false;
    }

    protected boolean isFileEncoded(String path) {
        return Encode.isEncode(path) == 1;
    }

    private static String firstOf(String a, String b) {
        return a != null && a.length() > 0 ? a : b;
    }
}
