/*
 * Plays one video, whose URL comes from the launching Intent, in a portrait box with a summary
 * fragment below it, and can switch to a landscape full-screen layout. The base activity calls the
 * hooks: initPlayer reads the Intent extras and adds the bottom fragment, onViewsBound creates the
 * player and wires the share button, and onSurfaceCreated hands the surface to the player and
 * calls preparePlay. preparePlay checks the URL, the connection and the mobile-data preference,
 * then plays, shows the mobile-data prompt, or shows an error layout. Player callbacks go through
 * playerListener, which posts messages to uiHandler to toggle the loading view and hide the lock
 * icon. Drag gestures build a target in seekBase and seekPosition, which is applied when the touch
 * ends; onDestroy releases the player and nulls the handler.
 */
package com.obdera.accmobile.player.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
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
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.net.request.ClassMessageRequest;
import com.obdera.accmobile.player.baseplayer.activity.BasePlayerFragmentActivity2;
import com.obdera.accmobile.player.baseplayer.model.ControlButton;
import com.obdera.accmobile.player.baseplayer.model.PlayState;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.ui.fragment.VideoSummaryFragment;
import com.obdera.accmobile.player.ui.widget.CenterToast;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.accmobile.player.util.DisplayUtil;
import com.obdera.accmobile.player.util.PlayerTaskUtil;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.state.ViewState;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import org.simple.eventbus.EventBus;

public class MediaPlayerActivity extends BasePlayerFragmentActivity2 implements StateBindable {
    private EncryptedVideoPlayer videoPlayer;
    /**
     * Set when the user taps the NETOLNY choice on the mobile-data prompt. While it is true,
     * preparePlay, startPlayback and the DETECT4G event do not show the prompt. HONEKEY,
     * SCREENLOCK and onDestroy clear it.
     */
    private boolean mobileDataDenied;
    private String title = "";
    private String webUrl = "";
    /**
     * Stays empty until addBottomFragment reads the "url" extra. preparePlay shows player_no_url
     * when it is empty, and handleNetworkChoice skips playback.
     */
    private String videoUrl = "";
    private String brief = "";
    private String summary = "";
    /*** 用来指示是哪个界面跳转到播放器 */
    private int fromPage;
    /**
     * Last playing position in ms, recorded by updateProgress. onPrepared and the stopped branch
     * of resetPlayer restart from here through playFrom. onDestroy resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * Drag target in ms, computed by seekBy and clamped to [0, duration]. onTouchStateChanged
     * applies it only when it is above 0, then zeroes it, so a drag that ends at exactly 0 is
     * never sent to the player.
     */
    private int seekPosition;
    /**
     * -1 means no drag is in progress. The first seekBy of a gesture captures the current position
     * here, and resetSeek puts back -1 at the end of the touch.
     */
    private int seekBase = -1;

    private TextView smallProgressText;

    private RelativeLayout smallTitleLayout;
    private RelativeLayout videoContainer;
    /**
     * Replaced by setLayoutFullScreen when entering full screen. The small-screen branch builds a
     * fresh params object instead.
     */
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout guideLayout;
    private View guideView;
    private FrameLayout bottomContainer;
    private ImageView shareButton;

