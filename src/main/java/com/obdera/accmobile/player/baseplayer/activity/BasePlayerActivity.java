/*
 * Base full-screen video player activity that subclasses complete through abstract hooks and
 * callbacks. onCreate sets window flags, loads configuration, then calls initViews, initData and
 * initMedia in that order; initControlListeners then wires the views and ends with
 * initPlayerState. Touches on the video surface become gestures: a horizontal drag seeks by speed,
 * a vertical drag on the left half changes window brightness and on the right half changes music
 * volume, and a tap toggles the controls. uiHandler hides the controls ten seconds after they are
 * shown. The lifecycle methods hold a screen wake lock while resumed and tear everything down in
 * onDestroy.
 */
package com.obdera.accmobile.player.baseplayer.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.player.baseplayer.model.ControlButton;
import com.obdera.accmobile.player.baseplayer.model.PlayState;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.baseplayer.crypto.BrightnessHelper;
import com.obdera.accmobile.player.baseplayer.recevier.BatteryReceiver;
import com.obdera.accmobile.player.baseplayer.views.PlayerViews;
import com.obdera.accmobile.player.listener.PlayerListener;
import com.obdera.baseplayer.MediaPlayer2;
import com.obdera.baseplayer.controller.OverlayController;
import com.obdera.baseplayer.listener.OrientationHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;

import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base class whose subclasses must also supply the SurfaceHolder.Callback methods,
 * because initControlListeners registers this activity on the video surface holder.
 */
