/*
 * Provides the shared base for a full-screen video player screen: subclasses supply the layout,
 * views, player and playback reactions through abstract hooks, while this class wires buttons,
 * seek bars and surface callbacks, and turns touches on the video surface into speed, brightness,
 * volume, tap and double-tap actions. The expected order is setContentView (layout, player data,
 * headset and network receivers), then findViews (view binding, listeners, overlay controller,
 * initPlayerViews). onResume and onPause take and drop a screen wake lock, and onDestroy
 * unregisters the receivers and releases the player. A Handler carries delayed messages that hide
 * the panels after 10 seconds, hide the lock icon, and reveal the overlay seek bar. The isPlaying
 * flag follows panel visibility: pausePlayback hides the panels and clears it, resumePlayback
 * shows them and sets it.
 */
package com.obdera.accmobile.player.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseplayer.MediaPlayer2;
import com.obdera.baseplayer.overlay.OverlayController;
import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseplayer.listener.HeadsetStateListener;
import com.obdera.baseplayer.listener.NetStateListener;
import com.obdera.baseplayer.listener.OrientationHelper;
import com.obdera.baseplayer.listener.PlaybackHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 抽象播放器界面基类
 */
public abstract class BasePlayerFragmentActivity extends BaseFragmentActivity {
    /**
     * Log tag used by the lifecycle, surface and error log calls below.
     */
    private String tag = "BasePlayerActivity";
    /**
     * Set to this in setContentView; the touch listener and adjustVolume dereference it, so
     * touches must not arrive before setContentView has run.
     */
    protected Activity activity;
    // 根控件
    protected ViewGroup rootLayout;
    // 播放器界面
    protected SurfaceView surfaceView;
    protected TextView timeText;
    // 播放暂停按钮
    protected View pauseButton;
    // 下一曲按钮
    protected View nextButton;
    // 前一曲按钮
    protected View prevButton;
    protected View speedButton;
    protected View lockView;
    protected View screenButton;

    // 播放进度条
    protected SeekBar progressBar;

    // 顶部，底部面板
    protected ViewGroup topPanel;
    protected ViewGroup bottomPanel;
    // 侧边面板
    protected ViewGroup sidePanel;
    protected SeekBar overlaySeekBar;
    // 面板显示控制板
    protected OverlayController overlayController;
    // 锁图标
    protected ImageView lockIcon;

    protected boolean controlsShown = true;
    /**
     * Starts true, so the first tap after launch goes to pausePlayback; it is flipped only by
     * pausePlayback and resumePlayback.
     */
    protected boolean isPlaying = true;
    /**
     * Set once a horizontal drag passes 20 px; while true, vertical moves in the same gesture are
     * ignored. It is cleared on ACTION_UP and again when a single tap fires.
     */
    protected boolean isSeeking = false;
    public boolean fullscreenFlag = false;
    /**
     * Set once a vertical drag passes 20 px; while true, horizontal moves in the same gesture are
     * ignored. It is cleared on ACTION_UP.
     */
    protected boolean verticalSwipe = false;

    /**
     * Holds the raw system brightness (0 to 255) read at each adjustBrightness call, not the
     * window value.
     */
    protected float currentBrightness = -1;
    /**
     * When true, adjustBrightness switches the system to manual brightness mode and onDestroy
     * switches it back to automatic.
     */
    protected boolean autoBrightnessChanged = false;
    /**
     * Position of the ACTION_DOWN that starts the current gesture; every move delta and the tap
     * test are measured from it.
     */
    protected float touchDownX = 0, touchDownY = 0;
    protected SurfaceHolder surfaceHolder;
    /**
     * Gesture kind chosen during the current touch; it is reset to None on ACTION_DOWN and passed
     * to onPlayerEvent on ACTION_UP.
     */
    private TouchMode touchMode;
    float touchStartTime;
    // 电话监听
    protected TelephonyManager telephonyManager;
    //电源管理
    protected PowerManager.WakeLock wakeLock;
    protected KeyguardManager.KeyguardLock keyguardLock;
    protected Properties settings;
    /**
     * Exposed only through setControlsEnabled and isControlsEnabled; nothing in this class reads
     * it otherwise.
     */
    protected boolean controlsEnabled = true;

