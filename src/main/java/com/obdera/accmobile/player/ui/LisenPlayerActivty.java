/*
 * Plays course videos full screen in landscape, either from a playlist of wares passed in the
 * intent (source "from_msb") or from a single serialized CourseVideo file (any other source).
 * initPlayer reads the intent and creates the EncryptedVideoPlayer through
 * unregisterBatteryReceiver. Once the base class reports the surface, onSurfaceCreated binds it,
 * and initControllers starts playback on Wi-Fi or shows the network-mode prompt otherwise. Player
 * callbacks reach the UI through playerListener and uiHandler's message codes. Touch, seek, button
 * and system events from the base class all lead into pausePlayback or resetPlayer, and
 * playPosition records where playback should resume.
 */
package com.obdera.accmobile.player.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.analytics.tracker.EventStatistics;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.adapter.VideoListAdapter;
import com.obdera.accmobile.player.baseplayer.activity.BasePlayerFragmentActivity2;
import com.obdera.accmobile.player.baseplayer.model.ControlButton;
import com.obdera.accmobile.player.baseplayer.model.PlayState;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.ui.widget.CenterToast;
import com.obdera.accmobile.player.util.DisplayUtil;
import com.obdera.accmobile.player.util.PlayerTaskUtil;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 课程播放页面(加载课程)
 */
public class LisenPlayerActivty extends BasePlayerFragmentActivity2 {
    private EncryptedVideoPlayer playerView;
    /**
     * Raw list filled by parseIntent with one CourseVideo per ware from the intent; it becomes the
     * video list of the single playlist section.
     */
    protected ArrayList wareList;
    /**
     * Playlist session over playLists that tracks the current index; it is created only in
     * "from_msb" mode and supplies the current video, its id and list selection.
     */
    private PlayerSession playListManager;
    private VideoListAdapter playlistAdapter;
    private ListView videoListView;
    private View videoListLayout;
    private TextView smallProgressText;
    /**
     * Target of a pending gesture seek, in milliseconds, computed by adjustSeek;
     * onTouchStateChanged applies it once and resets it to 0, so 0 means nothing is pending.
     */
    private int seekPosition;
    /**
     * Millisecond resume point. It starts as the intent's "position" extra, which parseIntent also
     * uses as the start index, and is refreshed on every progress tick while playing; onPrepared
     * and resetPlayer both play from it.
     */
    private int playPosition = 0;
    private RelativeLayout.LayoutParams screenLayoutParams;
    private View menuView;
    private RelativeLayout videoFragmentLayout;
    private RelativeLayout guideRelayout;
    /**
     * Value of the intent's "from" extra; "from_msb" selects playlist mode and every other value
     * uses courseVideo, so this must be set before any method that calls equals on it.
     */
    private String fromSource;
    private CourseVideo courseVideo;
    private List<MakeUpWare.WareListEntity> wareListEntities;
    private View guideLayout;

    /**
     * Set by the NETOLNY prompt choice; cleared on the home key, on screen lock and in onDestroy.
     */
    private boolean netOnlyMode;

