/*
 * Moves the activity window's brightness by a fraction relative to the system brightness setting,
 * clamps it, applies it to the window and reports the result to the PlayerCallback on a 0 to 15
 * scale. adjustBrightness drives the flow: it reads the system value through readSystemBrightness
 * after consulting the static auto-brightness helpers.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.obdera.accmobile.player.baseplayer.callback.PlayerCallback;

/**
 * 屏幕亮度调节类
 */
public class BrightnessController {
    /**
     * 播放器主类对象
     */
    private Activity activity;
    /**
     * PlayerCallback接口实现类（回调方法提供）
     */
    private PlayerCallback callback;
    protected ContentResolver resolver;
    /**
     * When true, adjustBrightness turns off the system's automatic brightness mode before changing
     * the window.
     */
    protected boolean manualBrightnessSet = false;

    public BrightnessController(Activity activity, PlayerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.resolver = activity.getContentResolver();
    }

    /**
     * Returns the system brightness setting, nominally 0 to 255; if the setting is missing the
     * exception is printed and 0 is returned, so the window brightness then starts from zero.
     */
    private int readSystemBrightness() {
        int current = 0;
        try {
            // 获得当前屏幕亮度值 0--255
            current = Settings.System.getInt(this.activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return current;
    }

    /**
     * Any failure reading the mode counts as not automatic.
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

    // 关闭亮度自动调整
    public static void disableAutoBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adjustBrightness(float percent) {
        if (manualBrightnessSet && isAutoBrightness(resolver)) {
            disableAutoBrightness(activity);
        }
        // 取得当前亮度
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        // The base is always the system setting, not the window's current value, so repeated calls
        // do not accumulate: each result is the system level plus this call's percent.
        float convertBrightness = readSystemBrightness();
        Log.d("slide", "percent is " + percent + "____" + convertBrightness);
        // Example: system 128 and percent 0.2 give 128 / 255 + 0.2, about 0.70.
        params.screenBrightness = (convertBrightness / 255.0F) + percent;

        if (params.screenBrightness > 1.0F) {
            params.screenBrightness = 1.0F;
        }
        if (params.screenBrightness < 0.005F) {
            params.screenBrightness = 0.005F;
        }

        // 将值应用到当前屏幕
        this.activity.getWindow().setAttributes(params);
        // The reported level truncates to 0..15, e.g. 0.70 * 15 = 10.5 becomes 10; the 0.005 floor
        // reports as 0.
        this.callback.onBrightnessChanged((int) (params.screenBrightness * 15), 15);
    }
}