    // 网络监听
    protected ConnectNetReceiver netReceiver;
    // 耳机插拔管理
    protected HeadPhonePlugReceiver headsetReceiver;
    private PlaybackHelper playbackHelper;

    /**
     * Per-gesture switches checked by the touch listener: each disabled flag stops that gesture
     * from setting its TouchMode or calling its adjust method.
     */
    protected boolean volumeEnabled = true;
    protected boolean brightnessEnabled = true;
    protected boolean speedEnabled = true;
    protected boolean seekEnabled = true;
    /**
     * While true, pausePlayback and the HIDE_LOCK message leave the lock icon visible.
     */
    protected boolean panelLocked = false;
    /**
     * When true, the touch listener skips all gesture handling and only flashes the lock icon.
     */
    protected boolean touchLocked = false;
    /**
     * When true, brightness and volume gestures still set their TouchMode but change nothing, the
     * lock icon is not shown, the navigation bar is not hidden, and the overlay seek bar is not
     * revealed on pause; the value is also copied into the overlay controller in findViews.
     */
    protected boolean fixedOrientation = false;

    /**
     * The Orientation Helper
     */
    OrientationHelper orientationHelper;

    /**
     * 手势触发模式
     * 包括：音量调整 亮度调整 滑动条滑动
     */
    public enum TouchMode {
        /**
         * Each constant stores a numeric code; the code field is not read anywhere in this class.
         */
        Pause(4),
        None(0),
        VolumeTouch(1),
        BrightTouch(2),
        SpeedTouch(3);

        private int code;

        TouchMode(int code) {
            this.code = code;
        }

    }
    ;

    // 视频播放器
    protected MediaPlayer2 player;

    protected int maxVolume;
    /**
     * -1 means "not yet captured"; ACTION_DOWN resets it so each vertical swipe adjusts volume
     * relative to the level at the start of that swipe.
     */
    protected int initialVolume = -1;
    protected Dialog dialog;
    protected int orientationMode = 1;
    protected AudioManager audioManager;
    ContentResolver contentResolver;
    /**
     * Forwards connectivity changes from the network receiver to the abstract onNetConnected and
     * onNetDisconnected hooks.
     */
    private NetStateListener netStateListener = new NetStateListener() {
        @Override
        public void onConnected() {
            onNetConnected();
        }

        @Override
        public void onDisconnected() {
            onNetDisconnected();
        }
    };



    /**
     * Forwards headset plug events from the headset receiver to the abstract onHeadsetPlugged and
     * onHeadsetUnplugged hooks.
     */
    private HeadsetStateListener headsetListener = new HeadsetStateListener() {
        @Override
        public void onPlugged() {
            onHeadsetPlugged();
        }

        @Override
        public void onUnplugged() {
            onHeadsetUnplugged();
        }
    };