    /**
     * The default of 1 is overwritten in parseIntent with playPosition, clamped to 0 when that is
     * not positive.
     */
    protected int startIndex = 1;
    /**
     * -1 means no drag is in progress; adjustSeek captures the current position here on the first
     * drag event, and resetSeek restores -1 so the next drag starts from a fresh base.
     */
    private int baseProgress = -1;
    private ArrayList<CourseSection> playLists = new ArrayList<CourseSection>();
    /**
     * Receives player callbacks and turns them into UI updates, mostly through uiHandler messages
     * and the loading and error helpers.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStarted() {
            // 10秒后自动隐藏控制栏
            uiHandler.sendEmptyMessageDelayed(131072, 10000);
        }

        // Once progress ticks arrive the video is flowing, so any loading view still showing is
        // hidden before the time labels are refreshed.
        @Override
        public boolean onProgressUpdate() {
            if (views.loadingView.getVisibility() == View.VISIBLE) {
                releaseResources();
            }
            updateTimeDisplay();
            return false;
        }

        // Resumes from playPosition rather than from zero, then shows the stop icon on both play
        // buttons; the null check covers callbacks that arrive after onDestroy has cleared
        // playerView.
        @Override
        public void onPrepared() {
            if (playerView == null) {
                Logger.info("BasePlayerActivity", "onPrepared()----->avplayUI=null");
                return;
            }
            releaseResources();
            playerView.playFrom(playPosition);
            views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            playerView.getVideoView().invalidate();
        }

        // Stopping here makes a later resetPlayer see isStopped and restart from playPosition
        // instead of resuming.
        @Override
        public void onCompletion() {
            if (playerView != null) {
                playerView.stop();
            }
        }

        @Override
        public void onSeekComplete() {

        }

        // Maps player error codes to messages: -1 and -3 show player_no_url, -4 player_error_file,
        // -5 player_sdcard_notexists, -6 player_file_notexists and 4097 global_no_internet. Codes
        // 4099, 4100 and any code not listed go to registerBatteryReceiver, which shows a
        // retryable connection error while the player is not prepared. The method always returns
        // false.
        @Override
        public boolean onError(int arg0) {
            if (arg0 == -1) {
                showError(R.string.player_no_url);
            } else if (arg0 == -2) {
                if (playerView != null && playerView.isPrepared()) {

                }
            } else if (arg0 == -3) {
                showError(R.string.player_no_url);
            } else if (arg0 == -4) {
                showError(R.string.player_error_file);
            } else if (arg0 == -5) {
                showError(R.string.player_sdcard_notexists);
            } else if (arg0 == -6) {
                showError(R.string.player_file_notexists);
            } else if (arg0 == 4100) {
                registerBatteryReceiver();
            } else if (arg0 == 4097) {
                showError(R.string.global_no_internet);
            } else if (arg0 == 4099) {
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
        public void onVideoSizeChanged(int width, int height) {

        }

        // Loading state 0 posts 998, which shows the loading view through initData; any other
        // state posts 997, which hides it through releaseResources. The null check skips this once
        // onDestroy has cleared the handler.
        @Override
        public void onLoadingStateChanged(int loadingState) {
            if (uiHandler != null) {
                if (loadingState == 0) {
                    uiHandler.sendEmptyMessage(998);
                } else {
                    uiHandler.sendEmptyMessage(997);
                }
            }
        }
    };
    /**
     * Created during activity construction, so messages run on that thread's looper. Code 131072,
     * posted 10 seconds after playback starts, hides the controls and the lock icon; 999, posted 3
     * seconds after locking, hides the lock icon; 994 and 131076 also hide it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 131072:
                    hideControls();
                    if (views.lockImage.getVisibility() == View.VISIBLE) {
                        views.lockImage.setVisibility(View.GONE);
                    }
                    break;
                case 998:
                    initData();
                    break;
                case 997:
                    releaseResources();
                    break;
                case 999:
                    views.lockImage.setVisibility(View.GONE);
                    break;
                case 994:
                    if (uiHandler != null) {
                    }
                    views.lockImage.setVisibility(View.GONE);
                    break;
                case 131076:
                    views.lockImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a single CourseSection with one CourseVideo per ware, copying its title and URL and
     * setting play type "1". When the extra is missing or empty, a toast is shown and the session
     * is still created over an empty playLists. The adapter is built here, so initViews can attach
     * it to the list.
     */
    private void parseIntent(Intent intent) {
        playPosition = intent.getIntExtra("position", 0);
        wareListEntities = (List<MakeUpWare.WareListEntity>) intent.getExtras().get("wareListEntityList");
        if (wareListEntities != null && wareListEntities.size() > 0) {
            CourseSection wareListSection = new CourseSection();
            wareList = new ArrayList<CourseVideo>();
            for (int i = 0; i < wareListEntities.size(); i++) {
                CourseVideo cv = new CourseVideo();
                MakeUpWare.WareListEntity wareListEntity = wareListEntities.get(i);
                cv.setTitle(wareListEntity.getCwName());
                cv.setPlayType("1");
                cv.setUrl(wareListEntity.getCwUrl());
                wareList.add(cv);
            }
            wareListSection.setVideos(wareList);
            playLists.add(wareListSection);
        } else {
            ToastUtil.showText(activity, "地址不可为空");
        }
        // For example, a position extra of 2 gives startIndex 2, while 0 or a negative value gives
        // 0.
        startIndex = playPosition > 0 ? playPosition : 0;
        playListManager = new PlayerSession(startIndex, playLists);
        playListManager.loadUrl(3, 0);
        playlistAdapter = new VideoListAdapter(activity, playListManager.getVideos());
    }

    @Override
    protected void onSeekStart(SeekBar arg0, int arg1) {

    }