public abstract class BasePlayerActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Log tag passed to Logger in the lifecycle methods.
     */
    private String tag = "BasePlayerActivity";
    protected Properties properties;
    protected Activity activity;
    /**
     * Created in onCreate just before initViews, which must fill it; any view left null is skipped
     * when listeners are wired.
     */
    public PlayerViews views;

    protected boolean volumeGestureAllowed = true;
    /**
     * Starts true, and showControls and hideControls act only when this flag would change, so the
     * first tap hides the controls.
     */
    protected boolean controlsVisible = true;
    /**
     * Set once a drag is locked to the horizontal axis; it blocks vertical gestures and is cleared
     * on ACTION_UP.
     */
    protected boolean horizontalSeeking = false;
    /**
     * Set once a drag is locked to the vertical axis; it blocks horizontal gestures and is cleared
     * on ACTION_UP.
     */
    protected boolean verticalSeeking = false;

    protected AudioManager audioManager;
    protected int maxVolume;
    /**
     * Music volume when the current drag started, or -1 before it is read; ACTION_DOWN resets it,
     * so each drag is measured from its own starting volume.
     */
    protected int savedVolume = -1;
    /**
     * Last system brightness read, on the 0 to 255 settings scale.
     */
    protected float brightness = -1;
    /**
     * Captured in onCreate; when true, adjustBrightness switches the system to manual mode and
     * onDestroy switches it back to automatic.
     */
    protected boolean autoBrightnessMode = false;

    protected TelephonyManager telephonyManager;
    protected PowerManager.WakeLock wakeLock;
    protected KeyguardManager.KeyguardLock keyguardLock;
    protected MediaPlayer2 player;
    protected OverlayController controller;

    /**
     * Gesture chosen during the current touch; reset to None on ACTION_DOWN and reported on
     * ACTION_UP.
     */
    private PlayState touchMode;
    private Timer timer;
    protected float touchDownX = 0;
    protected float touchDownY = 0;
    // 是否允许音量操作
    protected boolean volumeGestureEnabled = true;

    // 是否允许亮度操作
    protected boolean brightnessGestureEnabled = true;

    // 是否允许倍速操作
    protected boolean speedGestureEnabled = true;

    protected boolean seekEnabled = true;

    protected boolean surfaceReady = true;

    /**
     * When true, hiding the controls leaves surfaceView visible.
     */
    protected boolean keepControlsVisible = false;
    protected int screenMode = 1;

    /**
     * While true, gestures are ignored and a touch only shows surfaceView for ten seconds.
     */
    protected boolean locked = false;

    /**
     * Called in onCreate after the keep-screen-on flag is set and before the fullscreen flag.
     */
    protected abstract void initWindow();

    /**
     * Must populate views; it runs before initData and initMedia.
     */
    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initMedia();

    /**
     * Runs last in initControlListeners, so the listeners and controller already exist.
     */
    protected abstract void initPlayerState();

    /**
     * Called from both onPause and onDestroy, so it may run twice.
     */
    protected abstract void pausePlayback();

    /**
     * 绑定控件监听，最后调用 initPlayerState()
     */
    protected void initControlListeners() {
        // Each button is null-checked; a click is first passed to the tracker and then forwarded
        // as its ControlButton value.
        if (views.playButton != null) {
            views.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    onButtonClick(ControlButton.PLAYBUTTON);
                }
            });
        }
        if (views.previousButton != null) {
            views.previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    onButtonClick(ControlButton.PREVIOUSBUTTON);
                }
            });
        }
        if (views.nextButton != null) {
            views.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    onButtonClick(ControlButton.NEXTBUTTON);
                }
            });
        }
        // Both seek bars share one listener, so onSeekProgressChanged must tell them apart by its
        // SeekBar argument.
        if (views.seekBar != null) {
            views.seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (views.secondSeekBar != null) {
            views.secondSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (views.portraitBackButton != null) {
            views.portraitBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    onButtonClick(ControlButton.PORTRAITBACKBUTTON);
                }
            });
        }
        if (views.speedButton != null) {
            views.speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    onButtonClick(ControlButton.SPEEDBUTTON);
                }
            });
        }
        // The holder is stored in views, and this activity becomes its callback, so surface events
        // reach the subclass.
        if (views.videoSurface != null) {
            views.surfaceHolder = views.videoSurface.getHolder();
            views.videoSurface.setOnTouchListener(touchListener);
            views.surfaceHolder.addCallback(this);
        }
        // The controller is created only if at least one bar exists; otherwise showControls and
        // hideControls skip it.
        if (views.topBar != null || views.bottomBar != null || views.sideBar != null) {
            controller = new OverlayController();
            controller.setViews(views.topBar, views.bottomBar, views.sideBar);
        }
        initPlayerState();
    }

    protected abstract void onPlayerEvent(PlayerEvent playerEvent);

    protected abstract void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    protected abstract void onButtonClick(ControlButton button);

    /**
     * delta is the horizontal distance since touch down divided by screen width, positive to the
     * right; a 270 px drag on a 1080 px screen gives 0.25.
     */
    protected abstract void onSpeedSeek(float delta);

    protected abstract void onTouchModeChanged(PlayState mode);

    /**
     * now is window brightness on a 0 to 15 scale, as computed in adjustBrightness.
     */
    protected abstract void onBrightnessChanged(int now, int max);

    protected abstract void onVolumeChanged(int now, int max);

    /**
     * Writes the system brightness mode; any exception, for example from missing settings
     * permission, is printed and swallowed.
     */
    public static void setManualBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    "screen_brightness_mode",
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false whenever the setting cannot be read.
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    public static void setAutoBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    "screen_brightness_mode",
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onCreate after the init hooks and used by adjustBrightness.
     */
    ContentResolver contentResolver;

    /**
     * 手机事件监听对象
     */
    private BrightnessHelper eventMonitor;

    /**
     * Released in onDestroy when non-null.
     */
    OrientationHelper mediaListener;

    /**
     * 控制条滚动监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Forwards every progress change, including those made by code, where fromUser is
            // false.
            onSeekProgressChanged(seekBar, i, b);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ViewClickTracker.onStopTrackingTouch(this, seekBar);
        }
    };

    private BatteryReceiver batteryReceiver;

    /**
     * Registers only when volumeIcon exists and hands that view to the receiver; otherwise
     * batteryReceiver stays null.
     */
    private void registerBatteryReceiver() {
        if (views.volumeIcon != null) {
            batteryReceiver = new BatteryReceiver(views.volumeIcon);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            registerReceiver(batteryReceiver, intentFilter);
        }
    }

    /**
     * Does nothing when no receiver was registered, and always clears the field.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        batteryReceiver = null;
    }

    /**
     * 屏幕唤醒
     */
    private void acquireWakeLock() {
        Logger.info("", "屏幕唤醒打开");
        // Any held lock is released first, so calling this again on each onResume does not leave
        // an extra lock held.
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A bright-screen lock tagged with the class name; ON_AFTER_RELEASE affects how the screen
        // times out after release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
        wakeLock.acquire();
    }


    /**
     * 取消屏幕唤醒
     */
    private void releaseWakeLock() {
        Logger.info("", "屏幕唤醒关闭");
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void startClockUpdates() {
        // The timer runs the task at once and then every 1000 ms on its own thread; each tick
        // posts the text update to durationText's UI thread.
        timer = new Timer();
        // One Calendar is shared: the timer thread sets it and the posted Runnable reads it.
        final Calendar calendar = Calendar.getInstance();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long when = System.currentTimeMillis();
                calendar.setTimeInMillis(when);
                views.durationText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pads minutes below 10 while the hour stays unpadded, so 9:05 rather than
                        // 9:5.
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            views.durationText.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":0"
                                    + calendar.get(Calendar.MINUTE));
                        } else {
                            views.durationText.setText(calendar.get(Calendar.HOUR_OF_DAY)
                                    + ":"
                                    + calendar.get(Calendar.MINUTE));
                        }

                    }
                });
            }
        }, 0, 1000);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Screen size is read on every event and used to scale drag distances into fractions.
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            if (!locked) {
                switch (event.getAction()) {
                    // Stores the start point and clears the volume baseline and gesture mode for
                    // the new touch.
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        savedVolume = -1;
                        touchMode = PlayState.None;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = (event.getX() - touchDownX);
                        // Reversed because screen y grows downward, so an upward drag gives a
                        // positive dy.
                        float dy = (touchDownY - event.getY());
                        if (Math.abs(dx) > Math.abs(dy)) {
                            // Horizontal drags that start in the bottom third, or after the drag
                            // has locked vertical, are ignored; on a 1920 px screen the limit is y
                            // at 1280 or more.
                            if (Math.abs(touchDownY) >= (2.0 * screenHeight / 3)
                                    || verticalSeeking) {

                            } else {
                                // A 20 px threshold keeps small jitters from starting a seek.
                                if (Math.abs(dx) > 20) {
                                    horizontalSeeking = true;
                                    if (speedGestureEnabled) {
                                        touchMode = PlayState.SpeedTouch;
                                        onSpeedSeek(dx / screenWidth);
                                    }
                                }
                            }
                        } else if (Math.abs(dx) < Math.abs(dy)) {
                            // A vertical gesture starts only if the drag has not locked horizontal
                            // and has moved more than 20 px.
                            if (!horizontalSeeking && Math.abs(dy) > 20) {
                                verticalSeeking = true;
                                // left or right ?
                                if (touchDownX < screenWidth / 2) {
                                    // left
                                    if (brightnessGestureEnabled) {
                                        touchMode = PlayState.BrightTouch;
                                        // dy is scaled by screen height; dragging up 480 px on a
                                        // 1920 px screen gives +0.25.
                                        adjustBrightness(dy / screenHeight);
                                    }
                                } else {
                                    // right
                                    if (volumeGestureEnabled) {
                                        touchMode = PlayState.VolumeTouch;
                                        adjustVolume(dy / screenHeight);
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement under 5 px on both axes counts as a tap and toggles the
                        // controls.
                        if (Math.abs(touchDownX - event.getX()) < 5f
                                && Math.abs(touchDownY - event.getY()) < 5f) {
                            horizontalSeeking = false;
                            toggleControls();
                        }
                        // Reported on every release, with None when no gesture was chosen.
                        onTouchModeChanged(touchMode);
                        horizontalSeeking = false;
                        verticalSeeking = false;
                        break;
                }

            } else {
                // While locked, the touch shows surfaceView and restarts the ten second delay of
                // message 131076, which hides it again.
                if (views.surfaceView != null) {
                    views.surfaceView.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(131076);
                    uiHandler.sendEmptyMessageDelayed(131076, 10000);
                }
            }
            // Always consumes the event so that ACTION_MOVE and ACTION_UP keep arriving.
            return true;
        }

    };

    /**
     * Created during field initialisation, so it uses the looper of the thread that creates the
     * activity; onDestroy clears its messages and sets it to null.
     */
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 隐藏控制条
                case 131072:
                    hideControls();
                    break;
                // 锁定状态下隐藏
                case 131076:
                    if (!keepControlsVisible) {
                        if (views.surfaceView != null) {
                            views.surfaceView.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public void adjustVolume(float percent) {
        // Change the device volume
        if (audioManager == null) {
            // The audio service and the maximum volume are fetched on first use and then reused.
            audioManager = (AudioManager) activity.getSystemService(AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0) {
                savedVolume = 0;
            }
        }
        // The change is truncated toward zero and then clamped; with max 15, start volume 7 and
        // percent 0.25, it is 3 and the new volume is 10.
        int change = (int) (maxVolume * percent);
        int newVolume = change + savedVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        // Flags 0 set the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        onVolumeChanged(newVolume, maxVolume);
    }

    protected void showControls() {
        // Does nothing until player exists; each show restarts the ten second hide delay.
        if (player != null) {
            if (!controlsVisible) {
                controlsVisible = true;
                if (controller != null) {
                    controller.show();
                }
                if (views.surfaceView != null) {
                    views.surfaceView.setVisibility(View.VISIBLE);
                }
                uiHandler.removeMessages(131072);
                uiHandler.sendEmptyMessageDelayed(131072, 10000);
            }
        }
    }

    protected void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    protected void hideControls() {
        if (player != null) {
            if (controlsVisible) {
                // The controls hide only while playing and not completed, so they stay up when
                // paused or finished.
                if (player.isPlaying()) {
                    if (!player.isCompleted()) {
                        controlsVisible = false;
                        if (controller != null) {
                            controller.hide();
                        }
                        if (!keepControlsVisible) {
                            if (views.surfaceView != null) {
                                views.surfaceView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    public void adjustBrightness(float percent) {
        // Automatic mode is switched to manual before the window brightness is changed.
        if (autoBrightnessMode && isAutoBrightness(contentResolver)) {
            // Switch off auto brightness so the window brightness can be adjusted
            setManualBrightness(activity);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            // The system value is read on each call, so percent is added to the system level and
            // not to the last window value; it falls back to 200 if the setting is absent.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("slide", "percent is " + percent + "____" + brightness);
        // For 200/255 ≈ 0.784 and percent 0.1 this gives 0.884, which is then clamped to between
        // 0.005 and 1.
        lp.screenBrightness = brightness / (float) 255 + percent;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        }
        if (lp.screenBrightness < 0.005f) {
            lp.screenBrightness = (float) 0.005;
        }
        getWindow().setAttributes(lp);

        // Scaled to 0 to 15 and truncated; 0.884 gives 13.
        onBrightnessChanged((int) (lp.screenBrightness * 15), 15);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(tag, newConfig.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(tag, "onCreate");
        // Keeps the screen on before the subclass window setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set before the hooks run so they and the listeners can use activity.
        activity = this;
        initWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取配置管理类
        ConfigManager configManager = ConfigManager.getInstance();
        properties = configManager.getProperties();
        views = new PlayerViews();

        //初始化
        initViews();
        initData();
        initMedia();

        // Wired after initViews, initData and initMedia so the views exist.
        initControlListeners();

        // The clock runs only if the layout has durationText.
        if (views.durationText != null) {
            startClockUpdates();
        }

        // 注册手机事件监听器
        eventMonitor = new BrightnessHelper(this, playerEventListener);
        eventMonitor.register();

        contentResolver = activity.getContentResolver();

        // Records the brightness mode at start so onDestroy can restore it.
        autoBrightnessMode = isAutoBrightness(contentResolver);

        registerBatteryReceiver();
    }

    protected boolean dismissed = false;

    /**
     * Translates tag callbacks into PlayerEvent values; tags not listed are ignored.
     */
    private PlayerListener playerEventListener = new PlayerListener() {
        @Override
        public void onPlayWithTag(String tag) {
            switch (tag) {
                case "detect_4g":
                    onPlayerEvent(PlayerEvent.DETECT4G);
                    break;
                case "detect_wifi":
                    onPlayerEvent(PlayerEvent.DETECTWIFI);
                    break;
                case "undetect":
                    onPlayerEvent(PlayerEvent.UNDETECT);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPauseWithTag(String tag) {
            switch (tag) {
                case "pulg_in":
                    onPlayerEvent(PlayerEvent.PLUGIN);
                    break;
                case "pulg_out":
                    onPlayerEvent(PlayerEvent.PLUGOUT);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStopWithTag(String tag) {
            // The same tag strings as onPauseWithTag, mapped here to CALLIN and CALLOFF instead.
            switch (tag) {
                case "pulg_in":
                    onPlayerEvent(PlayerEvent.CALLIN);
                    break;
                case "pulg_out":
                    onPlayerEvent(PlayerEvent.CALLOFF);
                    break;
                default:
                    break;
            }
        }

        // Each callback without arguments maps to one fixed PlayerEvent.
        @Override
        public void onPlay() {
            onPlayerEvent(PlayerEvent.HONEKEY);
        }

        @Override
        public void onComplete() {
            onPlayerEvent(PlayerEvent.SCREENOPNE);
        }

        @Override
        public void onPause() {
            onPlayerEvent(PlayerEvent.HOMEMENU);
        }

        @Override
        public void onStop() {
            onPlayerEvent(PlayerEvent.SCREENLOCK);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops phone event delivery before the player is released.
        eventMonitor.unregister();
        releaseWakeLock();
        pausePlayback();
        // Restores automatic brightness only if it was automatic at creation.
        if (autoBrightnessMode) {
            setAutoBrightness(activity);
        }
        if (mediaListener != null) {
            mediaListener.release();
        }
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        if (uiHandler != null) {
            // Drops pending hide messages so none run after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        uiHandler = null;
        player = null;
        telephonyManager = null;
        keyguardLock = null;

        // Unregisters the battery receiver, which was registered only if volumeIcon existed.
        unregisterBatteryReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        // 销毁屏幕常亮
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
}
