/*
 * Plays three bundled sound effects through one SoundPool. The constructor loads each resource and
 * keeps its pool id in streamIds at the same index as SOUND_IDS. play takes that index, scales
 * volume to the current music stream level, and records the returned stream in playingIds so
 * stopAll can stop it. release stops everything and frees the pool, so it must be the last call.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.obdera.accmobile.R;

public class SoundPlayer {
    private SoundPool soundPool;
    private int[] streamIds;
    private int[] playingIds;
    private AudioManager audioManager;
    private static final int[] SOUND_IDS = {R.raw.shake_sound_male,
            R.raw.shake_match, R.raw.shake_coin};

    public SoundPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // At most four streams play at once, all on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        streamIds = new int[SOUND_IDS.length];
        playingIds = new int[SOUND_IDS.length];
        int key = 0;
        for (int i = 0; i < SOUND_IDS.length; i++)// 放入音效资源
        {
            // SoundPool loads asynchronously, so a play right after construction may find the
            // sound not yet ready.
            key = soundPool.load(context, SOUND_IDS[i], 1);
            streamIds[i] = key; // 存音效ID
        }
    }

    public void stopAll() {
        if (soundPool != null && streamIds != null) {
            for (int i = 0; i < streamIds.length; i++) {
                soundPool.stop(playingIds[i]);
            }
        }
    }

    public void play(int sound) {
        if (sound != -1) {
            float audioMaxVolumn = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
            float volumnCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值
            // Example: current volume 5 of a maximum 15 gives a ratio of about 0.33, used for both
            // the left and right channels.
            float volumnRatio = volumnCurrent / audioMaxVolumn;
            // -1 skips everything, while any other out-of-range index skips playback but still
            // logs.
            if (sound >= 0 && sound <= SOUND_IDS.length - 1) {
                // Only the latest stream per sound is remembered, so stopAll stops just that one.
                playingIds[sound] = soundPool.play(streamIds[sound], volumnRatio, volumnRatio, 1, 0, 1);
            }

            Log.v("SoundPoolPlayer", String.format("当前音量:%f,系统最大音量:%f,音量为:%f.",
                    volumnCurrent, audioMaxVolumn, volumnRatio));
        }
    }

    public void release() {
        stopAll();
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        streamIds = null;
        audioManager = null;
    }
}
