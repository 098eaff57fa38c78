/*
 * Plays a lesson video with Android's MediaPlayer and reports progress to the inherited player
 * listener, either directly from the given path or through a local decrypting proxy run by an
 * EncodeSession. play() picks the route. In proxy mode it configures and starts the session, and
 * the handler then polls every 50 ms until Encode reports the proxy running before it prepares.
 * Otherwise it decodes the file in place and prepares at once. MediaPlayer callbacks update the
 * shared prepared, playing and seeking flags that start, pause and seekTo check. A failed first
 * attempt is retried once through the direct route, and afterwards stop, reset and cleanupCache
 * encode the source file again if it was left unencoded.
 */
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

public class VideoPlayer extends BasePlayer implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {
	/**
	 * When false, the next resumeAt skips the automatic start once and sets this back to true.
	 */
	protected boolean autoStart = true;
	private MediaPlayer mediaPlayer;
	/**
	 * Proxy URL that the handler passes to MediaPlayer once the proxy is up.
	 */
	private String videoPath = "";
	private PlayInfo playInfo;
	/**
	 * Set on the first retry. It sends play() past the proxy route to direct decoding, and when a
	 * listener is set it turns a later failure into onError(0) instead of another attempt.
	 */
	private boolean retried = false;
	/**
	 * Path exactly as given to play(), kept so that retries and re-encoding use the file path
	 * rather than the proxy URL.
	 */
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
					// The proxy is not running yet, so check again in 50 ms; stop() removes this
					// pending message to end the polling.
					handler.sendEmptyMessageDelayed(0, 50);
				}

				break;
			}
		}
	};
	private EncodeSession encoder;
	boolean ready = true;

    public VideoPlayer(Activity hostActivity, int layoutId,
			PlayInfo info) {
        super(hostActivity, layoutId);
        this.activity = hostActivity;
        this.playInfo = info;
        this.encoder = new EncodeSession();
        // This player offers no playback speed control.
        this.speedSupported = false;

	}

	@Override
	public void start() {
        // startBlocked lets the base class hold playback back, and starting before onPrepared
        // would put MediaPlayer in an invalid state.
        if (!this.prepared || this.mediaPlayer == null || this.startBlocked) {
			return;
		}
        this.playing = true;
		this.mediaPlayer.start();
	}

	@Override
	public void setVolume(float volume) {

	}

	@Override
	public void resumeAt(int position) {
		if (this.mediaPlayer != null) {
			// Only a saved position strictly inside the clip is restored, so 0, 1 or anything at
			// or past the end plays on from the current position without the toast.
			if ((position > 1) && (position < mediaPlayer.getDuration())) {
				this.mediaPlayer.seekTo(position);
				ToastUtil.showToast(this.activity.getApplicationContext(),R.string.player_tip_lastposition);
			}
			// A false autoStart suppresses exactly one automatic start, and onStart is reported
			// either way.
			if (this.autoStart)
				start();
			else
				this.autoStart = true;
            if (this.playerListener != null)
                this.playerListener.onStart();
		}
	}

	@Override
	public void adjustVideoSize(int width, int height) {
        float screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        float screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        float widthScale = screenWidth / width;
		float heightScale = screenHeight / height;
		float scaledHeight;
		// Fits the video inside the screen and keeps its aspect ratio by taking the smaller scale.
		// For a 1920x1080 screen and a 640x480 video, 1.78 > 1.33, so the height scale 2.25 gives
		// 1440x1080. For a 1080x1920 screen and a 1280x720 video, the width scale 0.84375 gives
		// 1080x607.
		if (screenWidth / screenHeight > (float) width / height) {
            scaledHeight = height * heightScale;
            width = (int) (width * heightScale);
            height = (int) scaledHeight;
		} else {
            scaledHeight = height * widthScale;
            width = (int) (width * widthScale);
            height = (int) scaledHeight;
		}
        ViewGroup.LayoutParams params = this.videoView.getLayoutParams();
		params.width = width;
		params.height = height;
        this.videoView.setLayoutParams(params);
		Logger.info("AVPlayUI", "onVideoSizeChanged..........");
	}

	@Override
	public void play(String path, String mode) {
		Logger.info("avplayui", path);
		try {
            this.sourceUrl = path;
			// play through the local proxy at 127.0.0.1:11212
			if (AppPreferences.getInstance().isProxyPlay() && !retried) {
                this.encoder.setOnline(online);

                if (online) {
                    // Online, the key is taken from the URL and the proxy streams the remote
                    // source.
                    this.encoder.setOnlineKey(StringUtil.getKeyFromUrl(path));
					this.encoder.start();
					path = SsecUrlBuilder.buildSsecUrl(
							"127.0.0.1:11212", path);

				} else {

					File keyFile = new File(StringUtil.getKeyFilePath(path));
					// Offline, while a key file exists and keepKeyFile is false, the file is
					// re-encoded with the device key and the key file is deleted.
					if ((keyFile.exists()) && !(this.keepKeyFile(path))) {
						Encode.Encodefile4self(path,
								DeviceUtil.getDeviceKey(this.activity));
						if (!keyFile.delete())
							Logger.error("AVPlayUI", "delete key file error");

					}

					// A file that isEncode reports as 0 is also encoded with the device key, which
					// matches the local key given to the session below.
					if (Encode.isEncode(path) == 0) {

						int ret = Encode.Encodefile4self(sourceUrl,
								DeviceUtil.getDeviceKey(this.activity));
						Logger.info("AVPlayUI", "encodefile4self ret is:" + ret);
					}
					this.encoder.setLocalKey(DeviceUtil.getDeviceKey(this.activity));
					path = SsecUrlBuilder.buildSsecUrl(
							"127.0.0.1:11212", path);
					encoder.start();
				}
				this.videoPath = path;
				// Preparing waits until the handler sees the proxy running, and the return skips
				// the direct route.
				handler.sendEmptyMessageDelayed(0, 50);
				return;
			}
			// On the direct route, a file that isEncode reports as 1 is decoded in place with the
			// device key before MediaPlayer opens it. An exception from either route is logged and
			// falls through to the prepare below.
			int i = Encode.isEncode(path);
			if (i == 1) {
				int ret = Encode.Decodefile(path,
						DeviceUtil.getDeviceKey(this.activity));
				Logger.info("AVPlayUI", "decodefile ret is:" + ret);
			} else {
				int ret = i;
				Logger.info("AVPlayUI", "decodefile ret is" + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AVPlayUI", e.toString());
		}

		try {
			// resetPlayer leaves the player idle, as setDataSource requires. prepareAsync returns
			// at once, and onPrepared later sets prepared.
			this.resetPlayer();
			mediaPlayer.setDisplay(this.surfaceHolder);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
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
	public void setSpeed(float speed) {

	}


	@Override
	public void seekTo(int position) {
        if (!this.prepared || this.mediaPlayer == null)
			return;
        // Negative targets are ignored, and seeking stays true until onSeekComplete.
        if (position < 0)
			return;
        this.seeking = true;
        this.mediaPlayer.seekTo(position);
	}

	@Override
	public void stop() {
        // Ends any proxy polling first, so that the handler cannot build a new player after this
        // release.
        this.handler.removeMessages(0);
        if (this.mediaPlayer != null) {
            // MediaPlayer.stop is valid only once the player is prepared. Setting the field to
            // null after release makes resetPlayer build a new instance.
            if (this.prepared)
                this.mediaPlayer.stop();
			try {
                this.mediaPlayer.release();
			} catch (Exception e) {
				Logger.error("AVPlayUI", e.toString());
			}
		}
        this.started = false;
        this.seeking = false;
        this.prepared = false;
        this.playing = false;
		this.mediaPlayer = null;
		cleanupCache();
	}

	@Override
	public void cleanupCache() {
		// In proxy mode the session is stopped, and after a retry the directly decoded source is
		// encoded again if isEncode reports 0.
		if (AppPreferences.getInstance().isProxyPlay()) {
            this.encoder.stop();
			if (retried) {
				if (Encode.isEncode(sourceUrl) == 0) {
					int ret = Encode.Encodefile4self(sourceUrl,
							DeviceUtil.getDeviceKey(this.activity));
					Logger.info("AVPlayUI", "encodefile4self ret is:" + ret);
				}
			}
		} else {
            // Without the proxy, a lesson whose getTotalTime() returns 1 has videofile.mp4 under
            // its lesson link deleted.
            if ((this.playInfo != null)
                    && (this.playInfo.getTotalTime() == 1)) {

				FileUtil.delete(this.playInfo.getLessonLink() + File.separator
						+ "videofile.mp4");
			}
		}
	}

	@Override
	public void resetPlayer() {
		// The first call creates the player and wires every callback to this object.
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
		// As in cleanupCache, after a retry the source is encoded again if isEncode reports 0.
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
		// stop() clears prepared, so the !prepared test below always holds here and the give-up
		// check rests on playInfo and skipRetry alone.
		stop();
		if ((((this.playInfo != null) && (this.playInfo.getTotalTime() != 1))
                || this.skipRetry)
                && !this.prepared) {
            this.onPlayFailed();
            return;
		}
        // A failure after a retry goes to the listener as onError(0).
        if ((this.playerListener != null) && (retried)) {
            this.playerListener.onError(0);
            return;
		}

		// Retry once with the original path; retried steers play() to the direct route.
		retried = true;
		play(this.sourceUrl, "2");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info("AVPlayUI", "onCompletion..........");
        this.completed = true;
		// stop releases the player and cleans the cache before the listener hears of completion.
		stop();
		reset();

        if (this.playerListener != null)
            this.playerListener.onCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what,
						   int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		Logger.error("AVPlayUI", "onError.........." + what);
		try {
			// Code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN. It reports -2 and then follows the same
			// give-up-or-retry path as retryPlay.
			if (what == 1) {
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
			} else if (what == -38) {
                if (this.playerListener != null)
                    this.playerListener.onError(5001);
			} else {
                if (this.playerListener != null)
                    this.playerListener.onError(4100);
			}
		} catch (Exception e) {
			Logger.error("AVPlayUI", e.toString());
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what,
						  int extra) {
		Log.i("AVPlayUI", "onInfo" + what);
		switch (what) {
            // The start and end of buffering are reported as 0 and 100.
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
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info("AVPlayUI", "onPrepared..........");
        this.prepared = true;
        if (this.playerListener != null)
            this.playerListener.onPrepared();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
        this.seeking = false;
        if (this.playerListener != null)
            this.playerListener.onSeekComplete();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp,
								   int width, int height) {
		// Size reports with no width are skipped.
		if (width <= 0)
			return;
		adjustVideoSize(width, height);
	}
}
