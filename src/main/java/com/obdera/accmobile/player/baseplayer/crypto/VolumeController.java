/*
 * Changes the music stream volume by a fraction of its maximum, clamps it to the stream's range,
 * and reports the new level to the PlayerCallback.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.obdera.accmobile.player.baseplayer.callback.PlayerCallback;

/**
 * 播放器音量调节控制
 */
public class VolumeController {
    /**
     * 对应的播放器的Activity
     */
    private Activity activity;
    /**
     * 音量调节控件
     */
    protected AudioManager audioManager;
    /**
     * 系统允许的最大音量
     */
    private int maxVolume;
    /**
     * 当前音量
     */
    private int currentVolume;

    /**
     * 音量调整回调函数
     */
    private PlayerCallback callback;

    public VolumeController(Activity activity, PlayerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 调节音量
     *
     * @param percent 音量调整百分比
     */
    public void adjustVolume(float percent) {
        // The AudioManager and maximum are fetched on the first call and cached; later calls
        // reread only the current volume.
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume < 0) {
            currentVolume = 0;
        }

        // E.g. percent 0.3 with max 15: 0.3 / 1.2 * 15 = 3.75, truncated to 3; small fractions
        // truncate to 0 and change nothing.
        int increment = (int) (percent / 1.2 * maxVolume);
        int volume = currentVolume + increment;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }

        // Flags 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        callback.onVolumeChanged(volume, maxVolume);
    }
}
