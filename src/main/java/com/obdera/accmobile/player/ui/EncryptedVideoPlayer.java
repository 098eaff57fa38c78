/*
 * Plays a video through Android's MediaPlayer, either straight from the given path when the mode
 * is "0" or "1", or through prepareSource, which can route playback through a local proxy started
 * by an EncodeSession. On the proxy path, proxyHandler polls until Encode reports the proxy
 * running and only then prepares the rewritten URL; otherwise the file is decoded in place and
 * played directly. MediaPlayer callbacks update the ready, playing and seeking flags inherited
 * from BasePlayer and forward events to listener. After an error the player can replay
 * originalPath once with an empty mode, and hasRetried records this. Once a retry has happened,
 * release and reset encode the original file again when Encode.isEncode reports 0.
 */
package com.obdera.accmobile.player.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.settings.AppPreference;
import com.obdera.accmobile.app.util.PlayerLog;
import com.obdera.accmobile.player.baseplayer.crypto.ServerConfig;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.util.SsecUrlBuilder;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.classroom.cdelplayer.util.UrlBuilder;
import com.obdera.encode.Encode;
import com.obdera.encode.EncodeSession;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.KeyUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

/**
 * 采用扩展的媒体文件加密的方式的兼容播放器
 *
 */
public class EncryptedVideoPlayer extends BasePlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * 是否是要在seek后start
     */
    protected boolean startOnSeek = true;
    /**
     * Created lazily by initMediaPlayer and set to null by release, which is why each method
     * checks it for null first.
     */
    private MediaPlayer mediaPlayer;

    private PlayerSession videoInfo;
    private EncodeSession encoder;
    /**
     * Proxy URL stored by prepareSource and read by proxyHandler once the proxy reports it is
     * running.
     */
    private String playUrl = "";

    /**
     * Set when an error replays originalPath; a second failure then reports onError(0) instead of
     * retrying again.
     */
    private boolean hasRetried = false;
    /**
     * Path from the last play call, reused for retries; in mode "0" onError replaces it with its
     * ServerConfig-encrypted form before replaying.
     */
    private String originalPath = "";
    /**
     * Mode from the last play call: onError replays with an encrypted path for "0", reports
     * onError(1) for "1", and retries or reloads for anything else.
     */
    private String errorMode = "2";
    /**
     * 加密流程时，handler
     */
    private Handler proxyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The proxy URL cannot be opened before the proxy runs, so the message
                    // re-posts itself until isRun returns 1 or release clears the queue.
                    if (Encode.isRun() == 1) {
                        Logger.info("", "proxy is run");
                        initMediaPlayer();
                        try {
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.setDataSource(playUrl);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        proxyHandler.sendEmptyMessageDelayed(0, 50);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    boolean available = true;

    /**
     * 构造函数
     *
     * @param contex          上下文
     * @param playerLayoutRid 布局
     * @param session         播放的视频信息
     */
    public EncryptedVideoPlayer(Activity contex, int playerLayoutRid,
                                PlayerSession session) {
        super(contex, playerLayoutRid);
        activity = contex;
        this.videoInfo = session;
        encoder = new EncodeSession();
        fullScreen = false;
    }


    /**
     * Calls made before onPrepared or after release are ignored, because ready is set only in
     * onPrepared.
     */
    @Override
    public void start() {
        if (ready && mediaPlayer != null && !released) {
            playing = true;
            mediaPlayer.start();
        }

    }

    @Override
    public void setVolume(float currentVolume) {

    }


    @Override
    public void seek(int mesc) {
        if (mediaPlayer != null) {
            if (mesc > 1 && mesc < mediaPlayer.getDuration()) {
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.seekTo(mesc);
                    PlayerLog.record("",
                            "", "继续播放时间点:" + mesc);

                    ToastUtil.show(activity.getApplicationContext(),
                            R.string.player_tip_lastposition);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    PlayerLog.record("",
                            "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    PlayerLog.record("", "", "");
                }
            }
            if (startOnSeek) {
                start();
            } else {
                startOnSeek = true;
            }

            if (listener != null) {
                listener.onResumePlay();

            }
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.info("", "onCompletion..........");
        completed = true;
        release();
        reset();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onVideoSize(int width, int height) {

    }

    @Override
    public void play(String filePath, String mode) {
        Logger.info("", filePath);
        this.errorMode = mode;
        this.originalPath = filePath;
        if ("0".equals(mode) || "1".equals(mode)) {
            try {
                Logger.debug("", filePath);
                initMediaPlayer();
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            prepareSource(filePath);
        }

    }

    public void playFile(String filePath) {
        this.url = filePath;
        completed = false;
        initMediaPlayer();
        encrypted = true;
        if (!this.url.startsWith("http://")) {
            this.url = UrlBuilder.build(filePath,
                    AppConfig.getUserId());
        }
        openSource(url);
    }

    @Override
    public void pause() {
        if (ready && mediaPlayer != null) {
            playing = false;
            mediaPlayer.pause();
        }
    }

    @Override
    public void setBrightness(float brightness) {

    }

    @Override
    public void seekTo(int mesc) {
        if (ready && mediaPlayer != null && mesc >= 0) {
            seeking = true;
            Log.e("playerhis", getCurrentPosition() + "seek..........");
            if (listener != null) {
                listener.savePosition(0, mesc / 1000);
            }
            mediaPlayer.seekTo(mesc);
        }

    }

    /**
     * 准备播放源
     *
     * @param filePath 待播放的文件路径
     */
    public void prepareSource(String filePath) {
        String path = filePath;
        try {
            if (AppPreference.getInstance()
                    .isProxyPlay() && !hasRetried) {
                encoder.setEncrypted(encrypted);
                if (encrypted) {
                    // An encrypted source only gets a key name derived from its path; no key is
                    // set on the encoder in this branch.
                    encoder.setKeyName(StringUtil.getKeyName(path));
                    encoder.start();
                    path = SsecUrlBuilder.build("", filePath);
                } else {
                    File videofile = new File(StringUtil.getKeyFilePath(filePath));
                    // If a separate key file exists and the media is not encoded, the file is
                    // encoded with the app key and the key file is deleted; a failed delete is
                    // only logged.
                    if (videofile.exists() && !isFileEncoded(filePath)) {
                        Encode.Encodefile4self(filePath, KeyUtil.getKey(activity));
                        boolean delete = videofile.delete();
                        if (!delete) {
                            Logger.error("", "delete key file error");
                        }
                    }
                    // When called from play, filePath and originalPath are the same, so this
                    // encodes the file being played whenever isEncode reports 0.
                    int encodeCode = Encode.isEncode(filePath);
                    if (encodeCode == 0) {
                        Logger.info("", "" + Encode.Encodefile4self(originalPath, KeyUtil.getKey(activity)));
                    }
                    encoder.setKey(KeyUtil.getKey(activity));
                    path = SsecUrlBuilder.build("", filePath);
                    encoder.start();
                }
                playUrl = path;
                Logger.info("avplayuicode", path);
                // Playback waits for proxyHandler, which prepares playUrl once the proxy runs; the
                // return skips the direct prepare below.
                proxyHandler.sendEmptyMessageDelayed(0, 50);
                return;
            } else {
                // A file reported as encoded (code 1) is decoded in place with the app key so
                // MediaPlayer can read the path directly.
                int encodeCode = Encode.isEncode(path);
                if (encodeCode == 1) {
                    int decodeCode = Encode.Decodefile(path, KeyUtil.getKey(activity));
                    Logger.info("", "decodefile ret is:" + decodeCode);
                } else {
                    Logger.info("", "decodefile ret is" + encodeCode);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("", e.toString());
        }

        try {
            initMediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void release() {
        proxyHandler.removeMessages(0);
        if (mediaPlayer != null) {
            Log.e("playerhis", getCurrentPosition() + "stop..........");
            if (ready) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.release();

            } catch (Exception e) {
                Logger.error("", e.toString());
            }
        }
        surfaceReady = false;
        seeking = false;
        ready = false;
        playing = false;
        mediaPlayer = null;
        releaseEncoder();
    }

    @Override
    public void releaseEncoder() {
        if (AppPreference.getInstance()
                .isProxyPlay()) {
            encoder.stop();
            if (hasRetried) {
                int encodeCode = Encode.isEncode(originalPath);
                if (encodeCode == 0) {
                    Logger.info("", "" + Encode.Encodefile4self(originalPath, KeyUtil.getKey(activity)));
                }
            }
        } else if (videoInfo != null && videoInfo.getVideoSize() == 1) {
            String filePath = videoInfo.getVideoName() + File.separator + "videofile.mp4";
            FileUtil.delete(filePath);
        }
    }

    @Override
    public void initMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                } else {
                    mediaPlayer.reset();

                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            PlayerLog.record("",
                    "", "播放错误 initMediaPlayer IllegalArgumentException");
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.record("", "", "播放错误 initMediaPlayer Exception");
        }

    }

    @Override
    public int getDuration() {
        // Returns 0 when no player exists, for example after release.
        return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        int time = 0;
        if (mediaPlayer != null) {
            Log.d("", "" + mediaPlayer.getCurrentPosition());
            time = mediaPlayer.getCurrentPosition();
        }
        return time;
    }

    @Override
    public void reset() {
        super.reset();
        playing = false;
        ready = false;
        seeking = false;
        if (hasRetried) {
            int encodeCode = Encode.isEncode(originalPath);
            if (encodeCode == 0) {
                Logger.info("", "" + Encode.Encodefile4self(originalPath, KeyUtil.getKey(activity)));
            }
        }
    }

    @Override
    protected void retry() {
        boolean wasReady = ready;
        release();
        if (((videoInfo != null && videoInfo.getVideoSize() != 1) || forceReload) && !wasReady) {
            reloadPlayer();
        } else if (listener != null && hasRetried) {
            listener.onError(0);
        } else {
            hasRetried = true;
            play(originalPath, "");
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("", "onError.........." + what);
        if (listener != null) {
            listener.savePosition(0, getCurrentPosition() / 1000);
        }
        boolean wasReady = ready;
        release();
        // Code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; the recovery taken depends on the mode passed
        // to play.
        if (what == 1) {

            if ("0".equals(errorMode)) {
                originalPath = ServerConfig.encryptParam(originalPath,
                        ServerConfig.getKey());
                play(originalPath, "");
            } else if ("1".equals(errorMode)) {
                listener.onError(1);
            } else {
                if (listener != null) {
                    listener.onError(-2);
                }
                if (((videoInfo != null && videoInfo
                        .getVideoSize() != 1) || forceReload) && !wasReady) {
                    reloadPlayer();
                } else if (listener != null && hasRetried) {
                    listener.onError(0);
                } else {
                    hasRetried = true;
                    Logger.debug("", "load error and reload");
                    play(originalPath, "");
                }
            }

        } else if (what == -38) {
            release();
            if (listener != null) {
                listener.onError(54001);
            }
        } else {
            ToastUtil.show(activity, "" + what);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Size callbacks with a width of 0 are dropped.
        if (width > 0) {
            onVideoSize(width, height);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.info("", "onPrepared..........");
        ready = true;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seeking = false;
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("", "onInfo" + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (listener != null) {
                    listener.onBuffering(0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (listener != null) {
                    listener.onBuffering(100);
                }

                break;
            case 1:
                String message = activity.getString(R.string.player_load_net_check);
                ToastUtil.show(activity, message);
                break;
            default:
                break;
        }
        return false;
    }

}
