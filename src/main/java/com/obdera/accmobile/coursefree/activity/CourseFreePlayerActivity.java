/*
 * Plays one free course video, given by intent extras, in a small embedded player that can switch
 * to a fullscreen landscape layout. initViews binds the views and creates the
 * EncryptedVideoPlayer. onSurfaceCreated then attaches the surface and calls initControllers,
 * which checks the url, the network and the stored play mode before it starts playback or shows
 * the mobile-data prompt. Player callbacks arrive through playerListener and either go through
 * handler2 or act directly, toggling the loading view, error layout and progress text. Drag
 * gestures build a target in seekTarget and startPosition that onTouchStateChanged applies and
 * resets, and netCheckTag remembers a mobile-data confirmation for this screen.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.baseplayer.model.ControlButton;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.baseplayer.model.PlayState;
import com.obdera.accmobile.player.baseplayer.activity.BasePlayerFragmentActivity2;
import com.obdera.accmobile.player.ui.EncryptedVideoPlayer;
import com.obdera.accmobile.player.util.DisplayUtil;
import com.obdera.accmobile.player.util.PlayerTaskUtil;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;

public class CourseFreePlayerActivity extends BasePlayerFragmentActivity2 {

	/**
	 * surfaceview父容器
	 */
	private FrameLayout playerContainer;

	/**
	 * 播放器
	 */
	private EncryptedVideoPlayer player2;

	/**
	 * 用于慢放等转速选择提示跳转时间
	 */
	private int seekTarget;

	/**
	 * 用于调整播放速度，记录慢放或者快进的开始时间
	 */
	private int startPosition = -1;

	/**
	 * 是否对2G/3G网络确认过
	 * 
	 */
	private boolean netCheckTag = false;

	/**
	 * Course title from the "title" extra; it is shown in the title view and used as the
	 * CourseVideo title.
	 */
	private String videoName;

	/**
	 * Source address from the "url" extra; if it is empty, initControllers shows player_no_url
	 * instead of playing.
	 */
	private String videoUrl;

	@Override
	protected void initPlayer() {

		// Only the extras are read here; the player object itself is created in
		// unregisterBatteryReceiver.
		videoUrl = getIntent().getStringExtra("url");
		videoName = getIntent().getStringExtra("title");

	}

	@Override
	protected void onSpeedDrag(float ratio) {

		// The drag ratio is divided by 5 before it becomes a fraction of the duration, so a ratio
		// of 0.5 moves by a tenth of the video.
		adjustSeek(ratio / 5);

	}

	/**
	 * 调整进度，包括快进和慢放
	 */
	private void adjustSeek(float ratio) {
		// A startPosition of -1 means no drag is in progress. The first call of a drag captures
		// the current position (clamped to 0) as the base that later calls offset from, until
		// resetSeek sets it back to -1.
		if (startPosition == -1) {
			startPosition = player2.getCurrentPosition();
			if (startPosition < 0) {
				startPosition = 0;
			}
			views.fastForwardLayout.setVisibility(View.VISIBLE);
		}

		try {
			// The icon depends only on the sign of the offset: a positive offset shows fast
			// forward, and zero or negative shows rewind.
			if (player2.getDuration() * ratio > 0) {
				views.fastForwardIcon.setBackgroundResource(R.drawable.fast_foward);
			} else {
				views.fastForwardIcon.setBackgroundResource(R.drawable.fast_rewind);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Example: duration 600000 ms, start 120000 ms and ratio 0.1 give 60000 + 120000 = 180000
		// ms; a result above the duration or below 0 is clamped to those bounds.
		seekTarget = (int) (player2.getDuration() * ratio) + startPosition;
		if (seekTarget > player2.getDuration()) {
			seekTarget = player2.getDuration();
		} else if (seekTarget < 0) {
			seekTarget = 0;
		}

		// The seek bar and the progress text both preview the target while dragging; the real seek
		// waits for seekToTarget.
		updateSeekBar(seekTarget);
		startClock(seekTarget);
		views.fastForwardText.setText(Html
				.fromHtml("<font color='#249ff6'>"
						+ TimeUtil.formatTime(seekTarget / 1000)
						+ "</font>"
						+ "/"
						+ TimeUtil.formatTime(player2
								.getDuration() / 1000)));
		views.fastForwardText.invalidate();

	}

	private void updateSeekBar(int progress) {
		int total = player2.getDuration();
		// A duration of 0 falls back to a 180000 ms maximum so the bar still has a range.
		if (0 == total) {
			total = 180000;
		}
		views.seekBar.setMax(total);
		// Progress is applied only when it lies in [0, max), so a value equal to the full duration
		// leaves the bar where it was.
		if (progress >= 0 && progress < views.seekBar.getMax()) {
			views.seekBar.setProgress(progress);
		}
	}

	/**
	 * Reached only from onPlayerEvent, in play mode 0 before a mobile-data confirmation; UNDETECT
	 * enters the switch but matches no case.
	 */
	private void onNetworkChanged(PlayerEvent kind) {
		switch (kind) {
		case DETECT4G:
			if (player2 != null && player2.isPlaying()) {
				pausePlayback();
			}
			// On a mobile network, playback pauses and the mode prompt appears, with seeking
			// locked until the user chooses.
			views.changeModeLayout
					.setVisibility(View.VISIBLE);
			views.seekBar.setEnabled(false);
			break;
		case DETECTWIFI:
			views.changeModeLayout
					.setVisibility(View.GONE);
			views.seekBar.setEnabled(true);
			// On Wi-Fi, the prompt is removed, seeking is re-enabled and playback resumes through
			// resetPlayer.
			if (player2 != null) {
				resetPlayer();
			}
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.coursefree_player_activity);
	}

    @Override
    protected void onVolumeChanged(int currentVolume, int maxVolume) {

    }

    @Override
	protected void onBrightnessChanged(int currentLight, int maxLight) {

	}

	/**
	 * Creates the player. Before Honeycomb the holder first gets the push-buffers type that older
	 * platforms used for video. A new EncryptedVideoPlayer then gets playerListener and goes
	 * through the base controller setup, and the title is shown only when one was given.
	 */
	private void unregisterBatteryReceiver() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			views.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		player2 = new EncryptedVideoPlayer(activity, 0, null);
		player2.setPlayerListener(playerListener);
		// 初始化播放器控件
		initControllers(player2);
		// 显示标题
		if (!TextUtils.isEmpty(videoName)) {
			views.titleTextView.setText(videoName);
		}
	}

	/**
	 * 刷新进度文字
	 */
	private void startClock(int position) {
		// Position and duration are milliseconds divided by 1000 before formatting, and the
		// current part is coloured blue.
		views.progressTextView.setText(Html
				.fromHtml("<font color='#249ff6'>"
						+ TimeUtil.formatTime(position / 1000)
						+ "</font>"
						+ "/"
						+ TimeUtil.formatTime(player2
								.getDuration() / 1000)));
		views.progressTextView.invalidate();
	}

	/**
	 * Hides the drag preview and seeks to the accumulated target, in milliseconds.
	 */
	private void seekToTarget() {
		views.fastForwardLayout.setVisibility(View.GONE);
		player2.seekTo(seekTarget);
	}

	private void resetSeek() {
		startPosition = -1;
		views.fastForwardLayout.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on msg.what: 998 shows the loading view through initData, 997 hides it through
	 * releaseResources, and 131072 hides the controls.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 998:
				initData();
				break;
			case 997:
				releaseResources();
				break;
			case 131072:
				hideControls();
				break;
			case 994:
				if (handler2 != null) {

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private PlayerListener playerListener = new PlayerListener() {

		@Override
		public void onSeekComplete() {
		}

		@Override
		public void onBufferingUpdate(int percent) {
			// A buffering percent of 0 shows the loading view and any other percent hides it; both
			// go through handler2 instead of touching the views here.
			if (handler2 != null) {
				if (percent == 0) {
					handler2.sendEmptyMessage(998);
				} else {
					handler2.sendEmptyMessage(997);
				}
			}
		}

		@Override
		public boolean onError(int playerCallbackCode) {
			// Codes -1 and -3 show player_no_url, and -4 to -6 show file and storage errors. 4097
			// shows no-internet, -2 changes nothing visible, and 4099, 4100 and every other code
			// go to registerBatteryReceiver, which shows the connection error only while the
			// player is not prepared.
			if (playerCallbackCode == -1) {
				showError(R.string.player_no_url);
			} else if (playerCallbackCode == -2) {
				if (player2 != null) {
					if (player2.isPrepared()) {
					}
				}

			} else if (playerCallbackCode == -3) {
				showError(R.string.player_no_url);
			} else if (playerCallbackCode == -4) {
				showError(R.string.player_error_file);
			} else if (playerCallbackCode == -5) {
				showError(R.string.player_sdcard_notexists);
			} else if (playerCallbackCode == -6) {
				showError(R.string.player_file_notexists);
			} else if (playerCallbackCode == 4100) {
				registerBatteryReceiver();
			} else if (playerCallbackCode == 4097) {
				showError(R.string.global_no_internet);
			} else if (playerCallbackCode == 4099) {
				registerBatteryReceiver();
			} else {
				try {
					registerBatteryReceiver();
				} catch (Exception e) {
					Logger.error("BasePlayerActivity", e.toString());
				}
			}
			return false;
		}

		@Override
		public void onPrepared() {
			if (player2 == null) {
				Logger.debug("BasePlayerActivity", "onPrepared()----->avplayUI=null");
				return;
			}
			// Once prepared, the loading view is hidden, playback starts from position 0 and the
			// button switches to its stop image.
			releaseResources();
			player2.seek(0);

			views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
			player2.getSurfaceView().invalidate();

		}

		@Override
		public boolean onPlayingUpdate() {
			// Each playing tick hides a visible loading view and refreshes the bar and text
			// through refreshProgress.
			if (views.loadingView.getVisibility() == View.VISIBLE) {
				releaseResources();
			}
			refreshProgress();
			return false;
		}

		@Override
		public void onPlayStart() {
			// Schedules the controls to hide 10000 ms after playback starts, through message
			// 131072.
			handler2.sendEmptyMessageDelayed(131072, 10000);
		}

		@Override
		public void onCompletion() {
			// Keeps the player at the end and shows the play icon; resetPlayer afterwards takes its
			// completed branch and seeks to 0.
			if (player2 != null) {
				views.playButton.setBackgroundResource(R.drawable.vd_btn_play_n);
			}
		}

		@Override
		public void onProgressChanged(int progressSec, int timetots) {

		}

	};

	/**
	 * Checks run in this order: show loading, then the url, then network availability, then Wi-Fi.
	 * On mobile data with the play check on, a play mode of -1, or 0 without a confirmation on
	 * this screen, shows the mode prompt instead of playing. Any other mode, or the check turned
	 * off, plays through startPlayback, while Wi-Fi plays through playCourseVideo with a
	 * CourseVideo built from the url and title.
	 */
	protected void initControllers() {
		initData();
		if (StringUtil.isNotEmpty(videoUrl)) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (!NetworkUtil.isWifi(activity)) {
					if (AppPreferences.getInstance().isPlayCheck()) {
						int playMode = AppPreferences.getInstance().getPlayMode();
						if (playMode == -1
								|| (playMode == 0 && !netCheckTag)) {
							touchController.setHideControls(true);
							views.changeModeLayout
									.setVisibility(View.VISIBLE);
							releaseResources();
							views.seekBar.setEnabled(false);
						} else {
							startPlayback();
						}
					} else {
						startPlayback();
					}
				} else {
					CourseVideo video = new CourseVideo();
					video.setCourseTitle(videoName);
					video.setCwareId("1");
					video.setPlayUrl(videoUrl);
					player2.playCourseVideo(video, true, videoUrl, AppState.getDeviceToken(),"2");
				}
			} else {
				showError(R.string.global_no_internet);
			}
		} else {
			showError(R.string.player_no_url);
		}

	}

	private void startPlayback() {
		player2.playFile(videoUrl);
		releaseResources();

		views.changeModeLayout.setVisibility(View.GONE);
		handler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler2.sendEmptyMessage(994);
			}
		}, 2000);
	}

	private void refreshProgress() {
		// Does nothing while paused, so the bar and text stay at the last playing position.
		if (player2 != null && player2.isPlaying()) {
			updateSeekBar(player2.getCurrentPosition());
			int position = player2.getCurrentPosition() / 1000;
			int total = player2.getDuration() / 1000;

			String progressTime = TimeUtil.formatTime(position);
			String totalTime = TimeUtil.formatTime(total);
			views.progressTextView
					.setText(Html.fromHtml("<font color='#249ff6'>" + progressTime + "</font>" + "/"
							+ totalTime));
			// Shows the loading view whenever the player reports buffering during a progress refresh.
			if (player2.isBuffering()) {
				initData();
			}
		}
	}

	@Override
	protected void onSurfaceCreated(SurfaceHolder holder) {
		// 先把画面刷成黑色
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.BLACK);
		holder.unlockCanvasAndPost(canvas);
		initData();
		// The surface and holder must reach the player before initControllers starts playback.
		player2.setSurfaceView(views.surfaceView);
		player2.setSurfaceHolder(views.surfaceHolder);
		Logger.debug("BasePlayerActivity", "surfaceCreated............");
		if (playerListener != null) {
			// The error this shows is hidden again by initData at the start of initControllers on
			// the next line.
			playerListener.onError(-3);
		}
		initControllers();
	}

	@Override
	protected void initData() {
        // Showing the loading view also hides the error layout, so each retry clears a previous
        // error.
        views.loadingView.setVisibility(View.VISIBLE);
		views.errorLayout.setVisibility(View.GONE);

	}

	@Override
	protected void releaseResources() {
        views.loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onDoubleTap() {
		// A double tap pauses when playing; otherwise it resumes, or restarts a finished video,
		// through resetPlayer.
		if (player2 != null && player2.isPlaying()) {
			pausePlayback();
			ToastUtil.showMessage(activity, "视频已暂停");
		} else {
			ToastUtil.showMessage(activity, "视频开始播放");
			resetPlayer();
		}
	}

	/**
	 * 关闭播放器
	 */
	private void closePlayer() {
		Logger.debug("BasePlayerActivity", "关闭播放器，释放资源");
		// The player and its encoder are released before the activity finishes; with a null player
		// the method goes straight on.
		if (player2 != null) {
			player2.release();
			player2.releaseEncoder();
		}
		com.g.b.b_2.a(activity, "Player_Return");
		finish();
	}

	@Override
	protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	protected void onSurfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onSeekStart(SeekBar seekBar, int progress) {

	}

	@Override
	protected void onSeekStop(SeekBar seekBar, int progress) {
		// Seeks are ignored until the player is prepared; progress is in milliseconds because
		// updateSeekBar sets the bar's maximum to the duration.
		if (player2 == null || !(player2.isPrepared())) {
			return;
		}
		player2.seekTo(progress);
	}

	@Override
	protected void onSeekProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (player2 == null || !(player2.isPrepared())) {
			return;
		}
		try {
			startClock(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPlayerEvent(PlayerEvent kind) {
		switch (kind) {
		case PLUGIN:
			// PLUGIN resumes and hides the controls, and PLUGOUT pauses and shows them, both only
			// once the player is prepared.
			if (player2 != null && player2.isPrepared()) {
				resetPlayer();
				hideControls();
			}
			break;
		case PLUGOUT:
			if (player2 != null && player2.isPrepared()) {
				pausePlayback();
				showControls();
			}
			break;
		case DETECT4G:
		case DETECTWIFI:
		case UNDETECT:
			// Network events are passed on only in play mode 0 before a confirmation, so mode 1,
			// stored by NETALL, stops them.
			if (0 == AppPreferences.getInstance()
					.getPlayMode()) {// 流量网络且勾选了网络才触发
				if (!netCheckTag) {
					onNetworkChanged(kind);
				}
			}
			break;
		case KEYCODE_HEADSETHOOK:
			if (player2 != null) {
				if (player2.isPlaying()) {
					pausePlayback();
				} else {
					resetPlayer();
				}
			}
			break;
		}

	}

	@Override
	protected void pausePlayback() {
		if (player2 != null) {
			player2.pause();
		}
		views.playButton.setBackgroundResource(R.drawable.vd_btn_play_n);
	}

	@Override
	protected void resetPlayer() {
		// A completed video restarts from 0 only when the network is available; otherwise, if not
		// completed, playback continues with start.
		if (player2 != null && player2.isCompleted()) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				player2.seek(0);
				views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
			} else {
				showError(R.string.global_no_internet);
			}
		} else if (player2 != null) {
			player2.start();
			views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
		}

	}

	@Override
	protected void onControlClick(ControlButton btn) {
		switch (btn) {
		case LANDSPACEBACKBUTTON:
			// Both back buttons pause before closePlayer releases the player and finishes.
			pausePlayback();
			closePlayer();
			break;
		case PORTRAITBACKBUTTON:
			pausePlayback();
			closePlayer();
			break;
		case PLAYBUTTON:
			if (player2 != null && player2.isPlaying()) {
				pausePlayback();
			} else {
				resetPlayer();
			}
			break;
		case NETALL:
			// NETALL stores mode 1 so later mobile-data checks play without asking, while NETOLNY
			// only sets netCheckTag, which lasts for this activity instance; both then resume a
			// prepared player or rerun initControllers.
			AppPreferences.getInstance().setPlayMode(
					1); // 全程可使用流量
			if (player2 != null && player2.isPrepared()) {
				resetPlayer();
			} else {
				initControllers();
			}
			views.changeModeLayout.setVisibility(View.GONE);
			break;
		case NETOLNY:
			netCheckTag = true;
			if (player2 != null && player2.isPrepared()) {
				resetPlayer();
			} else {
				initControllers();
			}
			views.changeModeLayout.setVisibility(View.GONE);
			break;

		case RELOADE:
			views.errorLayout.setVisibility(View.GONE);
			initControllers();

			break;
		case CANCEL:
			finish();
			break;
		}
	}

	@Override
	protected void onTouchStateChanged(PlayState state) {
		try {
			// Only a positive target is applied; resetSeek then returns startPosition to -1 so the
			// next drag captures a fresh base.
			if (seekTarget > 0) {
				seekToTarget();
				seekTarget = 0;
			}
			resetSeek();
		} catch (Exception e) {
			Logger.error("BasePlayerActivity", e.toString());
		}

	}

	@Override
	protected void initViews() {
		touchController.setGestureEnabled(false);
		views.surfaceView = (SurfaceView) findViewById(R.id.float_player_surfaceview);
		playerContainer = (FrameLayout) findViewById(R.id.fp_player_view);
		((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).height = DisplayUtil.getScaledWidth(this);
		views.errorLayout = findViewById(R.id.player_error_layout);
		views.errorMessageText = (TextView) findViewById(R.id.tv_player_error_message);
		views.reloadButton = (TextView) findViewById(R.id.tv_player_btn);
		views.cancelButton = (TextView) findViewById(R.id.tv_playercancel_btn);
		views.loadingView = findViewById(R.id.loadingView);
		views.changeModeLayout = findViewById(R.id.change_model_layout);
		views.netCancelButton = findViewById(R.id.tv_cancel_btn);
		views.netOkButton = findViewById(R.id.tv_ok_btn);
		views.titleTextView = (TextView) findViewById(R.id.titleTextView);
		views.backButton = findViewById(R.id.backButton);
		views.smallBackButton = findViewById(R.id.iv_player_s_back);
		views.playButton = findViewById(R.id.samall_play_btn);
		views.progressTextView = (TextView) findViewById(R.id.small_progressTextView);
		views.seekBar = (SeekBar) findViewById(R.id.small_seekbar);
		views.fastForwardLayout = findViewById(R.id.ll_ff_layout);
		views.fastForwardIcon = (ImageView) findViewById(R.id.ff_player_icon);
		views.fastForwardText = (TextView) findViewById(R.id.ff_player_text);
		views.smallControlLayout = (ViewGroup) findViewById(R.id.samall_control_layout);
		views.fullscreenTitleLayout = (ViewGroup) findViewById(R.id.fullscreen_title_layout);
		findViewById(R.id.sysBatteryImage).setVisibility(View.GONE);
		views.sysTimeText = (TextView) findViewById(R.id.sysTimeText);
		findViewById(R.id.payButton).setVisibility(View.GONE);
		findViewById(R.id.videolist_view).setVisibility(View.GONE);
		// The small control layout serves as the active control layout.
		views.controlLayout = views.smallControlLayout;
		views.fullScreenButton = findViewById(R.id.full_screen_iv);
		// The player is created only after all views are bound, because its setup writes the title
		// into titleTextView.
		unregisterBatteryReceiver();
		showControls();
	}

	@Override
	protected void onViewsBound() {

	}

	@Override
	protected void onLandscapeLayout() {
		// Leaves fullscreen, locks portrait and restores the scaled height, with the small back
		// and fullscreen buttons visible again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) playerContainer
				.getLayoutParams();
		params.height = DisplayUtil.getScaledWidth(this);
		playerContainer.setLayoutParams(params);
		views.smallBackButton.setVisibility(View.VISIBLE);
		views.fullScreenButton.setVisibility(View.VISIBLE);
		showControls();
        views.fullscreenTitleLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPortraitLayout() {
		// Enters fullscreen landscape, with the container and surface filling the window; the
		// fullscreen button becomes invisible rather than gone, so it keeps its space.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) playerContainer
				.getLayoutParams();

		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) views.surfaceView
				.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        views.surfaceView.setLayoutParams(lp);

		playerContainer.setLayoutParams(params);

		views.smallBackButton.setVisibility(View.GONE);
		views.fullScreenButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected boolean isOrientationEnabled() {
		return true;
	}

	public void registerBatteryReceiver() {
		// Shows the connection error with a "重新加载" reload button only while the player exists and
		// is not prepared; the loading view is hidden in every case.
		if (null != player2 && !player2.isPrepared()) {
			pausePlayback();
			releaseResources();
			views.errorLayout.setVisibility(View.VISIBLE);
			views.errorMessageText.setText(getResources().getString(
					R.string.player_error_connection));
			views.cancelButton.setVisibility(View.GONE);
			views.reloadButton.setVisibility(View.VISIBLE);
			views.reloadButton.setText("重新加载");

		}
		try {
			releaseResources();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The PlayerTaskUtil setup in onStart and its shutdown in onStop both depend on
		// AppState.isSyncing(), so they pair up only if that flag is unchanged between them.
		if (AppState.isSyncing()) {
			PlayerTaskUtil.getInstance().setDate(this, AppState.getServerUrl());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (AppState.isSyncing()) {
			PlayerTaskUtil.getInstance().shutdown();
		}
	}

	/**
	 * Unlike registerBatteryReceiver, this hides the controls and the reload button and shows a
	 * cancel button labelled "关闭重试".
	 */
	public void showError(int errorResId) {
		releaseResources();
		hideControls();
		views.errorLayout.setVisibility(View.VISIBLE);
		views.errorMessageText.setText(getResources().getString(errorResId));
		views.reloadButton.setVisibility(View.GONE);
		views.cancelButton.setVisibility(View.VISIBLE);
		views.cancelButton.setText("关闭重试");
	}
}