    /**
     * While the thumb is being dragged only the time labels follow it; the actual seek waits for
     * onSeekStop, and formatting errors are only printed.
     */
    @Override
    protected void onSeekProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        if (playerView != null && playerView.isPrepared()) {
            try {
                updateSeekText(arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * updateProgress sets the bar maximum to the duration in milliseconds, so the bar value can be
     * passed straight to seekTo.
     */
    @Override
    protected void onSeekStop(SeekBar arg0, int arg1) {
        if (playerView != null && playerView.isPrepared()) {
            playerView.seekTo(arg1);
        }
    }

    @Override
    protected void onPlayerEvent(PlayerEvent arg0) {
        // 播放状态通知
        switch (arg0) {
            // DETECT4G has no break and falls through, so all three network events go to
            // handleDetectState; UNDETECT reaches its default branch there and changes nothing.
            case DETECT4G: // 网络状态改变

            case DETECTWIFI:
            case UNDETECT:
                handleDetectState(arg0);
                break;
            // A home key press while paused marks the player as interrupted. The play mode drops
            // to 0 unless the user chose mode 1 through NETALL.
            case HONEKEY:
                if (playerView != null) {
                    if (!playerView.isPlaying()) {
                        playerView.setInterrupted(true);
                    }
                }
                netOnlyMode = false;
                if (AppPreferences.getInstance().getPlayMode() != 1) {
                    AppPreferences.getInstance().setPlayMode(0);
                }
                break;
            // Plugging in resumes and hides the controls, while unplugging pauses and shows them;
            // both are ignored until the player is prepared.
            case PLUGIN:
                if (playerView != null && playerView.isPrepared()) {
                    resetPlayer();
                    hideControls();
                }
                break;
            case PLUGOUT:
                if (playerView != null && playerView.isPrepared()) {
                    pausePlayback();// 暂停
                    showControls();
                }
                break;
            case SCREENLOCK:// 屏幕锁定的时候
                netOnlyMode = false;
                if (AppPreferences.getInstance().getPlayMode() != 1) {
                    AppPreferences.getInstance().setPlayMode(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onControlClick(ControlButton arg0) {
        switch (arg0) {
            // Both back buttons pause first, then startClock records the return event and finishes
            // the activity.
            case LANDSPACEBACKBUTTON:// 横屏的返回
                pausePlayback();// 暂停
                startClock();
                break;
            case PORTRAITBACKBUTTON:// 竖屏的返回
                pausePlayback();// 暂停
                startClock();
                break;
            // Toggles playback: pausing when playing, otherwise resetPlayer either resumes or
            // restarts from playPosition.
            case PLAYBUTTON:
                if (playerView != null) {
                    if (playerView.isPlaying()) {
                        pausePlayback();
                    } else {
                        resetPlayer();
                    }
                }
                break;

            case NETOLNY:
            case NETALL:
                handleNetState(arg0);
                break;
            // Locking is ignored until the player is prepared. Each branch flips playerState's
            // lock flag and its icon. When locking while not playing, the control layout follows
            // isControlBarHidden and the overlay is hidden instead of calling hideControls. Either
            // way, message 999 hides the lock icon 3 seconds later.
            case LOCK:
                if (null != playerView && !playerView.isPrepared())
                    return;
                if (null != playerView && playerView.isPlaying()) {
                    if (playerState.isLocked()) {
                        CenterToast.showMessage(activity, "已解锁");
                        views.lockImage.setImageResource(R.drawable.vd_btn_jiesuo);
                        playerState.setLocked(false);
                        showControls();
                    } else {
                        CenterToast.showMessage(activity, "已锁屏");
                        views.lockImage.setImageResource(R.drawable.vd_btn_suo);
                        playerState.setLocked(true);
                        hideControls();
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                } else {
                    if (playerState.isLocked()) {
                        CenterToast.showMessage(activity, "已解锁");
                        views.lockImage.setImageResource(R.drawable.vd_btn_jiesuo);
                        playerState.setLocked(false);
                        showControls();
                    } else {
                        CenterToast.showMessage(activity, "已锁屏");
                        views.lockImage.setImageResource(R.drawable.vd_btn_suo);
                        playerState.setLocked(true);
                        if (playerState.isControlBarHidden()) {
                            views.controlLayout.setVisibility(View.GONE);
                            views.lockImage.setVisibility(View.GONE);
                        } else {
                            views.controlLayout.setVisibility(View.VISIBLE);
                        }
                        playerState.setControlsShowing(false);
                        if (null != overlayController) {
                            overlayController.hide();
                        }
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                }
                break;
            // Retry path: hides the error panel and runs the full title, network and playback
            // sequence again.
            case RELOADE:
                views.errorLayout.setVisibility(View.GONE);
                initControllers();
                break;

            case CANCEL:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * None closes the playlist menu, and Pause toggles playback. Afterwards any gesture seek
     * accumulated by adjustSeek is applied once and cleared. resetSeek always runs, so
     * baseProgress returns to -1 even when no seek was pending.
     */
    @Override
    protected void onTouchStateChanged(PlayState arg0) {
        if (arg0 == PlayState.None) {
            if (menuView.getVisibility() == View.VISIBLE) {
                menuView.setVisibility(View.GONE);
            }
        } else if (arg0 == PlayState.Pause) {
            if (playerView != null && playerView.isPlaying()) {
                pausePlayback();
            } else {
                resetPlayer();
            }
        }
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
    protected void onVolumeChanged(int arg0, int arg1) {

    }

    @Override
    protected void onBrightnessChanged(int arg0, int arg1) {

    }

    /**
     * The drag value divided by 5 is handed to adjustSeek, which treats it as a fraction of the
     * duration; a drag value of 0.5 becomes 0.1 of the video.
     */
    @Override
    protected void onSpeedDrag(float arg0) {
        adjustSeek(arg0 / 5);
    }

    /**
     * Computes the seek target without seeking: base position plus fraction times duration,
     * clamped to the range from 0 to the duration. For example, duration 600000 ms, base 120000 ms
     * and fraction 0.1 give 180000 ms. A negative fraction of -0.3 gives -60000 and is clamped to
     * 0. Only the bars and labels change here; applySeek performs the seek.
     */
    private void adjustSeek(float arg0) {
        // 初始化时 进度位置
        if (baseProgress == -1) {
            baseProgress = playerView.getCurrentPosition();
            if (baseProgress < 0) {
                baseProgress = 0;
            }
            views.fastForwardLayout.setVisibility(View.VISIBLE);
        }
        // 获得 向前或向后滑动
        try {
            // The sign of duration times fraction picks the forward or rewind icon; loading the
            // drawable may throw OutOfMemoryError, which is only printed.
            if (playerView.getDuration() * arg0 > 0) {
                views.fastForwardIcon.setBackgroundResource(R.drawable.fast_foward);
            } else {
                views.fastForwardIcon.setBackgroundResource(R.drawable.fast_rewind);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        seekPosition = (int) (playerView.getDuration() * arg0) + baseProgress;
        if (seekPosition > playerView.getDuration()) {
            seekPosition = playerView.getDuration();
        } else if (seekPosition < 0) {
            seekPosition = 0;
        }

        updateProgress(seekPosition);
        updateSeekText(seekPosition);
        views.fastForwardText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(seekPosition / 1000)
                + "</font>/" + TimeUtil.formatTime(playerView.getDuration() / 1000)));
        views.fastForwardText.invalidate();

    }

    /**
     * 开始播放
     */
    private void startPlay(int arg1) {
        CourseVideo levelVideo = playListManager.getCurrentVideo();
        if (levelVideo == null) {
            showError(R.string.player_no_url);
        } else {
            if (NetworkUtil.isConnected(activity)) {
                if (AppPreferences.getInstance().isPlayCheck() && !NetworkUtil.isWifi(activity)) {
                    showError(R.string.global_open_only_wifi);
                } else {
                    views.titleText.setText(levelVideo.getTitle());
                    playListManager.loadUrl(3, arg1);
                    initControllers();
                    menuView.setVisibility(View.GONE);
                }

            } else {
                showError(R.string.global_no_internet);
            }
        }
    }

    /**
     * On a mobile network, pauses and shows the mode prompt when the play mode is 0 or -1, turns 0
     * into -1, and disables both seek bars until the user answers. On Wi-Fi, hides the prompt,
     * re-enables the bars and resumes playback.
     */
    private void handleDetectState(PlayerEvent arg0) {
        switch (arg0) {
            case DETECT4G:
                if (null != playerView && playerView.isPlaying()) {
                    pausePlayback();
                }
                if (AppPreferences.getInstance().getPlayMode() == 0 || AppPreferences.getInstance().getPlayMode() == -1) {
                    views.changeModelLayout.setVisibility(View.VISIBLE);
                }
                if (AppPreferences.getInstance().getPlayMode() == 0) {
                    AppPreferences.getInstance().setPlayMode(-1);
                }
                views.trackSeekBar.setEnabled(false);
                views.smallSeekBar.setEnabled(false);
                break;
            case DETECTWIFI:
                if (AppPreferences.getInstance().getPlayMode() == 0) {
                    AppPreferences.getInstance().setPlayMode(-1);
                }
                views.changeModelLayout.setVisibility(View.GONE);
                views.trackSeekBar.setEnabled(true);
                views.smallSeekBar.setEnabled(true);
                if (null != playerView) {
                    resetPlayer();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理提示框的操作
     */
    private void handleNetState(ControlButton arg0) {
        playerState.setLocked(false);
        views.changeModelLayout.setVisibility(View.GONE);
        views.trackSeekBar.setEnabled(true);
        views.smallSeekBar.setEnabled(true);
        switch (arg0) {
            case NETOLNY:
                netOnlyMode = true;
                // 设置播放模式
                AppPreferences.getInstance().setPlayMode(0);
                break;
            case NETALL:
                AppPreferences.getInstance().setPlayCheck(false);
                AppPreferences.getInstance().setPlayMode(1);

                break;
            default:
                break;
        }

        // In playlist mode a new playVideo happens only when the session has a current video with
        // a non-empty id; initData shows the loading view first.
        if (null != playerView && hasPlayableSource() && fromSource.equals("from_msb")) {
            if (!playerView.isPlaying()) {
                initData();
                playerView.playVideo(playListManager.getCurrentVideo(), true, playListManager.getVideoId(), AppState.getDeviceToken(), "2");
            } else {
                resetPlayer();
            }
        } else if (fromSource.equals("from_wzw")) {
            if (!playerView.isPlaying()) {
                playerView.playFile(courseVideo.getName());
            } else {
                resetPlayer();
            }
        }
    }

    /**
     * Both bars share a maximum equal to the duration in milliseconds. While the duration is still
     * 0, a 180000 fallback gives the bars a usable range. A position outside the range from 0 up
     * to, but not including, the maximum leaves the bars unchanged.
     */
    private void updateProgress(int position) {
        int m = playerView.getDuration();
        if (m == 0) {
            m = 180000;
        }
        views.trackSeekBar.setMax(m);
        views.smallSeekBar.setMax(m);
        if (position >= 0 && position < views.trackSeekBar.getMax()) {
            views.trackSeekBar.setProgress(position);
            views.smallSeekBar.setProgress(position);
        }
    }

    /**
     * Creates the player instance and hooks playerListener to it. On SDK levels below 11 the
     * surface holder is first switched to push buffers. Playlist mode passes the session to the
     * player, and file mode passes null. attachPlayer hands the player to the base activity.
     */
    private void unregisterBatteryReceiver() {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            views.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (fromSource.equals("from_msb")) {
            playerView = new EncryptedVideoPlayer(activity, 0, playListManager);
        } else {
            playerView = new EncryptedVideoPlayer(activity, 0, null);
        }
        playerView.setPlayerListener(playerListener);
        attachPlayer(playerView);

    }

    /**
     * Logs, records the "Player_Return" statistics event and closes the activity.
     */
    private void startClock() {
        Logger.info("BasePlayerActivity", "关闭播放器，释放资源");
        EventStatistics.onEvent(activity, "Player_Return");
        finish();

    }

    /**
     * Clearing baseProgress makes the next drag capture the current position again.
     */
    private void resetSeek() {
        // 重置快进快退
        baseProgress = -1;
        views.fastForwardLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the seek overlay and seeks to the target adjustSeek computed; onTouchStateChanged
     * calls this only when seekPosition is above 0.
     */
    private void applySeek() {
        views.fastForwardLayout.setVisibility(View.GONE);
        playerView.seekTo(seekPosition);

    }

    /**
     * Runs on each progress tick but only while playing. It moves both bars, writes the same
     * current/total label into both progress texts and stores the position in playPosition for
     * later resumes. Playback pauses as soon as the player reports its limit reached.
     */
    private void updateTimeDisplay() {
        if (playerView != null && playerView.isPlaying()) {
            updateProgress(playerView.getCurrentPosition());
            int ct = playerView.getCurrentPosition() / 1000;
            int dr = playerView.getDuration() / 1000;
            String playTime = TimeUtil.formatTime(ct);
            String durTime = TimeUtil.formatTime(dr);
            playPosition = playerView.getCurrentPosition();
            views.progressText.setText(Html.fromHtml("<font color='#249ff6'>" + playTime + "</font>/" + durTime));
            smallProgressText.setText(Html.fromHtml("<font color='#249ff6'>" + playTime + "</font>/" + durTime));
            if (playerView.isLimitReached()) {
                pausePlayback();
            }
        }
    }

    /**
     * Converts milliseconds to whole seconds before formatting; 125400 ms becomes 125 seconds,
     * with the current part coloured and the duration after the slash.
     */
    private void updateSeekText(int position) {
        smallProgressText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(position / 1000)
                + "</font>/" + TimeUtil.formatTime(playerView.getDuration() / 1000)));
        smallProgressText.invalidate();
        views.progressText.setText(Html.fromHtml("<font color='#249ff6'>" + TimeUtil.formatTime(position / 1000)
                + "</font>/" + TimeUtil.formatTime(playerView.getDuration() / 1000)));
        views.progressText.invalidate();
    }


    /**
     * 判断是否可进行视频加载
     */
    private boolean hasPlayableSource() {
        return playListManager != null
                && playListManager.getCurrentVideo() != null
                && !TextUtils.isEmpty(playListManager.getVideoId());
    }

    /**
     * Reads the source first, because parsing, player creation and later view setup all branch on
     * fromSource. Playlist mode parses the ware list, and file mode reads the serialized "video"
     * extra. The player is created last, so it exists before the surface arrives.
     */
    @Override
    protected void initPlayer() {
        // 解析列表内容
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        if (fromSource.equals("from_msb")) {
            parseIntent(intent);
        } else {
            courseVideo = (CourseVideo) intent.getSerializableExtra("video");
        }
        unregisterBatteryReceiver();

    }

    /**
     * Hides the loading view and controls, shows the message and hides the retry button, leaving
     * only the "关闭重试" button.
     */
    public void showError(int msg) {
        releaseResources();
        hideControls();
        views.errorLayout.setVisibility(View.VISIBLE);
        views.errorMessageText.setText(getResources().getString(msg));
        views.retryButton.setVisibility(View.GONE);
        views.errorCancelButton.setText("关闭重试");
    }

    /**
     * The holder is stored before being passed to the player along with the surface view.
     * initControllers runs last, and its initData hides the error panel again before playback
     * starts.
     */
    @Override
    protected void onSurfaceCreated(SurfaceHolder holder) {
        views.surfaceHolder = holder;
        initData();
        playerView.setSurfaceView(views.surfaceView);
        playerView.setSurfaceHolder(views.surfaceHolder);
        Logger.info("BasePlayerActivity", "surfaceCreated............");
        if (playerListener != null) {
            playerListener.onError(-3);
        }
        initControllers();
    }

    @Override
    protected void onSurfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    protected void onSurfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    protected void onDoubleTap() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.player_small_screen_activity);

    }

    /**
     * Forces full screen and landscape. The video container first gets the
     * DisplayUtil.getScaledWidth height, and onPortraitLayout then replaces it with match-parent.
     * Buttons this screen does not use are hidden. The playlist entry is shown only in "from_msb"
     * mode.
     */
    @Override
    protected void initViews() {
        playerState.setFullScreen(true);
        getWindow().setFlags(1024, 1024);
        // 设为横屏模式
        setRequestedOrientation(0);
        videoFragmentLayout = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
        screenLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScaledWidth(this));
        videoFragmentLayout.setLayoutParams(screenLayoutParams);
        // 初始化界面引用
        guideRelayout = (RelativeLayout) findViewById(R.id.guide_layout);
        views.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        views.bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom_land);

        views.fullscreenTitleLayout = (ViewGroup) findViewById(R.id.fullscreen_title_layout);

        views.backButton = findViewById(R.id.backButton);
        views.smallBackButton = findViewById(R.id.iv_player_s_back);
        findViewById(R.id.shoppingBtn_layout).setVisibility(View.GONE);
        views.titleText = (TextView) findViewById(R.id.titleTextView);
        views.batteryImage = (ImageView) findViewById(R.id.sysBatteryImage);
        views.sysTimeText = (TextView) findViewById(R.id.sysTimeText);
        videoListLayout = findViewById(R.id.videolist_view);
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
        // 切换规格布局
        views.changeModelLayout = findViewById(R.id.change_model_layout);
        // 取消播放
        // 继续播放
        views.cancelButton = findViewById(R.id.tv_cancel_btn);
        views.okButton = findViewById(R.id.tv_ok_btn);
        // 引导布局
        guideLayout = findViewById(R.id.guide_layout);
        // 小屏桌面播放控件
        findViewById(R.id.fl_player_bottom).setVisibility(View.GONE);

        views.brightVolumeLayout = (ViewGroup) findViewById(R.id.bright_volume_layout);
        views.brightVoiceIcon = (ImageView) findViewById(R.id.iv_brightvoice_icon);
        views.voiceSeekBar = (SeekBar) findViewById(R.id.voice_sbar);
        views.smallSeekBar = (SeekBar) findViewById(R.id.small_seekbar);
        views.smallPlayButton = findViewById(R.id.samall_play_btn);
        views.lockImage = (ImageView) findViewById(R.id.lock_image);

        findViewById(R.id.small_title_layout).setVisibility(View.GONE);
        findViewById(R.id.samall_control_layout).setVisibility(View.GONE);
        if (fromSource.equals("from_msb")) {
            videoListLayout.setVisibility(View.VISIBLE);
        } else {
            videoListLayout.setVisibility(View.GONE);
        }
        views.lockImage.setVisibility(View.GONE);
        views.fastForwardLayout = findViewById(R.id.ll_ff_layout);
        views.fastForwardIcon = (ImageView) findViewById(R.id.ff_player_icon);
        views.fastForwardText = (TextView) findViewById(R.id.ff_player_text);
        views.batteryImage.setVisibility(View.GONE);

        views.errorLayout = findViewById(R.id.player_error_layout);
        views.errorMessageText = (TextView) findViewById(R.id.tv_player_error_message);
        views.retryButton = (TextView) findViewById(R.id.tv_player_btn);
        views.errorCancelButton = (TextView) findViewById(R.id.tv_playercancel_btn);

        menuView = findViewById(R.id.rl_menu_video);
        videoListView = (ListView) findViewById(R.id.videoList);

        // Dismissing the guide records that it was shown, so onPortraitLayout's guide check
        // changes on later launches, and the controls come back.
        guideRelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                guideRelayout.setVisibility(View.GONE);
                AppPreferences.getInstance().markGuideShown();
                showControls();
            }
        });

        // Called directly so the full-screen layout and the first-run guide apply when the views
        // are first set up.
        onPortraitLayout();

        // Opens or closes the menu and the list together, recording a "Player_Contents" event each
        // time.
        videoListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                EventStatistics.onEvent(activity, "Player_Contents");
                if (menuView.getVisibility() == View.GONE) {
                    menuView.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.VISIBLE);
                } else {
                    menuView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                }
            }
        });
        // playlistAdapter exists only after parseIntent, so it is null in file mode.
        videoListView.setAdapter(playlistAdapter);
    }

    /**
     * Attaches the playlist click handler after the base class has bound its views.
     */
    @Override
    protected void onViewsBound() {
        videoListView.setOnItemClickListener(itemClickListener);

    }

    /**
     * Shows the loading view and clears any error panel; it is the counterpart of
     * releaseResources.
     */
    @Override
    protected void initData() {
        views.errorLayout.setVisibility(View.GONE);
        views.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {
        views.loadingView.setVisibility(View.GONE);

    }

    /**
     * Offline, a list item can be played only if it exists and its download status is 1; otherwise
     * a no-internet toast is shown. When connected, the current player is stopped and startPlay
     * runs only if selectIndex accepts the new position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            ViewClickTracker.onItemClick(this, arg0, arg1, arg2, arg3);
            if (!NetworkUtil.isConnected(activity)
                    && (playListManager.getVideoAt(arg2) == null || playListManager
                    .getVideoAt(arg2).getDownloadStatus() != 1)) {
                ToastUtil.showMessage(getApplicationContext(), R.string.global_no_internet);
            } else {
                if (playerView != null) {
                    playerView.stop();

                }
                playListManager.getIndex();
                if (playListManager.selectIndex(arg2)) {
                    startPlay(0);
                }
            }

        }

    };

    @Override
    protected void onLandscapeLayout() {

    }

    /**
     * Shows the title and bottom bars, lets the overlay read the current player state and switches
     * the container to full screen. While the preference's player value is 0, the controls are
     * hidden behind the first-run guide. The surface then fills its frame.
     */
    @Override
    protected void onPortraitLayout() {
        views.fullscreenTitleLayout.setVisibility(View.VISIBLE);
        views.bottomLayout.setVisibility(View.VISIBLE);
        if (null != overlayController) {
            overlayController.bindState(playerState);
        }
        // 播放区域全屏
        setFullScreen(true);
        if (AppPreferences.getInstance().getPlayer() == 0) {
            hideControls();
            guideRelayout.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        views.surfaceView.setLayoutParams(frameLayout);
    }

    @Override
    protected boolean isOrientationEnabled() {
        return true;
    }

    /**
     * Shows the loading view, then needs a video for the current mode and sets the title from it.
     * When connected on Wi-Fi, playback starts right away. On another network, the mode prompt is
     * shown and its answer goes to handleNetState. With no connection, the no_net error is shown.
     */
    protected void initControllers() {
        // 初始化各个标题(标题/进度等)
        initData();

        if (fromSource.equals("from_msb")) {
            if (playListManager.getCurrentVideo() == null) {
                showError(R.string.player_no_url);
                return;
            }
            views.titleText.setText(playListManager.getCurrentVideo().getTitle());
        } else {
            if (courseVideo == null) {
                showError(R.string.player_no_url);
                return;
            }
            views.titleText.setText(courseVideo.getTitle());
        }

        if (NetworkUtil.isConnected(activity)) {
            if (NetworkUtil.isWifi(activity)) {
                if (fromSource.equals("from_msb")) {
                    playerView.playVideo(playListManager.getCurrentVideo(), true, playListManager.getVideoId(), AppState.getDeviceToken(), "2");
                } else {
                    playerView.playFile(courseVideo.getName());
                }
            } else {
                views.changeModelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showError(R.string.no_net);
        }
    }

    /**
     * Pauses if a player exists, and always switches both buttons to the play icon.
     */
    @Override
    protected void pausePlayback() {
        if (null != playerView) {
            playerView.pause();
        }
        views.playButton.setBackgroundResource(R.drawable.vd_btn_play_n);
        views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_play_n);
    }

    /**
     * A stopped player is restarted from playPosition, which needs a connection. Otherwise the
     * player is resumed in place. In both cases both buttons get the stop icon.
     */
    @Override
    protected void resetPlayer() {
        if (null != playerView && playerView.isStopped()) {
            if (NetworkUtil.isConnected(activity)) {
                playerView.playFrom(playPosition);
                views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
                views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            } else {
                showError(R.string.global_no_internet);
            }
        } else if (null != playerView) {
            playerView.resume();
            views.playButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
            views.smallPlayButton.setBackgroundResource(R.drawable.vd_btn_stop_n);
        }
    }

    /**
     * Used for connection-type errors. If the player exists but is not yet prepared, playback
     * pauses and the error panel offers "重新加载" with the cancel button hidden. In every case the
     * loading view is hidden.
     */
    public void registerBatteryReceiver() {
        if (playerView != null && !playerView.isPrepared()) {
            pausePlayback();
            releaseResources();
            views.errorLayout.setVisibility(View.VISIBLE);
            views.errorMessageText.setText(getResources().getString(R.string.player_error_connection));
            views.errorCancelButton.setVisibility(View.GONE);
            views.retryButton.setVisibility(View.VISIBLE);
            views.retryButton.setText("重新加载");
        }

        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the base onDestroy are printed so cleanup still runs. The player is reset
     * and released. Every pending handler message is dropped, so delayed 131072 or 999 messages
     * cannot touch views afterwards. Fields are nulled, which the null checks in the listener and
     * handler paths depend on. The play mode is set back to -1.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        Logger.info("BasePlayerActivity", "onDestroy");
        netOnlyMode = false;
        BaseApplication.getInstance().cancelPendingRequests("BasePlayerActivity");
        if (playerView != null) {
            playerView.reset();
            playerView.release();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
        playerView = null;
        playerListener = null;
        playPosition = 0;
        AppPreferences.getInstance().setPlayMode(-1);

    }

    /**
     * The headset button toggles play and pause and is consumed, so the default handling never
     * sees it; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case 79: // KeyEvent.KEYCODE_HEADSETHOOK:
                Logger.debug("BasePlayerActivity", "KEYCODE_HEADSETHOOK");
                if (playerView != null) {
                    if (playerView.isPlaying()) {
                        pausePlayback();
                    } else {
                        resetPlayer();
                    }
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;

        }
        return result;
    }

    /**
     * The task helper starts with the server URL only while AppState reports syncing; onStop shuts
     * it down each time the activity stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppState.isSyncing()) {
            PlayerTaskUtil.getInstance().setDate(this, AppState.getServerUrl());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        PlayerTaskUtil.getInstance().shutdown();
    }

    /**
     * Records the mode in playerState, then gives the video container either the whole parent or
     * full width with the DisplayUtil.getScaledWidth height, posting an invalidate so the view
     * redraws.
     */
    public void setFullScreen(boolean full) {
        playerState.setFullScreen(full);
        if (full) {
            screenLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            videoFragmentLayout.setLayoutParams(screenLayoutParams);
            videoFragmentLayout.postInvalidate();
        } else {
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScaledWidth(this));
            videoFragmentLayout.setLayoutParams(videoLayoutParams);
            videoFragmentLayout.postInvalidate();
        }
    }
}
