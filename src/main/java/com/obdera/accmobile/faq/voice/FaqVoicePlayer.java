package com.obdera.accmobile.faq.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.web.widget.X5WebView;

/**
 * 播放答疑网页中的语音，同一时间只播放一条
 */
public class FaqVoicePlayer {

    private MediaPlayer player;

    public FaqVoicePlayer(X5WebView webView, Context context) {
    }

    public void play(String url) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                FaqToast.show("语音播放失败");
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            FaqToast.show("语音播放失败");
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
