package com.obdera.accmobile.jijiao.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.jijiao.player.info.PlayInfo;
import com.obdera.accmobile.player.util.SsecUrlBuilder;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.encode.Encode;
import com.obdera.encode.EncodeSession;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

/**
 * Plays lessons through MediaPlayer. With proxy play on and no retry yet, playback goes through
 * the local proxy; after one retry it opens the file directly.
 */
public class VideoPlayer extends BasePlayer implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {
	protected boolean autoStart = true;
	private MediaPlayer mediaPlayer;
	private String videoPath = "";
	private PlayInfo playInfo;
	/**
	 * Once set, play() skips the proxy and reset()/cleanupCache() re-encode the source file.
	 * Nothing in this class clears it, so only one retry is made.
	 */
	private boolean retried = false;
	private String sourceUrl = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:

				// wait until the local proxy is running
				if ((Encode.isRun() == 1)) {
					Logger.info("AVPlayUI", "proxy is run");
					resetPlayer();
					try {
						mediaPlayer.setDisplay(surfaceHolder);
						mediaPlayer.setDataSource(videoPath);
						mediaPlayer.prepareAsync();
					} catch (Exception e1) {
						e1.printStackTrace();
						if (playerListener != null)
							playerListener.onError(4100);
					}
				} else {
					// Polls every 50 ms with no attempt limit until the proxy reports running.
					handler.sendEmptyMessageDelayed(0, 50);
				}

