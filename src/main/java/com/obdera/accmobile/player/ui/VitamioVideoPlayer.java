/*
 * Plays video through a Vitamio MediaPlayer in one of three ways: straight from a URL, through a
 * local decrypting proxy run by EncodeSession, or from a file decrypted in place. play sends type
 * "2" sources to openVideo. openVideo either starts the proxy and lets the handler poll until it
 * runs before the player gets playUrl, or decodes the file and plays the path directly. Player
 * callbacks set the prepared, playing and seeking flags inherited from BaseVideoPlayer and pass
 * events on to playerListener. After an error the player is released and one reload is tried,
 * guarded by reloaded. release always ends in cleanup, which stops the proxy or re-encodes or
 * deletes files.
 */
package com.obdera.accmobile.player.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.EventTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.player.baseplayer.crypto.ServerConfig;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.util.SsecUrlBuilder;
import com.obdera.classroom.cdelplayer.BaseVideoPlayer;
import com.obdera.encode.Encode;
import com.obdera.encode.EncodeSession;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;

public class VitamioVideoPlayer extends BaseVideoPlayer
    implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
  private static final String TAG = "AVPlayUIOfVitamio";
  protected boolean autoStart = true; // 是否自动开始播放
  private MediaPlayer mediaPlayer; // 播放器对象
  private EncodeSession encoder; // 解密对象
  /**
   * Proxy URL built by openVideo and read later by the handler once the proxy reports running.
   */
  private String playUrl = ""; // 播放地址
  /**
   * Set when a retry replays the source. It makes openVideo skip the proxy, blocks a second reload
   * in retry and onError, and makes cleanup and reset re-encode the source if Encode.isEncode then
   * returns 0.
   */
  private boolean reloaded = false;
  /**
   * Last path given to play or openVideo; retry, onError and the re-encoding steps reuse it.
   */
  private String sourceUrl = "";
  /**
   * Type passed to play; "2" takes the openVideo route. onError branches on "0" and "1": a "0"
   * source is wrapped by ServerConfig.encryptParam and replayed as "1".
   */
  private String sourceType = "2";
  private PlayerSession settings;

  public VitamioVideoPlayer(Activity context, int play, PlayerSession playerSession) {
    super(context, play);
    this.activity = context;
    this.settings = playerSession;
    encoder = new EncodeSession();
    systemPlayer = false;
  }

  /**
   * 打开视频
   *
   * @param videoPath
   */
  private void openVideo(String videoPath) {
    // ---------------------------解码和代理部分-------------------------
    try {
      this.sourceUrl = videoPath;
      // The proxy is used only before a reload, so the retried attempt falls through to the direct
      // decode below.
      if ((AppPreferences.getInstance().isProxyPlay()) && !reloaded) {
        encoder.setLocal(localPlay); // 是否是本地离线 离线的话使用本地密钥
        if (localPlay) {
          // 设置密钥
          encoder.setKey(StringUtil.getKey(videoPath));
          encoder.start();
          videoPath = SsecUrlBuilder.buildSsecUrl("127.0.0.1:11212", videoPath);
        } else {
          // 检查是否存在key文件 在线播放的时候才用到
          File file = new File(StringUtil.getKeyFilePath(videoPath));
          // When a key file exists and keepKeyFile returns false, the file is encoded for this
          // device ID and the key file is removed; a failed delete is only logged.
          if (file.exists() && (!keepKeyFile(videoPath))) {
            Encode.Encodefile4self(videoPath, DeviceUtil.getDeviceId(activity));
            if (!file.delete()) {
              Logger.error(TAG, "delete key file error");
            }
          }
          // sourceUrl still equals the unrewritten videoPath here, so encoding targets the real
          // file, not a proxy URL.
          int enRet = Encode.isEncode(videoPath);
          if (enRet == 0) {
            // 如果没加密 直接加密
            int encodeRet =
                Encode.Encodefile4self(
                    this.sourceUrl, DeviceUtil.getDeviceId(activity));
            Logger.info(TAG, "encodefile4self ret is:" + encodeRet);
          }
          encoder.setDeviceId(DeviceUtil.getDeviceId(activity));
          videoPath = SsecUrlBuilder.buildSsecUrl("127.0.0.1:11212", videoPath);
          encoder.start();
        }
        playUrl = videoPath;
        // Returns without touching the player; the handler checks every 50 ms and prepares playUrl
        // once the proxy runs.
        handler.sendEmptyMessageDelayed(0, 50);
        return;
      } else {
        // ---------------------直接解密部分---------------------
        int enRet = Encode.isEncode(videoPath);
        // Only a result of 1 triggers in-place decoding; any other result is logged and the path
        // is played as it is.
        if (enRet == 1) {
          // 加密
          int decodeRet =
              Encode.Decodefile(videoPath, DeviceUtil.getDeviceId(activity));
          Logger.info(TAG, "decodefile ret is:" + decodeRet);
        } else {
          Logger.info(TAG, "decodefile ret is" + enRet);
        }
      }
    } catch (Exception e) {
      // After any exception above, control falls through to the playing section with videoPath as
      // rewritten so far.
      e.printStackTrace();
      Logger.error(TAG, e.toString());
    }
    // -----------------------------播放部分-------------------------
    try {
      // 播放
      resetPlayer();
      // 设置显示
      mediaPlayer.setDisplay(surfaceHolder);
      // 指定文件路径
      mediaPlayer.setDataSource(videoPath);
      // 异步方式
      mediaPlayer.prepareAsync();
      // 设置视频色度
      if (AppPreferences.getInstance().getChrominance() < 0) {
        // A negative setting lets CPUUtils choose the chroma, 1 selects chroma 1, anything else 0;
        // this matches the pixel format chosen in resetPlayer (CPUUtils, RGBA_8888, RGB_565).
        CPUUtils.setVideoChroma(mediaPlayer);
      } else if (AppPreferences.getInstance().getChrominance() == 1) {
        mediaPlayer.setVideoChroma(1);
      } else {
        mediaPlayer.setVideoChroma(0);
      }
      // 其他的都是根据状态调用对应的回调
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void start() {
    // Takes effect only after onPrepared set prepared and while startBlocked is false; earlier
    // calls are dropped, not queued.
    if (prepared) {
      if (mediaPlayer != null) {
        if (!startBlocked) {
          playing = true;
          mediaPlayer.start();
        }
      }
    }
  }

  @Override
  public void setSpeed(float speed) {
    if (mediaPlayer != null) {
      // 视频加速播放
      mediaPlayer.setPlaybackSpeed(speed);
    }
  }

  /** 恢复播放到某个位置 */
  @Override
  public void resumeAt(int position) {
    if (this.mediaPlayer != null) {
      // Seeks only to positions strictly between 1 and the duration; for example 0, 1 or a value
      // at the end skips the seek and toast, but start and onResumed still run.
      if (position > 1 && position < mediaPlayer.getDuration()) {
        try {
          // 设置显示
          mediaPlayer.setDisplay(surfaceHolder);
          // 跳转到指定位置
          mediaPlayer.seekTo(position);
          EventTracker.trackEventWithProperty("播放器", "播放", "继续播放时间点:" + position);
          ToastUtil.showToast(
              activity.getApplicationContext(), R.string.player_tip_lastposition);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
          EventTracker.trackEventWithProperty("播放器", "播放", "继续播放定位IllegalArgumentException");
        } catch (Exception e) {
          e.printStackTrace();
          EventTracker.trackEventWithProperty("播放器", "播放", "继续播放定位Exception");
        }
      }
      // A false autoStart suppresses just one start and then resets itself, so the next resume
      // starts playback.
      if (autoStart) {
        this.start();
      } else {
        autoStart = true;
      }
      if (playerListener != null) {
        playerListener.onResumed();
      }
    }
  }

  /*---------------------子类复写------------------------*/

  @Override
  public void onSizeChanged(int width, int height) {}

  /**
   * 播放视频回调
   *
   * @param filePath
   * @param type 播放的资源类型
   */
  @Override
  public void play(String filePath, String type) {
    this.sourceType = type;
    this.sourceUrl = filePath;
    // Any type other than "2" goes straight to the player as a URL, with no decoding or proxy.
    if (!"2".equals(type)) {
      try {
        Logger.debug("hls_url", filePath);
        // 播放
        resetPlayer();
        // 设置显示
        mediaPlayer.setDisplay(surfaceHolder);
        // 指定文件路径
        mediaPlayer.setDataSource(filePath);
        // 异步方式
        mediaPlayer.prepareAsync();
        // 设置视频色度
        if (AppPreferences.getInstance().getChrominance() < 0) {
          CPUUtils.setVideoChroma(mediaPlayer);
        } else if (AppPreferences.getInstance().getChrominance() == 1) {
          mediaPlayer.setVideoChroma(1);
        } else {
          mediaPlayer.setVideoChroma(0);
        }
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }else {
      openVideo(filePath);
    }
  }

  @Override
  public void pause() {
    if (prepared) {
      if (mediaPlayer != null) {
        playing = false;
        mediaPlayer.pause();
      }
    }
  }

  /*----------------------自有控制方法-----------------------*/

  /**
   * 设置播放速度
   *
   * @param speed
   */
  @Override
  public void setPlaybackSpeed(float speed) {
    // Needs a player created by resetPlayer; mediaPlayer is null before the first play and after
    // release.
    mediaPlayer.setPlaybackSpeed(speed);
  }

  @Override
  public void seekTo(int msec) {
    if (prepared && mediaPlayer != null) {
      // Negative targets and seeks before preparation are ignored; seeking stays true until
      // onSeekComplete.
      if (msec >= 0) {
        seeking = true;
        if (playerListener != null) {
          // Reports the target in whole seconds before the seek finishes, e.g. 90500 ms becomes
          // 90.
          playerListener.onPositionUpdate(0, msec / 1000); // 转换成s
        }
        mediaPlayer.seekTo(msec);
      }
    }
  }

  @Override
  public void release() {
    // Drops pending proxy checks so the handler cannot build a new player after release.
    handler.removeMessages(0);
    if (mediaPlayer != null) {
      // stop() is called only on a prepared player; release() is always called. The flags and the
      // reference are cleared in both cases, and cleanup() always runs.
      if (prepared) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      initialized = false;
      seeking = false;
      prepared = false;
      playing = false;
      mediaPlayer = null;
    }
    cleanup();
  }

  @Override
  public void cleanup() {
    // With proxy play the proxy stops and a source left unencrypted by a reload is encoded again;
    // otherwise the temporary file is deleted only when the video size setting is 1.
    if (AppPreferences.getInstance().isProxyPlay()) {
      encoder.stop();
      if (reloaded && (Encode.isEncode(sourceUrl) == 0)) {
        int encodeRet =
            Encode.Encodefile4self(this.sourceUrl, DeviceUtil.getDeviceId(
                activity));
        Logger.info(TAG, "encodefile4self ret is:" + encodeRet);
      }
    } else if (settings.getVideoSize() == 1) {
      // 删除临时视频文件
      FileUtil.deleteFile(settings.getVideoName() + File.separator + "videofile.mp4");
    }
  }

  @Override
  public void resetPlayer() {
    // The first call creates the player, registers this object for every callback and sets the
    // surface pixel format; later calls reuse the same player.
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer(activity);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      // 出错监听器 返回true可以阻止onCompletion被调用 否则发生错误也会被调用
      mediaPlayer.setOnErrorListener(this);
      // 处理一些特定消息的监听器
      mediaPlayer.setOnInfoListener(this);
      if (AppPreferences.getInstance().getChrominance() < 0) {
        CPUUtils.setPixelFormat(surfaceHolder);
      } else {
        surfaceHolder.setFormat(
            AppPreferences.getInstance().getChrominance() == 1
                ? PixelFormat.RGBA_8888
                : PixelFormat.RGB_565);
      }
    } else {
      boolean val = false;
      try {
        if (mediaPlayer.isPlaying()) {
          val = true;
        } else {
          val = false;
        }
      } catch (IllegalStateException e) {
        // An IllegalStateException from isPlaying discards the player; mediaPlayer is then null,
        // so the recursive call takes the creation branch and cannot loop.
        mediaPlayer.release();
        mediaPlayer = null;
        resetPlayer();
        return;
      }
      // stop is called only while playing; reset then returns the player to idle so setDataSource
      // can be called again.
      if (val) {
        mediaPlayer.stop();
        mediaPlayer.reset();
      } else {
        mediaPlayer.reset();
      }
    }
  }

  /**
   * 获取播放总时长
   *
   * @return
   */
  @Override
  public int getDuration() {
    if (mediaPlayer != null) {
      // Returns 0 when there is no player; the library's long value is cast to int.
      return (int) mediaPlayer.getDuration();
    }
    return 0;
  }

  /**
   * 获取当前播放位置
   *
   * @return
   */
  @Override
  public int getCurrentPosition() {
    int i = 0;
    if (mediaPlayer != null) {
      i = (int) mediaPlayer.getCurrentPosition();
    }
    return i;
  }

  @Override
  public void reset() {
    // Clears the state flags after the base reset and, like cleanup, re-encodes a source that a
    // reload left unencrypted.
    super.reset();
    this.playing = false;
    this.prepared = false;
    this.seeking = false;
    if (reloaded && (Encode.isEncode(sourceUrl) == 0)) {
      int encodeRet =
          Encode.Encodefile4self(this.sourceUrl, DeviceUtil.getDeviceId(
              activity));
      Logger.info(TAG, "encodefile4self ret is:" + encodeRet);
    }
  }
  /*----------------------自有回调方法----------------------*/

  /** 重新播放 */
  @Override
  protected void retry() {
    // prepared is saved first because release clears it.
    boolean wasPrepared = prepared;
    this.release();
    // Gives up when the player never got prepared and either the size setting is not 1 or retries
    // are disabled; reports error 0 after one reload, otherwise reloads once as type "2".
    if ((settings.getVideoSize() != 1 || retryDisabled) && !wasPrepared) {
      onPlayFailed();
    } else if (playerListener != null && reloaded) {
      playerListener.onPlayError(0);
    } else {
      reloaded = true;
      this.play(sourceUrl, "2");
    }
  }

  /*----------------------播放器回调----------------------*/

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // Only a full 100 percent is passed on; partial progress is ignored.
    if (playerListener != null && percent == 100) {
      playerListener.onBuffering(100);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Logger.info(TAG, "onCompletion..........");
    // completed is set before release and reset, so the listener sees it already set when
    // onCompletion fires.
    this.completed = true;
    this.release();
    this.reset();
    if (playerListener != null) {
      playerListener.onCompletion();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.error(TAG, "onError.........." + what);
    if (playerListener != null) {
      // The position is read before release, because getCurrentPosition returns 0 once mediaPlayer
      // is null.
      playerListener.onPositionUpdate(0, getCurrentPosition() / 1000);
    }
    boolean wasPrepared = prepared;
    this.release();
    if (what == 1) {
      // 当未知错误发生时，将会调用该监听器的方法onError，第一个参数what为MEDIA_ERROR_UNKNOWN，第二个参数extra定位了实际的错误代码。
      if ("0".equals(sourceType)) {
        // A type "0" source is wrapped and replayed as "1"; a failure of that "1" source reports
        // error 1, so this fallback happens once.
        sourceUrl = ServerConfig.encryptParam(sourceUrl, ServerConfig.getHost());
        this.play(sourceUrl, "1");
      } else if ("1".equals(sourceType)) {
        playerListener.onPlayError(1);
      } else {
        if (playerListener != null) {
          playerListener.onPlayError(-2);
        }
        // 重新播放
        this.release();
        // Same decision as retry: for example, an unprepared source with size setting 2 ends in
        // onPlayFailed, while a prepared one is reloaded once.
        if (((settings != null && settings.getVideoSize() != 1) || retryDisabled) && (!wasPrepared)) {
          onPlayFailed();
        } else if (playerListener != null && reloaded) {
          playerListener.onPlayError(0);
        } else {
          reloaded = true;
          Logger.debug(TAG, "load error and reload");
          this.play(sourceUrl, "2");
        }
      }
    } else if (what == -38) {
      if (playerListener != null) {
        playerListener.onPlayError(54001);
      }
    } else {
      ToastUtil.showToast(activity, "播放失败，错误码" + what);
    }
    // Returns true on every branch, so each error counts as handled here.
    return true;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    Log.i(TAG, "onInfo" + what);
    // 701 reports buffering 0, 702 reports 100, 1 shows the network-check toast; false is returned
    // for every code.
    switch (what) {
      case 701:
        if (playerListener != null) {
          playerListener.onBuffering(0);
        }
        break;
      case 702:
        if (playerListener != null) {
          playerListener.onBuffering(100);
        }
        break;
      case 1:
        ToastUtil.showToast(
            activity, activity.getString(R.string.player_load_net_check));
        break;
    }
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    Logger.info(TAG, "onPrepared..........");
    // Playback does not start here; start must be called next, for example through resumeAt.
    prepared = true;
    if (playerListener != null) {
      playerListener.onPrepared();
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    // Clears seeking, then reports buffering finished after the listener's seek callback.
    seeking = false;
    if (playerListener != null) {
      playerListener.onSeekComplete();
    }
    if (playerListener != null) {
      playerListener.onBuffering(100);
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {}

  /** 消息队列 */
  private Handler handler =
      new Handler() {
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
            case 0:
              // Polls every 50 ms with no limit until Encode.isRun returns 1, then prepares
              // playUrl with the same chroma mapping as openVideo; any exception is only printed.
              if (Encode.isRun() == 1) {
                // 代理已启动
                Logger.info(TAG, "proxy is run");
                resetPlayer();
                try {
                  // 设置显示
                  mediaPlayer.setDisplay(surfaceHolder);
                  // 指定文件路径
                  mediaPlayer.setDataSource(playUrl);
                  // 异步方式
                  mediaPlayer.prepareAsync();
                  if (AppPreferences.getInstance().getChrominance()
                      < 0) {
                    CPUUtils.setVideoChroma(mediaPlayer);
                  } else if (AppPreferences.getInstance().getChrominance()
                      == 1) {
                    mediaPlayer.setVideoChroma(1);
                  } else {
                    mediaPlayer.setVideoChroma(0);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                handler.sendEmptyMessageDelayed(0, 50);
              }
              break;
          }
        }
      };
}
