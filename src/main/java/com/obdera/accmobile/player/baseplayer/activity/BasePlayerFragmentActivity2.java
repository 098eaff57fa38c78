/*
 * Base activity for a video player screen: subclasses supply layout, player and reactions, while
 * this class wires views, gestures and system controllers around one shared PlayerState.
 * setContentView creates state, config, the player (through initPlayer), an empty PlayerViews and
 * the brightness, volume and key controllers; findViews then fills and binds the views, so it
 * depends on setContentView having run first. Touches on the surface become horizontal speed
 * drags, vertical brightness or volume drags, single taps that toggle the controls, or double
 * taps. Controller callbacks show an on-screen indicator and are forwarded to the subclass, and a
 * main-thread handler auto-hides the controls. onDestroy undoes the registrations, timer, wake
 * lock and player.
 */
package com.obdera.accmobile.player.baseplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.player.baseplayer.model.ControlButton;
import com.obdera.accmobile.player.baseplayer.model.PlayState;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.baseplayer.crypto.BrightnessController;
import com.obdera.accmobile.player.baseplayer.crypto.BrightnessHelper;
import com.obdera.accmobile.player.baseplayer.crypto.KeyEventHandler;
import com.obdera.accmobile.player.baseplayer.crypto.PanelAnimator;
import com.obdera.accmobile.player.baseplayer.crypto.ScreenWakeLock;
import com.obdera.accmobile.player.baseplayer.crypto.VolumeController;
import com.obdera.accmobile.player.baseplayer.callback.PlayerCallback;
import com.obdera.accmobile.player.baseplayer.recevier.BatteryReceiver;
import com.obdera.accmobile.player.baseplayer.state.PlayerState;
import com.obdera.accmobile.player.baseplayer.views.PlayerViews;
import com.obdera.accmobile.player.util.ScreenOrientationHelper;
import com.obdera.baseplayer.MediaPlayer2;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;

import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放基类
 */
public abstract class BasePlayerFragmentActivity2 extends BaseFragmentActivity {
    // ///////////////////////////////////////////////////////////////////////
    // 常量

    protected static final String TAG = "BasePlayerActivity";

    /**
     * Message codes for handler; before each one is sent, any pending message of the same code is
     * removed, so at most one of each kind waits at a time.
     */
    private static final int MESSAGE_HIDE_CONTROLLER = 131072;
    private static final int MESSAGE_HIDE_PLAYREPLAYICON = 131076;
    private static final int MESSAGE_SHOW_BRIGHTNESS = 131077;

    // ///////////////////////////////////////////////////////////////////////
    // 变量
    protected float touchDownX = 0f;
    /**
     * Position of the last ACTION_DOWN; the baseline for drag distances in ACTION_MOVE and for the
     * under-5-pixel tap test in ACTION_UP.
     */
    protected float touchDownY = 0f;
    /**
     * Set to this in setContentView and used as the context for controllers, toasts and the
     * display lookup; null while initLayout runs.
     */
    protected Activity activity;
    /**
     * Starts as portrait; nothing in this class reassigns it.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in findViews only when at least one of the four containers exists, so every use
     * checks it for null.
     */
    protected PanelAnimator overlayController;
    protected Properties config;
    /**
     * While null, showControls and hideControls do nothing; onDestroy stops, releases and clears
     * it.
     */
    protected MediaPlayer2 player;
    public PlayerViews views;
    /**
     * Shared by the touch listener, the handler, the orientation code and the PanelAnimator built
     * in findViews.
     */
    protected PlayerState state;
    /** 同 state，供按此名引用的界面使用 */
    protected PlayerState playerState;
    /**
     * Obtained only when isOrientationEnabled() returns true in setContentView; otherwise it stays
     * null.
     */
    public ScreenOrientationHelper orientationSensor;
    private BrightnessHelper brightnessHelper;
    /**
     * Built around controlListener; its keyListener is passed to brightnessHelper in
     * initControllers.
     */
    private KeyEventHandler systemSettings;
    private BrightnessController brightnessController;
    private VolumeController volumeController;
    private BatteryReceiver batteryReceiver;
    /**
     * Exists only when durationText was bound; cancelled and cleared in onDestroy.
     */
    private Timer clockTimer;
    /**
     * Gesture kind of the current touch; reset to None on each ACTION_DOWN and reported to
     * onTouchStateChanged on ACTION_UP.
     */
    private PlayState touchState;