    /**
     * Orientation listener
     */
    OrientationHelper.OrientationListener orientationListener = new OrientationHelper.OrientationListener() {

        // Each callback requests its landscape orientation only if it is not already the requested
        // one, so repeated sensor callbacks do not re-request the same orientation.
        @SuppressWarnings("deprecation")
        @Override
        public void onReverseLandscape() {
            // 横屏的旋转
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                File file = new File("");
                try {
                    file.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLandscape() {
            // 正常横屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * Passes each surface lifecycle event to the abstract hooks after logging it; surfaceCreated
     * is forwarded only for a non-null holder, while surfaceChanged and surfaceDestroyed are
     * always forwarded.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Logger.info(tag, "surfaceChanged..........");
            BasePlayerFragmentActivity.this.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.info(tag, "surfaceCreated..........");
            if (holder != null) {
                BasePlayerFragmentActivity.this.onSurfaceCreated(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.info(tag, "surfaceDestroyed..........");
            BasePlayerFragmentActivity.this.onSurfaceDestroyed(holder);
        }
    };

    /**
     * Message codes for the handler below; they only need to differ from each other.
     */
    private static final int PAUSE_DELAY = 0x20000;
    private static final int HIDE_LOCK = 0x20004;
    private static final int SHOW_SEEK = 0x20005;
    float savedBrightness;

    /**
     * 获取系统亮度
     */
    private int getSystemBrightness() {
        // Returns 0 when the brightness setting cannot be read, which adjustBrightness then treats
        // as the darkest starting point.
        int val = 0;
        try {
            val = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity; it is
     * set to null in onDestroy after its queue is cleared.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // PAUSE_DELAY is the auto-hide timer posted by resumePlayback; it hides the panels
                // 10 seconds after they were shown.
                case PAUSE_DELAY:
                    pausePlayback();
                    break;
                case HIDE_LOCK:
                    // The lock icon stays visible if the panel is locked, and the icon may be
                    // absent from the layout.
                    if (!panelLocked && lockIcon != null) {
                        lockIcon.setVisibility(View.GONE);
                    }
                    break;
                case SHOW_SEEK: {
                    // No null check here because SHOW_SEEK is only posted by pausePlayback after
                    // confirming overlaySeekBar is non-null.
                    overlaySeekBar.setVisibility(View.VISIBLE);
                    break;
                }

            }
            super.handleMessage(msg);
        }
    };

    private void acquireWakeLock() {
        Logger.info("", "\u5c4f\u5e55\u5524\u9192\u6253\u5f00");
        // Releases any lock still held so that repeated calls never stack two wake locks.
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
        // makes the screen stay on a little longer once the lock is released; the lock is released
        // again in onPause and onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
        wakeLock.acquire();
    }

    /**
     * 禁用自动亮度调节
     */
    public static void disableAutoBrightness(Activity activity) {
        try {
            // Writing system settings needs the write-settings permission; any failure is printed
            // and ignored, so brightness mode simply stays unchanged.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断自动亮度调节是否启用
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            // Any failure to read the mode is printed and reported as false (not automatic).
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 启用自动亮度调节
     */
    public static void enableAutoBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterNetReceiver() {
        // Expects registerNetReceiver to have run, since Android rejects unregistering a receiver
        // that was never registered.
        unregisterReceiver(netReceiver);

    }

    private void unregisterHeadsetReceiver() {
        // The listener is detached after unregistering, so no headset callback can reach a
        // destroyed activity.
        unregisterReceiver(headsetReceiver);
        headsetReceiver.setListener(null);
    }

    private void releaseWakeLock() {
        Logger.info("", "\u5c4f\u5e55\u5524\u9192\u5173\u95ed");
        if (wakeLock != null) {
            // Nulling the field makes a second release call, such as onPause followed by
            // onDestroy, a no-op.
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 调整屏幕亮度
     *
     * @param variance The variation of brightness level
     */
    public void adjustBrightness(float variance) {
        // The brightness mode is forced to manual only when the caller opted in via
        // autoBrightnessChanged and the system is currently automatic.
        if (autoBrightnessChanged && isAutoBrightness(contentResolver)) {
            disableAutoBrightness(activity);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        currentBrightness = getSystemBrightness();
        Log.d("slide", "percent is " + variance + "____" + currentBrightness);
        // The gesture fraction is added to the system level scaled to 0..1; for example a system
        // level of 128 gives 0.502, and a 0.2 upward swipe makes 0.702.
        lp.screenBrightness = variance + currentBrightness / 255;
        if (lp.screenBrightness > 1.0f)
            lp.screenBrightness = 1.0f;
        // The lower bound keeps the window from going fully black; values are clamped to the range
        // 0.005 to 1.0.
        if (lp.screenBrightness < 0.005f)
            lp.screenBrightness = 0.005f;
        getWindow().setAttributes(lp);
        // Reports the level on a 0 to 15 scale by truncation; for example 0.702 × 15 = 10.53
        // becomes level 10 of 15.
        onBrightnessLevel((int) (lp.screenBrightness * 15.0f), 15);
    }

    /**
     * 改变屏幕亮度水平显示
     *
     * @param level 新的亮度级别
     * @param max   最大可能的亮度级别
     */
    protected abstract void onBrightnessLevel(int level, int max);

    /**
     * 当Surface View创建时事件
     *
     * @param holder Surface Holder
     */
    protected abstract void onSurfaceCreated(SurfaceHolder holder);

    /**
     * 在Surface View改变大小事件
     */
    protected abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    /**
     * Take care of the player event
     *
     * @param code the event code
     */
    protected abstract void onPlayerEvent(TouchMode code);

    /**
     * Takes care of the playerView and player initialization
     */
    protected abstract void initPlayerViews();


    /**
     * 设置相应的Media player句柄
     *
     * @param player The player
     */
    public void setPlayer(MediaPlayer2 player) {
        // pausePlayback and resumePlayback do nothing while this is null, so the player must be
        // set before taps have any effect.
        this.player = player;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    /**
     * 当前是否播放
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 调整音量
     *
     * @param percent 调整按下的手势
     */
    public void adjustVolume(float percent) {
        // The audio service and the music stream maximum are looked up once, on the first volume
        // gesture.
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Captured once per swipe, since ACTION_DOWN resets it to -1; each later move in the swipe
        // is measured against this same starting volume.
        if (initialVolume == -1) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }
        // For example, max 15, starting volume 5 and a swipe of 0.3 of the screen height give
        // (int)(4.5) + 5 = 9; the result is then clamped to 0..max.
        int volume = (int) (maxVolume * percent) + initialVolume;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flags of 0 change the volume without showing the system volume UI; the subclass displays
        // it through onVolumeLevel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        onVolumeLevel(volume, maxVolume);
    }
    /**
     * 改变水平显示音量大小
     *
     * @param newlevel 新的音量等级
     * @param max    最大可能等级
     */
    protected abstract void onVolumeLevel(int newlevel, int max);


    /**
     * 在Surface View销毁时执行
     */
    protected abstract void onSurfaceDestroyed(SurfaceHolder holder);

    /**
     * 在Seek Bar 开始滑动时执行
     *
     * @param seekBar Seek bar
     */
    protected abstract void onSeekStart(SeekBar seekBar);

    /**
     * 设置是否锁定触摸
     *
     * @param touchEnabled 是否锁定
     */
    public void setTouchLocked(boolean touchEnabled) {
        // Despite the parameter name, passing true locks touch: the listener then only flashes the
        // lock icon.
        this.touchLocked = touchEnabled;
    }

    public boolean isControlsEnabled() {
        return this.controlsEnabled;
    }

    /**
     * 改变影片播放速率
     *
     * @param val
     */
    protected abstract void onSpeedChanged(float val);

    /**
     * Bind seek bar
     *
     * @param bar Seek bar
     */
    public void bindSeekBar(SeekBar bar) {
        // Attaches the same forwarding listener that findViews gives progressBar, for any other
        // seek bar a subclass shows.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                BasePlayerFragmentActivity.this.onSeekProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                BasePlayerFragmentActivity.this.onSeekStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The stop event is recorded by the click tracker before the subclass handles it.
                ViewClickTracker.onStopTrackingTouch(this, seekBar);
                BasePlayerFragmentActivity.this.onSeekStop(seekBar);
            }
        });
    }

    /**
     * 触摸是否锁定
     */
    public boolean isTouchLocked() {
        return this.touchLocked;
    }



    /**
     * 在Seek Bar停止滑动时调用
     *
     * @param seekBar Seek Bar
     */
    protected abstract void onSeekStop(SeekBar seekBar);

    /**
     * 在Seek Bar进度改变时调用
     *
     * @param seekBar  Seek Bar
     * @param progress 进度
     * @param fromUser 是否用户触发
     */
    protected abstract void onSeekProgress(SeekBar seekBar, int progress,
                                           boolean fromUser);

    @Override
    public ErrorView createErrorView() {
        // This base class supplies no error view, loading view or title bar; each factory returns
        // null.
        return null;
    }

    @Override
    public LoadingView createLoadingView() {
        return null;
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    protected void registerHeadsetReceiver() {
        // A new receiver is created on each call; it must be paired with the unregister in
        // onDestroy.
        headsetReceiver = new HeadPhonePlugReceiver();
        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter
                .addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetIntentFilter);
        // The listener is attached after registration, so broadcasts delivered before this line
        // have no listener set.
        headsetReceiver.setListener(headsetListener);
    }

    protected void registerNetReceiver() {
        // Listens for the connectivity-change broadcast; its callbacks reach onNetConnected and
        // onNetDisconnected through netStateListener.
        netReceiver = new ConnectNetReceiver();
        IntentFilter netIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, netIntentFilter);
        netReceiver.setListener(netStateListener);
    }

    @Override
    protected void findViews() {
        // bindViews must fill the view fields first; every view left null is skipped below and
        // gets no listener.
        bindViews();
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ViewClickTracker.onClick(arg0);
                    onPlayClick();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ViewClickTracker.onClick(arg0);
                    onNextClick();
                }
            });
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ViewClickTracker.onClick(arg0);
                    onPrevClick();
                }
            });
        }
        if (progressBar != null) {
            // Every click and seek-bar handler below reports to the click tracker first, then
            // calls the matching abstract hook.
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    onSeekProgress(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStart(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ViewClickTracker.onStopTrackingTouch(this, seekBar);
                    onSeekStop(seekBar);
                }
            });
        }
        if (speedButton != null) {
            speedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ViewClickTracker.onClick(arg0);
                    onSpeedClick();
                }
            });
        }
        if (screenButton != null) {
            screenButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ViewClickTracker.onClick(arg0);
                    onScreenClick();
                }
            });
        }

        if (surfaceView != null) {
            surfaceHolder = surfaceView.getHolder();
            // Gestures are detected only on the video surface, and the surface callbacks start
            // flowing once the holder has this callback.
            surfaceView.setOnTouchListener(touchListener);
            surfaceHolder.addCallback(surfaceCallback);
        }
        // The overlay controller exists only if the layout has at least one panel; otherwise show
        // and hide calls are skipped.
        if (topPanel != null || bottomPanel != null || sidePanel != null) {
            overlayController = new OverlayController();
            // fixedOrientation must be set before findViews runs, because its value is copied into
            // the controller here.
            overlayController.setFixedOrientation(fixedOrientation);
            overlayController.setPanels(topPanel, bottomPanel, sidePanel);
        }

        // Runs last, so the subclass sees every view already bound and wired.
        initPlayerViews();
    }

    /**
     * 播放和停止切换
     */
    protected void togglePlayback() {
        // Acts on panel state: with panels shown it hides them, otherwise it shows them again.
        if (isPlaying) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * Consumes every touch on the surface: a horizontal drag in the upper two thirds changes
     * speed, a vertical drag changes brightness (left half) or volume (right half), and a
     * near-stationary release counts as a tap.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        // tapTime, tapCount and pendingTask are shared across touches so that two taps within 500
        // ms can be recognised as a double tap.
        private long tapTime = 0;
        private AtomicInteger tapCount = new AtomicInteger(0);
        private Runnable pendingTask = null;

        public void cancelPendingTask() {
            // The handler check covers touches after onDestroy has cleared the handler.
            if (pendingTask != null && handler != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Screen size is read on every event, so the swipe fractions follow the current
            // orientation.
            Display d = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = d.getWidth();
            int screenHeight = d.getHeight();

            if (!touchLocked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        // Clearing initialVolume makes the next volume swipe start from the
                        // current system volume.
                        initialVolume = -1;
                        touchMode = TouchMode.None;
                        touchStartTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // x grows to the right and y grows upward, since y is the start height
                        // minus the current height.
                        float x = event.getX() - touchDownX;
                        float y = touchDownY - event.getY();
                        float absx = Math.abs(x);
                        float absy = Math.abs(y);
                        if (absx > absy) {
                            // Only drags that start above two thirds of the screen count; for
                            // example with a height of 1080 the start must be above y = 720.
                            if (Math.abs(touchDownY) < screenHeight * 2.0 / 3.0) {
                                if (!verticalSwipe) {
                                    if (absx > 20) {
                                        isSeeking = true;
                                        if (speedEnabled) {
                                            touchMode = TouchMode.SpeedTouch;
                                            // Passes the signed fraction of width moved since
                                            // touch-down; for example 270 px right on a 1080 px
                                            // screen gives 0.25, and a leftward drag gives a
                                            // negative value.
                                            onSpeedChanged(x / screenWidth);
                                        }

                                    }
                                }
                            }
                        } else if (absx < absy) {
                            // Vertical handling is skipped once a horizontal drag has started in
                            // this gesture.
                            if (!isSeeking) {
                                if (absy > 20) {
                                    verticalSwipe = true;
                                    // The start point decides the side: the left half adjusts
                                    // brightness, the right half adjusts volume.
                                    if (touchDownX < screenWidth / 2) {
                                        if (brightnessEnabled) {
                                            touchMode = TouchMode.BrightTouch;
                                            if (!fixedOrientation) {
                                                // Passes the total upward fraction since touch-down;
                                                // for example 216 px up on a 1080 px screen gives
                                                // 0.2.
                                                adjustBrightness(y / screenHeight);
                                            }

                                        }
                                    } else {
                                        if (volumeEnabled) {
                                            touchMode = TouchMode.VolumeTouch;
                                            if (!fixedOrientation) {
                                                adjustVolume(y / screenHeight);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 px of the start on both axes counts as a tap.
                        if (Math.abs(touchDownX - event.getX()) < 5
                                && Math.abs(touchDownY - event.getY()) < 5) {
                            //判断是否为单击事件
                            final long tapStamp = System.currentTimeMillis();
                            tapTime = tapStamp;
                            tapCount.incrementAndGet();
                            // Each new tap cancels the previous tap's pending task, so only the
                            // latest tap's task can run.
                            cancelPendingTask();
                            pendingTask = new Runnable() {
                                @Override
                                public void run() {
                                    // The timestamp check also lets a task act only if no later
                                    // tap replaced it.
                                    if (tapStamp == tapTime) {
                                        // Exactly two taps call onDoubleTap; one tap, or three or
                                        // more, toggle the panels instead. The count is then
                                        // reset.
                                        if (tapCount.get() == 2) {
                                            onDoubleTap();
                                        } else {
                                            isSeeking = false;
                                            togglePlayback();
                                        }
                                        tapCount.set(0);
                                    }
                                }
                            };
                            // A second tap within 500 ms turns the pending single tap into a
                            // double tap.
                            handler.postDelayed(pendingTask, 500);
                        }
                        // Called on every release, so taps and untracked moves report
                        // TouchMode.None.
                        onPlayerEvent(touchMode);
                        isSeeking = false;
                        verticalSwipe = false;
                        break;
                }
            } else {
                // While touch is locked, any touch shows the lock icon; removing the pending
                // HIDE_LOCK restarts the 10-second hide timer.
                if (lockIcon != null && !fixedOrientation) {
                    lockIcon.setVisibility(View.VISIBLE);
                    handler.removeMessages(HIDE_LOCK);
                    handler.sendEmptyMessageDelayed(HIDE_LOCK, 10000);
                }
            }
            // Returning true for every event keeps the move and up events flowing to this
            // listener.
            return true;
        }
    };

    /**
     * Hides the overlay panels
     */
    protected void pausePlayback() {
        // Does nothing without a player, when the panels are already hidden, or while the player
        // is loading; it does not call the player itself.
        if (player == null || !isPlaying || player.isLoading()) {
            return;
        }
        isPlaying = false;
        if (overlayController != null) {
            overlayController.hide();
            try {
                if (!fixedOrientation) {
                    // Hiding the navigation bar has its own try block, so a failure there is only
                    // logged and the rest of this method still runs.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            } catch (Exception ex) {
                Logger.error(tag, ex.toString());
            }
        }
        if (!panelLocked && lockIcon != null) {
            lockIcon.setVisibility(View.GONE);
        }
        if (overlaySeekBar != null && !fixedOrientation) {
            // Any pending reveal is replaced, so the overlay seek bar appears 500 ms after the
            // latest hide.
            handler.removeMessages(SHOW_SEEK);
            handler.sendEmptyMessageDelayed(SHOW_SEEK, 500);
        }
    }



    /**
     * Shows the overlay panels and hides them again after a delay
     */
    protected void resumePlayback() {
        // Does nothing without a player or when the panels are already shown.
        if (player == null || isPlaying) {
            return;
        }
        isPlaying = true;
        if (overlayController != null) {
            overlayController.show();
        }
        if (lockIcon != null && !fixedOrientation) {
            lockIcon.setVisibility(View.VISIBLE);
        }
        if (overlaySeekBar != null) {
            // Cancels a pending reveal from pausePlayback, so the overlay seek bar cannot appear
            // while the full panels are showing.
            handler.removeMessages(SHOW_SEEK);
            overlaySeekBar.setVisibility(View.GONE);
        }
        handler.removeMessages(PAUSE_DELAY);
        // Restarts the auto-hide timer, so the panels hide 10 seconds after the latest show unless
        // shown again.
        handler.sendEmptyMessageDelayed(PAUSE_DELAY, 10000);
    }

    /**
     * 双击事件
     */
    protected abstract void onDoubleTap();

    /**
     * 当网络连接事件时调用
     */
    protected abstract void onNetConnected();

    /**
     * Dismiss dialog
     */
    protected void dismissDialog() {
        if (dialog != null) {
            // The field is not cleared afterwards, so later calls dismiss the same dialog again.
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * 初始化配置
     */
    protected abstract void loadPlayerData();

    /**
     * 当网络断开事件时调用
     */
    protected abstract void onNetDisconnected();

    /**
     * 当检测到耳机插入时调用
     */
    protected abstract void onHeadsetPlugged();

    @Override
    protected void init() {

    }

    /**
     * 当用户点击播放按钮时调用
     */
    protected abstract void onPlayClick();

    /**
     * 当用户点击下一首按钮
     */
    protected abstract void onNextClick();

    /**
     * 当用户点击上一首按钮
     */
    protected abstract void onPrevClick();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new configuration; orientation changes are not handled further here.
        super.onConfigurationChanged(newConfig);
        Logger.info(tag, newConfig.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Expects the receivers registered in setContentView; both are unregistered before the
        // player and handler are torn down.
        unregisterHeadsetReceiver();
        unregisterNetReceiver();
        releaseWakeLock();
        dismissDialog();
        // Restores automatic brightness only if this screen opted into changing it.
        if (autoBrightnessChanged) {
            enableAutoBrightness(activity);
        }
        if (playbackHelper != null) {
            playbackHelper.setListener(null);
            playbackHelper = null;
        }
        //释放方向监听器
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
        if (player != null) {
            // The player is stopped before release, and the field is nulled so pausePlayback and
            // resumePlayback become no-ops.
            player.stop();
            player.release();
            player = null;
        }

        if (handler != null) {
            // Clears pending auto-hide, lock-hide, seek-bar and tap tasks so none runs against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        player = null;
        telephonyManager = null;
        keyguardLock = null;
        headsetReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();
        // Paired with acquireWakeLock in onResume, so the screen lock is held only while the
        // activity is in the foreground.
        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Screen 点击事件
     */
    protected abstract void onScreenClick();

    /**
     * Speed按钮点击事件
     */
    protected abstract void onSpeedClick();

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        // initLayout runs first, before the activity field, the keep-screen-on window flag and the
        // receivers are set up.
        initLayout();
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A failed registration with the application's activity manager, such as an application
        // that is not a BaseApplication, is only logged.
        try {
            ((BaseApplication) getApplication()).getActivityManager().addActivity(this);
        } catch (Exception e) {
            Logger.error(tag, e.toString());
        }
        settings = ConfigManager.getInstance().getProperties();
        // loadPlayerData runs after the settings are loaded, so it can read them.
        loadPlayerData();
        // Both receivers are registered here and unregistered in onDestroy.
        registerHeadsetReceiver();
        registerNetReceiver();

    }

    /**
     * 初始化需要展示的布局
     */
    protected abstract void initLayout();

    /**
     * 绑定控件
     */
    protected abstract void bindViews();

    /**
     * 当检测到耳机拔出时调用
     */
    protected abstract void onHeadsetUnplugged();

    @Override
    protected void setListeners() {


    }

    @Override
    protected void updateUI() {
    }
}
