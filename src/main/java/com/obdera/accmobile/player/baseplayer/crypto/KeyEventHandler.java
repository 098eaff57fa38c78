/*
 * Translates the untagged and string-tagged calls of a PlayerListener into PlayerEvent values
 * passed to one PlayerCallback; keyListener is the object to register with whatever raises those
 * calls. No state is kept beyond the callback.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import com.obdera.accmobile.player.baseplayer.callback.PlayerCallback;
import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;
import com.obdera.accmobile.player.listener.PlayerListener;

/**
 * Home键、电源键、耳机及网络等事件处理
 */
public class KeyEventHandler {

    //播放器回调接口
    private PlayerCallback callback;

    public KeyEventHandler(PlayerCallback callback) {
        this.callback = callback;
    }

    //播放器按钮事件回调
    public PlayerListener keyListener = new PlayerListener() {
        @Override
        public void onPlay() {
            callback.onPlayerEvent(PlayerEvent.HONEKEY);
        }

        // Unrecognized tags are ignored; a null tag makes the String switch throw
        // NullPointerException.
        @Override
        public void onPlayWithTag(String keyTag) {
            switch (keyTag) {
                case "detect_4g":
                    callback.onPlayerEvent(PlayerEvent.DETECT4G);
                    break;
                case "detect_wifi":
                    // wifi
                    callback.onPlayerEvent(PlayerEvent.DETECTWIFI);
                    break;
                case "undetect":
                    // 没有网络
                    callback.onPlayerEvent(PlayerEvent.UNDETECT);
                    break;

                default:
                    break;
            }
        }

        // Untagged pause, stop and complete calls map to fixed events whatever raised them.
        @Override
        public void onPause() {
            callback.onPlayerEvent(PlayerEvent.HOMEMENU);
        }

        @Override
        public void onStop() {
            //屏幕关闭
            callback.onPlayerEvent(PlayerEvent.SCREENLOCK);
        }

        @Override
        public void onComplete() {
            //屏幕开启
            callback.onPlayerEvent(PlayerEvent.SCREENOPNE);
        }

        // The plug tags here map to PLUGIN and PLUGOUT, while the same strings in onStopWithTag
        // map to CALLIN and CALLOFF, so the method called decides the event.
        @Override
        public void onPauseWithTag(String keyTag) {
            switch (keyTag) {
                case "pulg_in":
                    callback.onPlayerEvent(PlayerEvent.PLUGIN);
                    break;
                case "pulg_out":
                    callback.onPlayerEvent(PlayerEvent.PLUGOUT);
                    break;
                case "keycode_headsethook":
                    callback.onPlayerEvent(PlayerEvent.KEYCODE_HEADSETHOOK);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onStopWithTag(String keyTag) {
            switch (keyTag) {
                case "pulg_out":
                    callback.onPlayerEvent(PlayerEvent.CALLOFF);
                    break;
                case "pulg_in":
                    callback.onPlayerEvent(PlayerEvent.CALLIN);
                    break;

                default:
                    break;
            }
        }

    };

}