    public static int MODE_NORMAL = 0;
    public static int MODE_FULLSCREEN = 1;
    /** 直播回放：与 MODE_NORMAL 一样显示网页简介 */
    public static int FROM_WEBCAST = MODE_NORMAL;
    private VideoSummaryFragment bottomFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.player_small_screen_activity);
    }


    @Override
    protected void initViews() {
        playerState.setFullScreen(false);
        videoContainer = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
        // Height comes from DisplayUtil.getScaledWidth, so the portrait box spans the full width
        // with a height derived from the screen width.
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScaledWidth(this));
        videoContainer.setLayoutParams(containerParams);
        guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        views.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        views.landBottomLayout = (ViewGroup) findViewById(R.id.rl_bottom_land);
        views.smallControlLayout = (ViewGroup) findViewById(R.id.samall_control_layout);
        views.fullScreenTitleLayout = (ViewGroup) findViewById(R.id.fullscreen_title_layout);
        views.backButton = findViewById(R.id.backButton);
        views.smallBackButton = findViewById(R.id.iv_player_s_back);
        // The shopping, video list, pay, next, paper and settings controls of the shared layout
        // are hidden because this screen has no handling for them.
        findViewById(R.id.shoppingBtn_layout).setVisibility(View.GONE);
        views.titleText = (TextView) findViewById(R.id.titleTextView);
        views.batteryImage = (ImageView) findViewById(R.id.sysBatteryImage);
        views.sysTimeText = (TextView) findViewById(R.id.sysTimeText);
        findViewById(R.id.videolist_view).setVisibility(View.GONE);
        findViewById(R.id.payButton).setVisibility(View.GONE);
        views.playButton = findViewById(R.id.playButton);
        views.trackSeekBar = (SeekBar) findViewById(R.id.trackSeekbar);
        views.progressText = (TextView) findViewById(R.id.progressTextView);
        findViewById(R.id.nextButton).setVisibility(View.GONE);
        findViewById(R.id.paper_btn).setVisibility(View.GONE);
        findViewById(R.id.video_setting).setVisibility(View.GONE);
        views.fullScreenButton = findViewById(R.id.full_screen_iv);
        smallProgressText = (TextView) findViewById(R.id.small_progressTextView);
        views.loadingView = findViewById(R.id.loadingView);
        views.changeModelLayout = findViewById(R.id.change_model_layout);
        views.cancelButton = findViewById(R.id.tv_cancel_btn);
        views.okButton = findViewById(R.id.tv_ok_btn);
        guideView = findViewById(R.id.guide_layout);
        bottomContainer = (FrameLayout) findViewById(R.id.fl_player_bottom);

        views.brightVolumeLayout = (ViewGroup) findViewById(R.id.bright_volume_layout);
        views.brightVoiceIcon = (ImageView) findViewById(R.id.iv_brightvoice_icon);
        views.voiceSeekBar = (SeekBar) findViewById(R.id.voice_sbar);

        views.smallSeekBar = (SeekBar) findViewById(R.id.small_seekbar);
        views.smallPlayButton = findViewById(R.id.samall_play_btn);

        views.lockImage = (ImageView) findViewById(R.id.lock_image);

        smallTitleLayout = (RelativeLayout) findViewById(R.id.small_title_layout);
        smallTitleLayout.setVisibility(View.VISIBLE);
        views.smallControlLayout.setVisibility(View.VISIBLE);
        // The lock icon starts hidden. It is shown only by the base class, and several uiHandler
        // messages hide it again.
        views.lockImage.setVisibility(View.GONE);

        views.titleText.setText(title);
        views.fastForwardLayout = findViewById(R.id.ll_ff_layout);
        views.fastForwardIcon = (ImageView) findViewById(R.id.ff_player_icon);
        views.fastForwardText = (TextView) findViewById(R.id.ff_player_text);
        views.batteryImage.setVisibility(View.GONE);

        views.errorLayout = findViewById(R.id.player_error_layout);
        views.errorMessageText = (TextView) findViewById(R.id.tv_player_error_message);
        views.reloadButton = (TextView) findViewById(R.id.tv_player_btn);
        views.errorCancelButton = (TextView) findViewById(R.id.tv_playercancel_btn);
        shareButton = (ImageView) findViewById(R.id.player_share_btn);
        shareButton.setVisibility(View.VISIBLE);
        // Tapping the full-screen guide overlay dismisses it, stores the shown flag in
        // preferences, and brings the controller back, which onPortraitLayout hid before showing
        // the guide.
        guideLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                guideLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().setPlayerGuideShown();
                showController();
            }
        });
    }


    @Override
    protected void initData() {
        // Marks the start of loading: it hides any error layout and shows the spinner. uiHandler
        // message 998, preparePlay and handleNetworkChoice call it.
        views.errorLayout.setVisibility(View.GONE);
        views.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {
        // Only hides the loading spinner. It is the counterpart of initData after playback starts,
        // on errors, and when the mobile-data prompt appears.
        views.loadingView.setVisibility(View.GONE);
    }


    /**
     * Copies the Intent extras into fields and passes them to a new VideoSummaryFragment in
     * fl_player_bottom. If the Intent is null, the fields keep their initial values. brief is
     * stored with putSerializable here and with putString in getBottomArguments; both hold the
     * same String.
     */
    private void addBottomFragment() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fromPage = intent.getIntExtra("from", 0);
            brief = intent.getStringExtra("brief");
            summary = intent.getStringExtra("summary");
            title = intent.getStringExtra("title");
            webUrl = intent.getStringExtra("webUrl");
            videoUrl = intent.getStringExtra("url");
            bottomFragment = new VideoSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", fromPage);
            bundle.putString("webUrl", webUrl);
            bundle.putSerializable("brief", brief);
            bundle.putString("summary", summary);
            bottomFragment.setArguments(bundle);
            addFragment(bottomFragment, R.id.fl_player_bottom);
        }
    }

    @Override
    public void bindState(ViewState state) {
    }

    /**
     * Records the mode in playerState, then resizes videoContainer. Full screen fills the parent
     * in both directions, and small screen goes back to full width with the scaled height used in
     * initViews.
     */
    public void setLayoutFullScreen(boolean isFullScreen) {
        playerState.setFullScreen(isFullScreen);
        if (isFullScreen) {
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(containerParams);
            videoContainer.postInvalidate();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScaledWidth(this));
            videoContainer.setLayoutParams(params);
            videoContainer.postInvalidate();
        }
    }

    @Override
    protected void onControlClick(ControlButton controlId) {
        switch (controlId) {
            case LANDSPACEBACKBUTTON:
                // Both back buttons pause before exitPlayer finishes the activity.
                pausePlayback();
                exitPlayer();
                break;
            case PORTRAITBACKBUTTON:
                pausePlayback();
                exitPlayer();
                break;
            case PLAYBUTTON:
                // Toggles playback. When not playing, resetPlayer either restarts a stopped player
                // from currentPosition or resumes a paused one.
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    resetPlayer();
                }
                break;
            case NETOLNY:
            case NETALL:
                handleNetworkChoice(controlId);
                break;
            // Lock is ignored until the player is prepared. Locking while playing hides the
            // controller and, after 3 s, message 999 hides the lock icon. Unlocking shows the
            // controller in both branches.
            case LOCK:
                if (videoPlayer != null && !videoPlayer.isPrepared()) {
                    break;
                }
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    if (playerState.isLocked()) {
                        CenterToast.showMessage(activity, "已解锁");
                        views.lockImage.setImageResource(R.drawable.vd_btn_jiesuo);
                        playerState.setLocked(false);
                        showController();
                    } else {
                        CenterToast.showMessage(activity, "已锁屏");
                        views.lockImage.setImageResource(R.drawable.vd_btn_suo);
                        playerState.setLocked(true);
                        hideController();
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                } else {
                    if (playerState.isLocked()) {
                        CenterToast.showMessage(activity, "已解锁");
                        views.lockImage.setImageResource(R.drawable.vd_btn_jiesuo);
                        playerState.setLocked(false);
                        showController();
                    } else {
                        CenterToast.showMessage(activity, "已锁屏");
                        views.lockImage.setImageResource(R.drawable.vd_btn_suo);
                        playerState.setLocked(true);
                        // When paused, locking keeps the control layout visible if it was showing,
                        // or hides it and the lock icon if the controller was hidden. It then
                        // marks the controller as not visible and hides the overlay.
                        if (playerState.isControllerHidden()) {
                            views.controlLayout.setVisibility(View.GONE);
                            views.lockImage.setVisibility(View.GONE);
                        } else {
                            views.controlLayout.setVisibility(View.VISIBLE);
                        }
                        playerState.setControllerVisible(false);
                        if (overlayController != null) {
                            overlayController.hide();
                        }
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                }
                break;
            // Retry from the connection error layout: clear the error and run the full preparePlay
            // checks again.
            case RELOADE:
                views.errorLayout.setVisibility(View.GONE);
                preparePlay();
                break;
            case CANCEL:
                // CANCEL is the only button left on the layout that showError builds, so that
                // error ends the player.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The holder is stored before it is passed to the player. onError(-3) shows the player_no_url
     * error layout, but preparePlay starts with initData, which hides it again, so the final state
     * comes from preparePlay's own branch.
     */
    @Override
    protected void onSurfaceCreated(SurfaceHolder holder) {
        views.surfaceHolder = holder;
        initData();
        videoPlayer.setSurfaceView(views.surfaceView);
        videoPlayer.setSurfaceHolder(views.surfaceHolder);
        Logger.info("BasePlayerActivity", "surfaceCreated............");
        if (playerListener != null) {
            playerListener.onError(-3);
        }
        preparePlay();
    }

    @Override
    protected void onSurfaceDestroyed(SurfaceHolder holder) {
        // A stop here makes isStopped true, so the next resetPlayer reconnects with
        // playFrom(currentPosition) instead of resume.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    protected void onSeekProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        if (videoPlayer != null) {
            // Text updates wait for prepare because updateSeekText reads getDuration.
            if (videoPlayer.isPrepared()) {
                try {
                    updateSeekText(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the same "current/total" text to the small and full-screen labels, with the current
     * part in blue. Both values are ms divided by 1000, so position 65000 passes 65 seconds to
     * formatTime.
     */
    private void updateSeekText(int position) {
        smallProgressText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(position / 1000) + "</font>/" + TimeUtil.formatTime(videoPlayer.getDuration() / 1000)));
        smallProgressText.invalidate();
        views.progressText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(position / 1000) + "</font>/" + TimeUtil.formatTime(videoPlayer.getDuration() / 1000)));
        views.progressText.invalidate();
    }

    @Override
    protected void onSeekStart(SeekBar seekBar, int progress) {

    }

    /**
     * updateSeekBar sets the bar max to the duration in ms, so progress is already a ms position
     * for seekTo.
     */
    @Override
    protected void onSeekStop(SeekBar seekBar, int progress) {
        if (videoPlayer != null) {
            if (videoPlayer.isPrepared()) {
                videoPlayer.seekTo(progress);
            }
        }
    }

    /**
     * Called when the gesture ends. It applies any pending drag target, then resetSeek clears
     * seekBase so the next drag measures from the new current position. Errors are logged and not
     * rethrown.
     */
    @Override
    protected void onTouchStateChanged(PlayState state) {
        try {
            if (seekPosition > 0) {
                applySeek();
                seekPosition = 0;
            }
            resetSeek();
        } catch (Exception e) {
            Logger.error("BasePlayerActivity", e.toString());
        }
    }

    @Override
    protected void onPlayerEvent(PlayerEvent evt) {
        switch (evt) {
            // If the player is not playing when this event arrives, it is flagged as
            // background-paused. The NETOLNY refusal is also cleared, so the mobile-data prompt
            // can appear again.
            case HONEKEY:
                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                    videoPlayer.setBackgroundPaused(true);
                }
                mobileDataDenied = false;
                break;
            case PLUGIN:
                // PLUGIN resumes and hides the controls, and PLUGOUT pauses and shows them. Both
                // act only on a prepared player.
                if (videoPlayer != null && videoPlayer.isPrepared()) {
                    resetPlayer();
                    hideController();
                }
                break;
            case PLUGOUT:
                if (videoPlayer != null && videoPlayer.isPrepared()) {
                    pausePlayback();
                    showController();
                }
                break;
            case SCREENLOCK:
                mobileDataDenied = false;
                break;
            // Same play/pause toggle as the headset hook branch of onKeyDown.
            case KEYCODE_HEADSETHOOK:
                if (videoPlayer != null) {
                    if (videoPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        resetPlayer();
                    }
                }
                break;

            case DETECT4G:
            case UNDETECT:
            case DETECTWIFI:
                handleNetworkEvent(evt);
                break;
            default:
                break;
        }
    }

    /**
     * DETECT4G pauses playback and, unless the stored mode is 1 or the user refused earlier, shows
     * the mobile-data prompt and disables both seek bars. DETECTWIFI hides the prompt, re-enables
     * the bars and resumes through resetPlayer.
     */
    private void handleNetworkEvent(PlayerEvent event) {
        switch (event) {
            case DETECT4G:
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    pausePlayback();
                }
                if (AppPreferences.getInstance().getMobilePlayMode() != 1 && !mobileDataDenied) {
                    views.changeModelLayout.setVisibility(View.VISIBLE);
                    views.trackSeekBar.setEnabled(false);
                    views.smallSeekBar.setEnabled(false);
                }
                break;
            case DETECTWIFI:
                views.changeModelLayout.setVisibility(View.GONE);
                views.trackSeekBar.setEnabled(true);
                views.smallSeekBar.setEnabled(true);
                if (videoPlayer != null) {
                    resetPlayer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the two buttons of the mobile-data prompt. It first unlocks, hides the prompt and
     * re-enables the seek bars.
     */
    private void handleNetworkChoice(ControlButton controlId) {
        playerState.setLocked(false);
        views.changeModelLayout.setVisibility(View.GONE);
        views.trackSeekBar.setEnabled(true);
        views.smallSeekBar.setEnabled(true);
        switch (controlId) {
            case NETOLNY:
                // The refusal lasts only for this activity instance and is not written to
                // preferences.
                mobileDataDenied = true;
                break;
            case NETALL:
                // Stored in preferences, so later preparePlay calls skip the prompt: the alert
                // check fails and the mode is 1.
                AppPreferences.getInstance().setMobileNetworkAlert(false);
                AppPreferences.getInstance().setMobilePlayMode(1);
                break;
            default:
                break;
        }
        // Playback restarts with play(videoUrl), not playFrom. The spinner is shown first only
        // when nothing is already playing.
        if (videoPlayer != null && StringUtil.isNotEmpty(videoUrl)) {
            if (!videoPlayer.isPlaying()) {
                initData();
            }
            videoPlayer.play(videoUrl);
        }
    }

    @Override
    protected void onVolumeChanged(int currentVolume, int maxVolume) {

    }

    @Override
    protected void onBrightnessChanged(int currentBrightness, int maxBrightness) {

    }

    /**
     * The drag value is divided by 5 before seekBy treats it as a fraction of the duration. For
     * example, vol 0.5 gives 0.1, which is 60000 ms on a 600000 ms video.
     */
    @Override
    protected void onSpeedDrag(float vol) {
        float vol2 = vol / 5.0F;
        seekBy(vol2);
    }

    /**
     * Assumes videoPlayer is non-null, unlike most methods here. It builds an absolute target from
     * the position captured at the start of the drag plus a duration-scaled offset.
     */
    private void seekBy(float vol) {
        // The base is captured once per gesture and clamped to at least 0. The fast-forward panel
        // is shown at the same time.
        if (seekBase == -1) {
            seekBase = videoPlayer.getCurrentPosition();
            if (seekBase < 0) {
                seekBase = 0;
            }
            views.fastForwardLayout.setVisibility(View.VISIBLE);
        }
        try {
            // The sign of duration times vol picks the forward or rewind icon. OutOfMemoryError
            // from loading the drawable is caught and the seek still proceeds.
            if (videoPlayer.getDuration() * vol > 0) {
                views.fastForwardIcon.setBackgroundResource(R.drawable.fast_foward);
            } else {
                views.fastForwardIcon.setBackgroundResource(R.drawable.fast_rewind);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Example: base 30000, duration 600000, vol -0.1 gives -60000 + 30000 = -30000, which is
        // clamped to 0. A target past the duration is clamped to the duration.
        seekPosition = (int) (videoPlayer.getDuration() * vol) + seekBase;
        if (seekPosition > videoPlayer.getDuration()) {
            seekPosition = videoPlayer.getDuration();
        } else if (seekPosition < 0) {
            seekPosition = 0;
        }
        updateSeekBar(seekPosition);
        updateSeekText(seekPosition);
        views.fastForwardText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(seekPosition / 1000) + "</font>/" + TimeUtil.formatTime(videoPlayer.getDuration() / 1000)));
        views.fastForwardText.invalidate();
    }

    // 时长未知时以 180000 毫秒作为进度条最大值
    private void updateSeekBar(int position) {
        int duration = videoPlayer.getDuration();
        if (duration == 0) {
            duration = 180000;
        }
        views.trackSeekBar.setMax(duration);
        views.smallSeekBar.setMax(duration);
        // Progress is set only for positions in [0, max). Example: with duration 0 the max becomes
        // 180000, so a position of 200000 leaves both bars where they were.
        if (position >= 0 && position < views.trackSeekBar.getMax()) {
            views.trackSeekBar.setProgress(position);
            views.smallSeekBar.setProgress(position);
        }
    }

    /**
     * Ends a drag without seeking: the next seekBy takes a new base and the panel is hidden.
     */
    private void resetSeek() {
        seekBase = -1;
        views.fastForwardLayout.setVisibility(View.GONE);
    }

    /**
     * seekPosition is in ms, from seekBy.
     */
    private void applySeek() {
        views.fastForwardLayout.setVisibility(View.GONE);
        videoPlayer.seekTo(seekPosition);
    }

    @Override
    protected void onDoubleTap() {

    }

    /**
     * Hides the spinner and the controller, then shows the message with only the cancel button.
     * The reload button is hidden here, so a retry goes through CANCEL, which finishes the
     * activity.
     */
    public void showError(int messageRes) {
        releaseResources();
        hideController();
        views.errorLayout.setVisibility(View.VISIBLE);
        views.errorMessageText.setText(getResources().getString(messageRes));
        views.reloadButton.setVisibility(View.GONE);
        views.errorCancelButton.setText("关闭重试");
    }

    /**
     * Checks in order: a non-empty URL, then a connection, then Wi-Fi. On Wi-Fi it plays directly.
     * On other networks, startPlayback runs unless the alert preference is on, the mode is not 1
     * and the user has not refused. In that case the prompt is shown instead.
     */
    protected void preparePlay() {
        initData();
        if (StringUtil.isNotEmpty(videoUrl)) {
            if (NetworkUtil.isConnected(activity)) {
                if (!NetworkUtil.isWifi(activity)) {
                    if (AppPreferences.getInstance().isMobileNetworkAlert()) {
                        if (AppPreferences.getInstance().getMobilePlayMode() != 1 && !mobileDataDenied) {
                            // Playback does not start on this path. The player stays idle behind
                            // the prompt until NETOLNY or NETALL reaches handleNetworkChoice,
                            // which unlocks and plays.
                            playerState.setLocked(true);
                            views.changeModelLayout.setVisibility(View.VISIBLE);
                            releaseResources();
                            views.trackSeekBar.setEnabled(false);
                            views.smallSeekBar.setEnabled(false);
                        } else {
                            startPlayback();
                        }
                    } else {
                        startPlayback();
                    }
                } else {
                    // The Wi-Fi path skips startPlayback, so the delayed 994 message is not
                    // posted.
                    videoPlayer.play(videoUrl);
                }
            } else {
                showError(R.string.global_no_internet);
            }
        } else {
            showError(R.string.player_no_url);
        }
    }

    /**
     * Starts the stream and hides the spinner. If the stored mode is not 1 and the user has not
     * refused, the mobile-data layout is also shown over the started playback.
     */
    private void startPlayback() {
        videoPlayer.play(videoUrl);
        releaseResources();
        if (AppPreferences.getInstance().getMobilePlayMode() != 1 && !mobileDataDenied) {
            views.changeModelLayout.setVisibility(View.VISIBLE);
        }
        // After 2 s, message 994 hides the lock icon.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(994);
            }
        }, 2000);
    }

    /**
     * Leaves full screen: it clears the window full-screen flag, requests portrait, restores the
     * small title and controls, and shrinks the container back to the scaled box. The back key in
     * full screen calls this after disabling the orientation sensor.
     */
    @Override
    protected void onLandscapeLayout() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        guideLayout.setVisibility(View.GONE);
        views.fullScreenTitleLayout.setVisibility(View.GONE);
        views.landBottomLayout.setVisibility(View.GONE);
        views.smallControlLayout.setVisibility(View.VISIBLE);
        views.trackSeekBar.setVisibility(View.GONE);
        views.lockImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setLayoutFullScreen(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        views.surfaceView.setLayoutParams(params);
    }

    /**
     * Enters full screen: it sets the window full-screen flag, requests landscape, swaps in the
     * full-screen title and bottom bar, and rebinds the overlay controller to the shared
     * playerState.
     */
    @Override
    protected void onPortraitLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        smallTitleLayout.setVisibility(View.GONE);
        views.fullScreenTitleLayout.setVisibility(View.VISIBLE);
        views.landBottomLayout.setVisibility(View.VISIBLE);
        views.smallControlLayout.setVisibility(View.GONE);
        if (overlayController != null) {
            overlayController.bind(playerState);
        }
        setLayoutFullScreen(true);
        // While the stored guide state is 0, the controller is hidden and the guide overlay is
        // shown. Tapping the overlay calls setPlayerGuideShown and shows the controller.
        if (AppPreferences.getInstance().getPlayerGuideState() == 0) {
            hideController();
            guideLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        views.surfaceView.setLayoutParams(params);
    }

    @Override
    protected boolean isOrientationEnabled() {
        return true;
    }

    /**
     * The play-icon swap happens even with no player, so the buttons show the paused state.
     */
    @Override
    protected void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        views.playButton.setBackgroundResource(R.drawable.vd_btn_play_n);
        views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_play_n);
    }

    /**
     * A stopped player needs a new connection: it restarts from currentPosition when connected, or
     * shows the no-internet error. Otherwise it resumes. Both started paths show the stop icon.
     */
    @Override
    protected void resetPlayer() {
        if (videoPlayer != null && videoPlayer.isStopped()) {
            if (NetworkUtil.isConnected(activity)) {
                videoPlayer.playFrom(currentPosition);
                views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
                views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            } else {
                showError(R.string.global_no_internet);
            }
        } else {
            if (videoPlayer != null) {
                videoPlayer.resume();
                views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
                views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            }
        }
    }

    /**
     * Rebuilds the same values addBottomFragment passes to the fragment, from the current fields.
     */
    @Override
    public Bundle getBottomArguments() {
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        args.putString("brief", brief);
        args.putString("summary", summary);
        args.putInt("from", fromPage);
        return args;
    }

    /**
     * Logs and finishes the activity. Cleanup of the player and handler happens in onDestroy.
     */
    private void exitPlayer() {
        Logger.info("BasePlayerActivity", "关闭播放器，释放资源");
        com.g.b.b_2.a(activity, "Player_Return");
        finish();
    }

    /**
     * 连接失败时显示错误布局和重新加载按钮。
     */
    public void showConnectionError() {
        if (videoPlayer != null && !videoPlayer.isPrepared()) {
            pausePlayback();
            releaseResources();
            views.errorLayout.setVisibility(View.VISIBLE);
            views.errorMessageText.setText(getResources().getString(R.string.player_error_connection));
            views.errorCancelButton.setVisibility(View.GONE);
            views.reloadButton.setVisibility(View.VISIBLE);
            views.reloadButton.setText("重新加载");
        }
        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps player callbacks onto UI changes. onDestroy sets this field to null, and
     * onSurfaceCreated checks it before use.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onPlayStart() {
            // After 10 s, message 131072 hides the controller and the lock icon.
            uiHandler.sendEmptyMessageDelayed(131072, 10000);
        }

        @Override
        public void onLoadingChanged(final int how) {
            if (uiHandler != null) {
                // how 0 sends 998, which shows the spinner, and any other value sends 997, which
                // hides it. Routing through uiHandler runs the view change on the thread that
                // created the handler.
                if (how == 0) {
                    uiHandler.sendEmptyMessage(998);
                } else {
                    uiHandler.sendEmptyMessage(997);
                }
            }
        }

        @Override
        public boolean onProgressUpdate() {
            // The first progress tick after loading hides the spinner. The position and labels are
            // refreshed through updateProgress.
            if (views.loadingView.getVisibility() == View.VISIBLE) {
                releaseResources();
            }
            updateProgress();
            return false;
        }

        @Override
        public boolean onError(final int what) {
            // -1 and -3 show the missing-URL error, and -2 does nothing. 4100, 4099 and any
            // unlisted code show the connection error, 4097 shows no internet, and 54001 re-runs
            // preparePlay. The method returns false in all cases.
            if (what == -1) {
                showError(R.string.player_no_url);
            } else if (what == -2) {
                if (videoPlayer != null && videoPlayer.isPrepared()) {
                }
            } else if (what == -3) {
                showError(R.string.player_no_url);
            } else if (what == -4) {
                showError(R.string.player_error_file);
            } else if (what == -5) {
                showError(R.string.player_sdcard_notexists);
            } else if (what == -6) {
                showError(R.string.player_file_notexists);
            } else if (what == 4100) {
                showConnectionError();
            } else if (what == 4097) {
                showError(R.string.global_no_internet);
            } else if (what == 4099) {
                showConnectionError();
            } else if (what == 54001) {
                preparePlay();
            } else {
                try {
                    showConnectionError();
                } catch (Exception e) {
                    Logger.error("BasePlayerActivity", e.toString());
                }
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(final int currentPos, final int buffingPos) {

        }

        @Override
        public void onPrepared() {
            // Starts from currentPosition: 0 on first play, or the last recorded position after a
            // reconnect.
            if (videoPlayer == null) {
                Logger.info("BasePlayerActivity", "onPrepared()----->avplayUI=null");
            } else {
                releaseResources();
                videoPlayer.playFrom(currentPosition);
                views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
                views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
                videoPlayer.getDisplayView().invalidate();
            }

        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onStopPlayback() {
            // Stopping here makes the next resetPlayer take the reconnect path.
            if (videoPlayer != null) {
                videoPlayer.stop();
            }
        }

    };

    /**
     * 998 shows loading and 997 hides it. 994, 999 and 131076 hide the lock icon. 131072 also
     * hides the controller. Other codes only reach super.handleMessage.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 998:
                    initData();
                    break;
                case 997:
                    releaseResources();
                    break;
                case 994:
                    if (uiHandler != null) {

                    }
                    views.lockImage.setVisibility(View.GONE);
                    break;
                case 999:
                    views.lockImage.setVisibility(View.GONE);
                    break;
                case 131072:
                    hideController();
                    if (views.lockImage.getVisibility() == View.VISIBLE) {
                        views.lockImage.setVisibility(View.GONE);
                    }
                    break;
                case 131076:
                    views.lockImage.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateProgress() {
        // Runs only while playing. It syncs both seek bars and labels, and records currentPosition
        // so a later stop and restart resumes there.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            updateSeekBar(videoPlayer.getCurrentPosition());
            int currentTime1 = videoPlayer.getCurrentPosition() / 1000;
            int totalTime1 = videoPlayer.getDuration() / 1000;
            String currentTime = TimeUtil.formatTime(currentTime1);
            String totalTime = TimeUtil.formatTime(totalTime1);
            currentPosition = videoPlayer.getCurrentPosition();
            views.progressText.setText(Html.fromHtml("<font color='#249ff6'>" + currentTime + "</font>/" + totalTime));
            smallProgressText.setText(Html.fromHtml("<font color='#249ff6'>" + currentTime + "</font>/" + totalTime));
            // When the player reports that it should pause, the pause also swaps the buttons to
            // the play icon.
            if (videoPlayer.shouldPause()) {
                pausePlayback();
            }
        }
    }

    /**
     * An exception from super.onDestroy is caught so the rest of the cleanup still runs.
     */
    @Override
    protected void onDestroy() {

        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregisters from EventBus and cancels pending requests tagged "BasePlayerActivity".
        EventBus.getDefault().unregister(this);
        Logger.info("BasePlayerActivity", "onDestroy");
        mobileDataDenied = false;
        BaseApplication.getInstance().cancelPendingRequests("BasePlayerActivity");

        // The surface is released before the player itself.
        if (videoPlayer != null) {
            videoPlayer.releaseSurface();
            videoPlayer.release();
        }
        // Pending delayed messages (999, 994, 131072) are dropped before the handler is nulled, so
        // they cannot reach released views.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
        videoPlayer = null;
        playerListener = null;
        currentPosition = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back returns to the small layout instead of closing. In both branches,
        // the key then still goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerState.isFullScreen()) {
                orientationSensor.disable();
                onLandscapeLayout();
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            Logger.debug("BasePlayerActivity", "KEYCODE_HEADSETHOOK");
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    resetPlayer();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void initPlayer() {
        // Only reads the Intent and adds the bottom fragment. The player itself is created in
        // onViewsBound.
        addBottomFragment();
    }

    private void initMediaPlayer() {
        // On API levels below 11, the holder type is set before the player is created, which reads
        // views.surfaceHolder.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            views.surfaceHolder.setType(3);
        }
        // The new player is given playerListener and handed to the base class through
        // attachPlayer.
        videoPlayer = new EncryptedVideoPlayer(activity, 0, null);
        videoPlayer.setPlayerListener(playerListener);
        attachPlayer(videoPlayer);

    }

    @Override
    protected void onViewsBound() {
        // The player is created before the share click listener is set.
        initMediaPlayer();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                share();
            }
        });
    }

    /**
     * Builds the share popup from Intent extras. siteId is chosen by matching
     * BaseApplication.domain against three fixed values and stays null when none match. The URL
     * comes from disID and shareID, the title from "title", and the image from "sharePic".
     */
    private void share() {
        ShareInfo info = new ShareInfo();
        String siteId = null;
        if (BaseApplication.domain.equals("@portal-one.example")) {
            siteId = "14";
        } else if (BaseApplication.domain.equals("@portal-two.example")) {
            siteId = "22";
        } else if (BaseApplication.domain.equals("@portal-three.example")) {
            siteId = "23";
        }
        String shareUrl = ClassMessageRequest.buildShareUrl(siteId, getIntent().getStringExtra("disID"), getIntent().getStringExtra("shareID"));
        info.setShareUrl(shareUrl);
        String sharePic = getIntent().getStringExtra("sharePic");
        info.setContent("畅游学海，方寸之间，随时随地，想学就学！");
        info.setTitle(getIntent().getStringExtra("title"));
        info.setImageUrl(sharePic);
        ShareHelper.showSharePopup(this, info, "share_web");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the app is syncing, PlayerTaskUtil gets this activity and the server URL. onStop
        // shuts the task down.
        if (AppState.isSyncing()) {
            PlayerTaskUtil.getInstance().setDate(this, AppState.getServerUrl());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayerTaskUtil.getInstance().shutdown();
    }
}