				break;
			}
		}
	};
	private EncodeSession encoder;
	boolean ready = true;

    public VideoPlayer(Activity paramActivity, int paramInt,
			PlayInfo paramPlayInfo) {
        super(paramActivity, paramInt);
        this.activity = paramActivity;
        this.playInfo = paramPlayInfo;
        this.encoder = new EncodeSession();
        this.speedSupported = false;

	}

	@Override
	public void start() {
        if (!this.prepared || this.mediaPlayer == null || this.startBlocked) {
			return;
		}
        this.playing = true;
		this.mediaPlayer.start();
	}

	@Override
	public void setVolume(float paramFloat) {

	}

	@Override
	public void resumeAt(int paramInt) {
		if (this.mediaPlayer != null) {
			// Positions of 0 or 1 ms, and positions at or past the end, are not restored and show
			// no toast.
			if ((paramInt > 1) && (paramInt < mediaPlayer.getDuration())) {
				this.mediaPlayer.seekTo(paramInt);
				ToastUtil.showToast(this.activity.getApplicationContext(),R.string.player_tip_lastposition);
			}
			// A false autoStart skips exactly one start and then re-arms itself.
			if (this.autoStart)
				start();
			else
				this.autoStart = true;
            if (this.playerListener != null)
                this.playerListener.onStart();
		}
	}

	@Override
	public void adjustVideoSize(int paramInt1, int paramInt2) {
        float f4 = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        float f1 = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        float f2 = f4 / paramInt1;
		float f3 = f1 / paramInt2;
		float f5;
		// Fits the video inside the screen and keeps its aspect ratio. For a 1920x1080 screen and
		// a 640x480 video, 1.78 > 1.33, so both sides scale by 1080/480 = 2.25, giving 1440x1080.
		if (f4 / f1 > (float) paramInt1 / paramInt2) {
            f5 = paramInt2 * f3;
            paramInt1 = (int) (paramInt1 * f3);
            paramInt2 = (int) f5;
		} else {
            f5 = paramInt2 * f2;
            paramInt1 = (int) (paramInt1 * f2);
            paramInt2 = (int) f5;
		}
        ViewGroup.LayoutParams localLayoutParams = this.videoView.getLayoutParams();
		localLayoutParams.width = paramInt1;
		localLayoutParams.height = paramInt2;
        this.videoView.setLayoutParams(localLayoutParams);
		Logger.info("AVPlayUI", "onVideoSizeChanged..........");
	}

	@Override
	public void play(String paramString1, String paramString2) {
		Logger.info("avplayui", paramString1);
		try {
            // Kept unmodified so retries and re-encoding use the original path, not the proxy URL.
            this.sourceUrl = paramString1;
			// play through the local proxy at 127.0.0.1:11212
			if (AppPreferences.getInstance().isProxyPlay() && !retried) {
                this.encoder.setOnline(online);

                if (online) {
                    this.encoder.setOnlineKey(StringUtil.getKeyFromUrl(paramString1));
					this.encoder.start();
					paramString1 = SsecUrlBuilder.buildSsecUrl(
							"127.0.0.1:11212", paramString1);

				} else {

					// If a key file exists and fails checkKeyFile, the file is re-encoded with
					// this device's key and the key file is removed. Later plays then rely on the
					// device key alone.
					File localFile2 = new File(StringUtil.getKeyFilePath(paramString1));
					if ((localFile2.exists()) && !(this.keepKeyFile(paramString1))) {
						Encode.Encodefile4self(paramString1,
								DeviceUtil.getDeviceKey(this.activity));
						if (!localFile2.delete())
							Logger.error("AVPlayUI", "delete key file error");

					}

					// Files that are not yet encoded are encoded with the device key before the
					// proxy serves them.
					if (Encode.isEncode(paramString1) == 0) {

						int ret = Encode.Encodefile4self(sourceUrl,
								DeviceUtil.getDeviceKey(this.activity));
						Logger.info("AVPlayUI", "encodefile4self ret is:" + ret);
					}
					this.encoder.setLocalKey(DeviceUtil.getDeviceKey(this.activity));
					paramString1 = SsecUrlBuilder.buildSsecUrl(
							"127.0.0.1:11212", paramString1);
					encoder.start();
				}
				// The proxy path returns here. The data source is set from the handler only after
				// Encode.isRun() reports 1.
				this.videoPath = paramString1;
				handler.sendEmptyMessageDelayed(0, 50);
				return;
			}
			int i = Encode.isEncode(paramString1);
			// Direct playback: an encoded file is decoded in place with the device key. Any other
			// isEncode result is only logged.
			if (i == 1) {
				int ret = Encode.Decodefile(paramString1,
						DeviceUtil.getDeviceKey(this.activity));
				Logger.info("AVPlayUI", "decodefile ret is:" + ret);
			} else {
				int ret = i;
				Logger.info("AVPlayUI", "decodefile ret is" + ret);
			}
		} catch (Exception localException2) {
			localException2.printStackTrace();
			Logger.error("AVPlayUI", localException2.toString());
		}

		// Runs even when decoding threw, so a direct play is still attempted.
		try {
			this.resetPlayer();
			mediaPlayer.setDisplay(this.surfaceHolder);
			mediaPlayer.setDataSource(paramString1);
			mediaPlayer.prepareAsync();
		} catch (Exception localException1) {
			localException1.printStackTrace();
			if (this.playerListener != null)
				this.playerListener.onError(4100);
		}
	}

	@Override
	public void pause() {
        if (!this.prepared || this.mediaPlayer == null)
			return;
        this.playing = false;
        this.mediaPlayer.pause();
	}

	@Override
	public void setSpeed(float paramFloat) {

	}


	@Override
	public void seekTo(int paramInt) {
        if (!this.prepared || this.mediaPlayer == null)
			return;
        if (paramInt < 0)
			return;
        this.seeking = true;
        this.mediaPlayer.seekTo(paramInt);
	}

	@Override
	public void stop() {
        this.handler.removeMessages(0);
        if (this.mediaPlayer != null) {
            // MediaPlayer.stop() is not allowed before preparation completes, so it is skipped
            // when unprepared.
            if (this.prepared)
                this.mediaPlayer.stop();
			try {
                this.mediaPlayer.release();
			} catch (Exception localException) {
				Logger.error("AVPlayUI", localException.toString());
			}
		}
        this.started = false;
        this.seeking = false;
        this.prepared = false;
        this.playing = false;
		// A released MediaPlayer cannot be reused. Nulling it makes resetPlayer() build a new one.
		this.mediaPlayer = null;
		cleanupCache();
	}

	@Override
	public void cleanupCache() {
		if (AppPreferences.getInstance().isProxyPlay()) {
            this.encoder.stop();
			// A retry played the decoded file directly, so it is encoded again here.
			if (retried) {
				if (Encode.isEncode(sourceUrl) == 0) {
					int ret = Encode.Encodefile4self(sourceUrl,
							DeviceUtil.getDeviceKey(this.activity));
					Logger.info("AVPlayUI", "encodefile4self ret is:" + ret);
				}
			}
		} else {
            // Without proxy play, videofile.mp4 under the lesson link is deleted only when
            // getTotalTime() is 1.
            if ((this.playInfo != null)
                    && (this.playInfo.getTotalTime() == 1)) {

				FileUtil.delete(this.playInfo.getLessonLink() + File.separator
						+ "videofile.mp4");
			}
		}
	}

	@Override
	public void resetPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);

			mediaPlayer.setOnInfoListener(this);
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		} else {
			mediaPlayer.reset();
		}

	}

	@Override
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void reset() {
		super.reset();
        this.playing = false;
        this.prepared = false;
        this.seeking = false;
		if (retried) {
			if (Encode.isEncode(sourceUrl) == 0) {
				int ret = Encode.Encodefile4self(sourceUrl,
						DeviceUtil.getDeviceKey(this.activity));
				Logger.info("AVPlayUI", "encodefile4self ret is:" + ret);
			}
		}
	}

	@Override
	protected void retryPlay() {
		stop();
		// stop() has just cleared prepared, so only the playInfo/skipRetry part decides here.
		if ((((this.playInfo != null) && (this.playInfo.getTotalTime() != 1))
                || this.skipRetry)
                && !this.prepared) {
            this.onPlayFailed();
            return;
		}
        if ((this.playerListener != null) && (retried)) {
            this.playerListener.onError(0);
            return;
		}

		retried = true;
		play(this.sourceUrl, "2");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {

	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		Logger.info("AVPlayUI", "onCompletion..........");
        // Set before stop() and reset() clear the other playback flags.
        this.completed = true;
		stop();
		reset();

        if (this.playerListener != null)
            this.playerListener.onCompletion();
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
						   int paramInt2) {
		Logger.error("AVPlayUI", "onError.........." + paramInt1);
		try {
			// Code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN. The listener first gets -2, then the same
			// one-retry rule as retryPlay() applies.
			if (paramInt1 == 1) {
                if (this.playerListener != null)
                    this.playerListener.onError(-2);
				stop();
				if ((((this.playInfo != null)
						&& (this.playInfo.getTotalTime() != 1))
                        || this.skipRetry)
                        && !this.prepared) {
                    this.onPlayFailed();
					return true;
				}
                if ((this.playerListener != null) && (retried)) {
                    this.playerListener.onError(0);
					return true;
				}

				retried = true;
				this.play(sourceUrl, "2");
			} else if (paramInt1 == -38) {
                if (this.playerListener != null)
                    this.playerListener.onError(5001);
			} else {
                if (this.playerListener != null)
                    this.playerListener.onError(4100);
			}
		} catch (Exception localException) {
			Logger.error("AVPlayUI", localException.toString());
		}
		// Returning true marks the error handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1,
						  int paramInt2) {
		Log.i("AVPlayUI", "onInfo" + paramInt1);
		switch (paramInt1) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (this.playerListener != null)
                    this.playerListener.onBuffering(0);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (this.playerListener != null)
                    this.playerListener.onBuffering(100);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.player_load_net_check));
                break;
		}
		// False leaves the info unhandled. Only the buffering edges and MEDIA_INFO_UNKNOWN are
		// reported.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer) {
		Logger.info("AVPlayUI", "onPrepared..........");
        this.prepared = true;
        if (this.playerListener != null)
            this.playerListener.onPrepared();
	}

	@Override
	public void onSeekComplete(MediaPlayer paramMediaPlayer) {
        this.seeking = false;
        if (this.playerListener != null)
            this.playerListener.onSeekComplete();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer paramMediaPlayer,
								   int paramInt1, int paramInt2) {
		// MediaPlayer reports width 0 when the size is unknown. This guard keeps adjustVideoSize
		// from dividing by zero.
		if (paramInt1 <= 0)
			return;
		adjustVideoSize(paramInt1, paramInt2);
	}
}
