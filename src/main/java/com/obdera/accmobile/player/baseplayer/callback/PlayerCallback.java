package com.obdera.accmobile.player.baseplayer.callback;

import com.obdera.accmobile.player.baseplayer.model.PlayerEvent;

/**
 * 播放器状态处理、事件处理总控制器
 */
public interface PlayerCallback {

    /**
     * 播放器各按钮事件回调接口
     *
     * @param id 按钮id
     */
    void onPlayerEvent(PlayerEvent id);

    /**
     * 音量改变回调
     *
     * @param volume 当前音量
     * @param max    最大音量
     */
    void onVolumeChanged(int volume, int max);

    /**
     * 屏幕亮度回调
     *
     * @param brightness 屏幕亮度
     * @param max        最大的亮度
     */
    void onBrightnessChanged(int brightness, int max);
}