    /**
     * Times of the first and second ACTION_DOWN of a pair; both are cleared when the second down
     * arrives.
     */
    private long firstTapTime;
    private long secondTapTime;

    /**
     * Runs at the start of findViews, before adoptNamedViews and before any listener is bound, so
     * views it fills in are picked up by the bindings that follow.
     */
    protected abstract void initViews();

    // ///////////////////////////////////////////////////////////////////////
    // 重写方法

    /**
     * *********************************************************************
     * BaseFragmentActivity
     */
    protected abstract void initLayout();

    /**
     * Called last in findViews, after every listener, the clock and the battery receiver are in
     * place.
     */
    protected abstract void onViewsBound();

    /**
     * Runs after state and config exist but before views is created, so views is still null inside
     * it.
     */
    protected abstract void initPlayer();

    protected abstract void initData();

    /**
     * Called in onDestroy before the player is stopped and released and before handler messages
     * are dropped, so the player is still usable here.
     */
    protected abstract void releaseResources();

    /**
     * Order matters: initLayout runs before activity is set, initPlayer before views exists, and
     * initControllers last because it needs activity.
     */
    @Override
    protected void setContentView() {
        // 重力感应器
        if (isOrientationEnabled()) {
            orientationSensor = ScreenOrientationHelper
                    .getInstance(getApplicationContext());
        }

        initLayout();
        activity = this;
        // Keeps the display on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If registration throws, for example because the application object is not a
        // BaseApplication, the error is logged and setup continues.
        try {
            ((BaseApplication) getApplication()).getActivityManager().addActivity(this);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
        state = new PlayerState();
        // Both fields refer to one object, so changes made through either name are seen through
        // the other.
        playerState = state;
        config = ConfigManager.getInstance().getProperties();
        initPlayer();

        // 获取所有的控件
        views = new PlayerViews();
        // Creates the controllers with activity, which was set a few lines above.
        initControllers();
    }

    /**
     * Called when two ACTION_DOWN events on the surface come less than 1000 ms apart outside
     * fullscreen.
     */
    protected abstract void pausePlayback();

    protected abstract void resetPlayer();

    /**
     * Consulted in setContentView, onResume, onDestroy, the sidePanel click and
     * onConfigurationChanged; orientationSensor is only obtained if it was true in setContentView,
     * and the later calls use the sensor whenever it is true.
     */
    protected abstract boolean isOrientationEnabled();

    /**
     * Called after the paused flag in state has been set to true, from updateOrientationLayout,
     * the hintPanel click and onConfigurationChanged.
     */
    protected abstract void onPortraitLayout();

    @Override
    protected void setListeners() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        // 绑定所有的控件
        initViews();
        // Runs after initViews and before any binding, so views adopted here get listeners too.
        views.adoptNamedViews();
        // 绑定所有控件事件
        bindPlayerButton(views.leftPanel, ControlButton.PLAYBUTTON);
        bindPlayerButton(views.rightPanel, ControlButton.PLAYBUTTON);
        bindPlayerButton(views.centerPanel, ControlButton.PREVIOUSBUTTON);
        bindPlayerButton(views.bottomPanel, ControlButton.NEXTBUTTON);

        bindPlayerButton(views.menuPanel,
                ControlButton.PORTRAITBACKBUTTON);
        bindPlayerButton(views.errorPanel, ControlButton.SPEEDBUTTON);

        bindPlayerButton(views.controlBar, ControlButton.NETALL);
        bindPlayerButton(views.nextPanel, ControlButton.NETOLNY);
        bindPlayerButton(views.playIcon, ControlButton.LOCK);
        bindPlayerButton(views.networkText, ControlButton.RELOADE);
        bindPlayerButton(views.brightnessText, ControlButton.CANCEL);

        bindPlayerButton(views.currentTimeText, ControlButton.PAPERBTN);
        bindPlayerButton(views.loadingView,
                ControlButton.PAPERSHOWTOOLBAR);

        // Sets the paused flag, rotates through the sensor, then applies the portrait layout at
        // once instead of waiting for a configuration change.
        if (views.hintPanel != null) {
            views.hintPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    state.setPaused(true);
                    orientationSensor.toggleOrientation();
                    onPortraitLayout();
                }
            });
        }

        // Both seek bars share one listener, so subclasses tell them apart by the SeekBar passed
        // to the callbacks.
        if (views.volumeSeekBar != null) {
            views.volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (views.brightnessSeekBar != null) {
            views.brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (views.sidePanel != null) {
            views.sidePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // With the paused flag set and orientation enabled it rotates and re-lays out
                    // from the resulting configuration; in every other case it reports
                    // LANDSPACEBACKBUTTON.
                    if (state.getPaused() && isOrientationEnabled()) {
                        orientationSensor.toggleOrientation();
                        updateOrientationLayout();
                    } else {
                        onControlClick(ControlButton.LANDSPACEBACKBUTTON);
                    }
                }
            });
        }

        if (views.surfaceView != null) {
            // The holder is cached in views, gestures come from touchListener, and surface
            // lifecycle events reach the subclass through surfaceCallback.
            views.surfaceHolder = views.surfaceView.getHolder();
            views.surfaceView.setOnTouchListener(touchListener);
            views.surfaceHolder.addCallback(surfaceCallback);
        }

        // 控制界面动画效果
        if (views.topContainer != null || views.bottomContainer != null
                || views.middleContainer != null
                || views.popupContainer != null) {
            // The animator receives the shared state, and setPanels hands over all four
            // containers, null ones included.
            overlayController = new PanelAnimator(state);
            overlayController.setPanels(views.topContainer,
                    views.middleContainer, views.popupContainer,
                    views.bottomContainer);
        }
        if (views.durationText != null) {
            // The clock writes into durationText every second, so it only starts when that view
            // exists.
            startClock();
        }
        // Does nothing unless volumeIcon was bound.
        registerBatteryReceiver();
        onViewsBound();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            onSeekProgressChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Both start and stop pass the bar's current progress, not a value from the event.
            onSeekStart(seekBar, seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The click tracker is told before the subclass reacts.
            ViewClickTracker.onStopTrackingTouch(this, seekBar);
            onSeekStop(seekBar, seekBar.getProgress());
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder hodler, int format, int width,
                                   int height) {
            Logger.info(TAG, "surfaceChanged..........");
            onSurfaceChanged(hodler, format, width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.info(TAG, "surfaceCreated..........");
            // A null holder is skipped only on creation; changed and destroyed events are
            // forwarded as they come.
            if (holder != null) {
                onSurfaceCreated(holder);
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.info(TAG, "surfaceDestroyed..........");
            onSurfaceDestroyed(holder);
        }

    };

    /**
     * Public and final so other code can switch gestures at runtime; onTouch reads its fields on
     * every event.
     */
    public final TouchController touchController = new TouchController();

    /** Switches for the surface gestures: all off, or taps that leave the controls alone. */
    public static class TouchController {
        /**
         * When false, onTouch returns true at once, consuming every event without any gesture
         * handling.
         */
        private boolean gestureEnabled = true;
        /**
         * When true, a single tap still clears the muted flag but no longer calls toggleControls.
         */
        private boolean hideControls;

        public void setGestureEnabled(boolean enabled) {
            gestureEnabled = enabled;
        }

        public void setHideControls(boolean hide) {
            hideControls = hide;
        }
    }

    /**
     * In fullscreen this only re-shows the play icon; otherwise it classifies each touch as a
     * double down, a drag or a tap.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Time of the most recent tap-up; each queued tap runnable compares it to its own captured
        // time so only the latest tap acts.
        private long lastClickTime = 0;


        // Counts ACTION_DOWN events in pairs; it returns to 0 on every second down, whether or not
        // the pair was fast enough.
        private int tapCount = 0;
        // Tap-ups since the last tap runnable fired; a value of exactly 2 when it fires means a
        // double tap.
        private AtomicInteger clickCounter = new AtomicInteger(0);
        private Runnable pendingTap = null;

        // Removes the queued tap runnable so at most one is pending; nothing happens once handler
        // is null.
        public void cancelPendingClick() {
            if (pendingTap != null && handler != null) {
                handler.removeCallbacks(pendingTap);
                pendingTap = null;
            }
        }

        @SuppressWarnings({"deprecation"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true still consumes the event, so the view gets no other touch handling.
            if (!touchController.gestureEnabled) {
                return true;
            }
            // Display size in pixels, used to turn drag distances into fractions of the screen.
            Display disp = activity.getWindowManager().getDefaultDisplay();
            int displayWidth = disp.getWidth();
            int displayHeight = disp.getHeight();
            // In fullscreen every action, moves included, shows the play icon while the paused
            // flag is set and pushes its hiding to 10 s later.
            if (state.getFullScreen()) {
                if (views.playIcon != null && state.getPaused()) {
                    views.playIcon.setVisibility(View.VISIBLE);
                    handler.removeMessages(MESSAGE_HIDE_PLAYREPLAYICON);
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE_PLAYREPLAYICON, 10000);
                }

            } else {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchState = PlayState.None;

                        // Example: downs at 0 ms and 400 ms make tapCount 2 with a gap under 1000,
                        // so playback pauses with a toast; downs at 0 ms and 1500 ms do nothing,
                        // and the counters still reset so the next down starts a new pair. Two
                        // quick taps also reach onDoubleTap through the tap-up path below.
                        tapCount++;
                        if (tapCount == 1) {
                            firstTapTime = System.currentTimeMillis();
                        } else if (tapCount == 2) {
                            secondTapTime = System.currentTimeMillis();
                            //判断俩次点击的时间间隔（单位毫秒）
                            if (secondTapTime - firstTapTime < 1000) {
                                touchState = PlayState.Pause;
                                ToastUtil.showToast(activity, "视频已暂停");
                                pausePlayback();
                                //重置
                                firstTapTime = 0;
                                secondTapTime = 0;
                                tapCount = 0;
                            }
                            tapCount = 0;
                            firstTapTime = 0;
                            secondTapTime = 0;
                        }


                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Both are totals since the down point; y is positive when the finger
                        // moves up, because screen y grows downward.
                        float x = event.getX() - touchDownX;
                        float y = touchDownY - event.getY();
                        float absX = Math.abs(x);
                        float absY = Math.abs(y);

                        // The larger axis decides the gesture; equal distances do nothing.
                        if (absX > absY) {
                            // Horizontal drags count only when the touch began in the top two
                            // thirds, for example touchDownY below 720 on a 1080-pixel-high
                            // display.
                            if (Math.abs(touchDownY) < displayHeight * 2.0 / 3.0) {
                                // A vertical drag sets the locked flag, which blocks horizontal
                                // handling, and a horizontal drag sets the muted flag, which
                                // blocks vertical handling, so each touch keeps one axis until
                                // ACTION_UP clears both.
                                if (!state.getLocked()) {
                                    // A 20-pixel dead zone keeps small wobbles from starting a
                                    // drag.
                                    if (absX > 20) {
                                        state.setMuted(true);
                                        if (state
                                                .getBrightnessEnabled()) {
                                            // Speed Control
                                            touchState = PlayState.SpeedTouch;
                                            // Example: 300 px to the right on a 1920-pixel-wide
                                            // display gives 0.15625; leftward drags give negative
                                            // values, and each move event sends the new total.
                                            onSpeedDrag(x / displayWidth);
                                        }
                                    }
                                }
                            }
                        } else if (absX < absY) {
                            if (!state.getMuted()) {
                                if (absY > 20) {//判断是不是上下滑动
                                    state.setLocked(true);
                                    // The left half of the display controls brightness and the
                                    // right half controls volume.
                                    if (touchDownX < displayWidth / 2) {
                                        // 判断亮度调整是否开启
                                        if (state
                                                .getProgressEnabled()) {
                                            // touchState is set either way, but brightness only
                                            // changes while the paused flag is set; for example an
                                            // upward drag of 216 px on a 1080-pixel-high display
                                            // passes 0.2.
                                            touchState = PlayState.BrightTouch;
                                            // Adjust brightness
                                            if (state.getPaused())
                                                brightnessController
                                                        .adjustBrightness(y
                                                                / displayHeight);
                                        }
                                    } else {
                                        // 判断声音调整是否开启
                                        if (state
                                                .getTouchEnabled()) {
                                            // As with brightness, the state is recorded even when
                                            // the paused flag is false and no volume change is
                                            // made.
                                            touchState = PlayState.VolumeTouch;
                                            // Adjust voice
                                            if (state.getPaused())
                                                volumeController.adjustVolume(y
                                                        / displayHeight);
                                        }
                                    }

                                }
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        // A tap is an up that lies less than 5 px from the down point on both
                        // axes.
                        if (Math.abs(touchDownX - event.getX()) < 5
                                && Math.abs(touchDownY - event.getY()) < 5) {

                            // The time is captured in the runnable so it can tell whether a newer
                            // tap came after it.
                            final long clickTime = lastClickTime = System
                                    .currentTimeMillis();
                            //双击计数
                            clickCounter.incrementAndGet();
                            // Only the latest tap's runnable stays queued. Example: two taps 300
                            // ms apart cancel the first runnable and leave the counter at 2, so
                            // onDoubleTap runs 500 ms later; one tap leaves 1 and toggles the
                            // controls; three quick taps leave 3 and also toggle.
                            cancelPendingClick();
                            pendingTap = new Runnable() {
                                @Override
                                public void run() {
                                    if (clickTime == lastClickTime) {
                                        //双击时有2意味着双击
                                        if (clickCounter.get() == 2) {
                                            onDoubleTap();
                                        } else {

                                            state.setMuted(false);
                                            if (!touchController.hideControls) {
                                                toggleControls();
                                            }
                                        }
                                        // Reset after acting so the next tap starts a new count.
                                        clickCounter.set(0);
                                    }
                                }
                            };

                            // A tap waits 500 ms so a second tap can turn it into a double tap.
                            handler.postDelayed(pendingTap, 500);
                        }

                        // Hide the brightness/volume indicator
                        if ((touchState == PlayState.BrightTouch || touchState == PlayState.VolumeTouch)
                                && views.rootLayout != null) {
                            views.rootLayout.setVisibility(View.GONE);
                        }
                        // Called on every ACTION_UP outside fullscreen, with None for taps and
                        // undecided touches.
                        onTouchStateChanged(touchState);
                        // Reset the slide state
                        state.setMuted(false);
                        state.setLocked(false);
                        break;

                }

            }

            // Always consuming the event keeps the rest of the touch sequence coming to this
            // listener.
            return true;
        }
    };


    /**
     * Runs 500 ms after the second of exactly two quick tap-ups on the surface.
     */
    protected abstract void onDoubleTap();

    /**
     * Called after the paused flag in state has been set to false.
     */
    protected abstract void onLandscapeLayout();

    /**
     * Receives the ids bound in findViews plus LANDSPACEBACKBUTTON from sidePanel.
     */
    protected abstract void onControlClick(
            ControlButton controlButton);

    /**
     * Receives the gesture kind of each finished touch outside fullscreen, before the slide flags
     * are cleared.
     */
    protected abstract void onTouchStateChanged(PlayState touchState);

    public void updateOrientationLayout() {
        // Reads the current resource configuration; if it is neither landscape nor portrait
        // nothing changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Store the state
            state.setPaused(false);
            // Change to landscape layout
            onLandscapeLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Store the state
            state.setPaused(true);
            // Change to portrait layout
            onPortraitLayout();
        }

    }

    /**
     * Receives the horizontal drag as a signed fraction of display width since the down point.
     */
    protected abstract void onSpeedDrag(float i);

    // ///////////////////////////////////////////////////////////////////////
    // 回调
    private PlayerCallback controlListener = new PlayerCallback() {

        @Override
        public void onPlayerEvent(PlayerEvent playerEvent) {
            // Player events go to the subclass unchanged.
            BasePlayerFragmentActivity2.this.onPlayerEvent(playerEvent);
        }

        @Override
        public void onVolumeChanged(int volume, int maxVolume) {

            // The indicator updates before the subclass hears of the change.
            showIndicator("音量", volume, maxVolume);
            BasePlayerFragmentActivity2.this.onVolumeChanged(volume,
                    maxVolume);
        }

        @Override
        public void onBrightnessChanged(int brightness, int maxBright) {
            showIndicator("亮度", brightness, maxBright);
            BasePlayerFragmentActivity2.this.onBrightnessChanged(
                    brightness, maxBright);
        }
    };

    /**
     * Needs all three views; the brightness label picks the brightness icon and any other label
     * the volume icon.
     */
    private void showIndicator(String type, int now, int max) {
        // Show the layout for brightness changed
        if (views.rootLayout != null && views.lockIcon != null
                && views.seekBar != null) {
            views.rootLayout.setVisibility(View.VISIBLE);
            if (type.equals("亮度")) {
                views.lockIcon.setImageResource(R.drawable.vd_sz_icon_ld2);
            } else {
                views.lockIcon.setImageResource(R.drawable.vd_sz_icon_sy2);
            }
            // Max is set before progress because SeekBar clamps progress to the current max; with
            // an old max of 100, setting 200 first would show 100.
            views.seekBar.setMax(max);
            views.seekBar.setProgress(now);
        }
    }

    protected abstract void onPlayerEvent(PlayerEvent playerEvent);

    protected abstract void onVolumeChanged(int volume, int maxVolume);

    protected abstract void onBrightnessChanged(int brightness, int maxBright);

    /**
     * Called when the user starts dragging either seek bar, with its progress at that moment.
     */
    protected abstract void onSeekStart(SeekBar seekBar, int progress);

    /**
     * Called when dragging stops, after the click tracker has been notified.
     */
    protected abstract void onSeekStop(SeekBar seekBar, int progress);

    protected abstract void onSeekProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser);

    protected abstract void onSurfaceChanged(SurfaceHolder hodler, int format,
                                             int width, int height);

    /**
     * Never called with a null holder.
     */
    protected abstract void onSurfaceCreated(SurfaceHolder hodler);

    protected abstract void onSurfaceDestroyed(SurfaceHolder hodler);

    @Override
    protected void init() {

    }

    // ///////////////////////////////////////////////////////////////////////
    // 自有方法

    private void initControllers() {
        // All three controllers report through controlListener, so their changes reach
        // showIndicator and the subclass; brightnessHelper is registered here and unregistered in
        // onDestroy.
        systemSettings = new KeyEventHandler(controlListener);
        brightnessHelper = new BrightnessHelper(activity,
                systemSettings.keyListener);
        brightnessController = new BrightnessController(activity,
                controlListener);
        volumeController = new VolumeController(activity, controlListener);
        brightnessHelper.register();
    }

    private void bindPlayerButton(View button,
                                  final ControlButton id) {
        // A null view is skipped, so layouts may leave out any control; the id is captured per
        // view.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    // Call the overridden method
                    onControlClick(id);
                }
            });

        }
    }

    private void registerBatteryReceiver() {
        // The receiver updates volumeIcon, so it is only registered when that view exists. The
        // battery-changed broadcast is sticky, so the current level arrives right after
        // registration.
        if (views.volumeIcon != null) {
            batteryReceiver = new BatteryReceiver(views.volumeIcon);
            // 监听电池电量变化的系统广播
            IntentFilter batteryIntentFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryIntentFilter);
        }
    }

    private void unregisterBatteryReceiver() {
        // The field is cleared afterwards, so a later call does nothing.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        batteryReceiver = null;
    }

    private void startClock() {
        // The timer runs on its own thread, first at once and then every 1000 ms; the Calendar is
        // updated there and read on the UI thread through post.
        clockTimer = new Timer();
        final Calendar calendar = Calendar.getInstance();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                calendar.setTimeInMillis(time);
                views.durationText.post(new Runnable() {
                    @SuppressWarnings({"deprecation", "unused"})
                    @Override
                    public void run() {
                        String tt = "";
                        // Only minutes are padded: 9:05 shows as "9:05" and 14:30 as "14:30".
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            tt = calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                    + "0" + calendar.get(Calendar.MINUTE);
                            views.durationText.setText(tt);
                        } else {
                            tt = calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                    + calendar.get(Calendar.MINUTE);
                            views.durationText.setText(tt);
                        }
                    }
                });
            }
        }, 0, 1 * 1000);
    }

    /**
     * A Handler built with no looper argument uses the looper of the thread creating the activity,
     * so messages and tap runnables run on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_CONTROLLER:
                    // hideControls may decline, for example while the player reports paused, and
                    // then the controls stay up with no new hide scheduled.
                    hideControls();
                    break;
                case MESSAGE_HIDE_PLAYREPLAYICON:
                    // The play icon stays while state reports the lock as showing.
                    if (!state.getLockShowing() && views.playIcon != null) {
                        views.playIcon.setVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_SHOW_BRIGHTNESS:
                    // With the paused flag set the volume bar comes back disabled; otherwise the
                    // brightness bar is shown.
                    if (state.getPaused()) {

                        views.volumeSeekBar
                                .setVisibility(View.VISIBLE);
                        views.volumeSeekBar.setEnabled(false);
                    } else {
                        views.brightnessSeekBar
                                .setVisibility(View.VISIBLE);
                    }

                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Does nothing without a player or when the controls already show; each call restarts the
     * 10-second auto-hide.
     */
    protected void showControls() {

        if (player != null && !state.getControlsVisible()) {
            state.setControlsVisible(true);

            if (overlayController != null) {
                overlayController.showPanels();
            }
            // The play icon is shown only while the paused flag is set.
            if (views.playIcon != null) {
                if (state.getPaused())
                    views.playIcon.setVisibility(View.VISIBLE);
                else
                    views.playIcon.setVisibility(View.GONE);
            }
            if (views.volumeSeekBar != null) {
                if (state.getPaused()) {
                    views.volumeSeekBar.setVisibility(View.VISIBLE);
                    views.volumeSeekBar.setEnabled(true);
                }
            }

            handler.removeMessages(MESSAGE_HIDE_CONTROLLER);
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLLER,
                    10000);
        }
    }

    /**
     * Needs a player, visible controls and a player that is not paused; otherwise the controls
     * stay visible.
     */
    protected void hideControls() {
        if (player != null && state.getControlsVisible() && !player.isPaused()) {
            if (state.getPaused()) {
                getWindow().getDecorView().setSystemUiVisibility(2);
            }
            state.setControlsVisible(false);
            if (overlayController != null) {
                overlayController.hidePanels();
            }

            if (!state.getLockShowing()) {
                if (views.playIcon != null) {
                    views.playIcon.setVisibility(View.GONE);
                }
            }
            if (views.volumeSeekBar != null) {
                // With the paused flag set, the volume bar is brought back disabled 500 ms after
                // hiding, through MESSAGE_SHOW_BRIGHTNESS.
                if (state.getPaused()) {
                    handler.removeMessages(MESSAGE_SHOW_BRIGHTNESS);
                    handler.sendEmptyMessageDelayed(
                            MESSAGE_SHOW_BRIGHTNESS, 500);
                }
            }

        }
    }

    /** 显示控制面板（不论播放器状态） */
    protected void showController() {
        // Unlike showControls it ignores the player, never checks whether the controls already
        // show, leaves the play icon alone and schedules no auto-hide.
        state.setControlsVisible(true);
        if (overlayController != null) {
            overlayController.showPanels();
        }
    }

    protected void hideController() {
        // Unlike hideControls it ignores the player and the system UI and schedules nothing.
        state.setControlsVisible(false);
        if (overlayController != null) {
            overlayController.hidePanels();
        }
    }

    /** 界面自己的播放器：把画面交给它（initPlayer 里调用时 views 尚未创建，画面留待 surface 建好再给） */
    protected void attachPlayer(BasePlayer videoPlayer) {
        // The player receives surfaceView itself, not the holder cached in findViews.
        if (views != null && views.surfaceView != null) {
            videoPlayer.setSurfaceView(views.surfaceView);
        }
    }

    /** 同 attachPlayer */
    protected void initControllers(BasePlayer videoPlayer) {
        // Differs from the private initControllers() by its parameter and creates no controllers.
        attachPlayer(videoPlayer);
    }

    protected void toggleControls() {
        // Since hideControls can decline, a toggle may leave the controls visible.
        if (state.getControlsVisible()) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so the wake lock is held only between resume and
        // pause.
        ScreenWakeLock.getInstance(this).releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenWakeLock.getInstance(this).acquireWakeLock();
        if (isOrientationEnabled()) {
            // Restarted on each resume but stopped only in onDestroy.
            orientationSensor.start(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown order: helpers and receiver, clock, wake lock, subclass resources, player,
        // queued messages, sensor, then the handler field itself.
        super.onDestroy();
        brightnessHelper.unregister();
        unregisterBatteryReceiver();
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        ScreenWakeLock.getInstance(this).releaseWakeLock();
        releaseResources();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (handler != null) {
            // Drops pending hide messages and tap runnables so none run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (isOrientationEnabled()) {
            orientationSensor.stop();
        }
        // With handler null, cancelPendingClick no longer touches it.
        handler = null;
        player = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The decision comes from the sensor's isPortrait, not from newConfig, and nothing happens
        // without a sensor.
        if (orientationSensor != null) {
            if (orientationSensor.isPortrait() && isOrientationEnabled()) {
                // Outside fullscreen it switches to the landscape layout with system UI visibility
                // 0; in fullscreen with the paused flag set it only requests landscape if that is
                // not already requested.
                if (!state.getFullScreen()) {
                    getWindow().getDecorView().setSystemUiVisibility(0);
                    state.setPaused(false);
                    onLandscapeLayout();
                } else {
                    if (state.getPaused()
                            && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }

            } else {
                // Outside fullscreen it sets the paused flag, changes system UI visibility and
                // applies the portrait layout; in fullscreen nothing changes.
                if (!state.getFullScreen()) {
                    state.setPaused(true);
                    try {
                        if (state.getPaused()) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    2);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                    onPortraitLayout();
                }
            }
        }

    }

    /**
     * This activity supplies no loading view, error view or title bar of its own.
     */
    @Override
    public LoadingView createLoadingView() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    /**
     * Until this is called, showControls and hideControls do nothing; onDestroy stops and releases
     * the player given here.
     */
    public void setPlayer(MediaPlayer2 player) {
        this.player = player;
    }
}
