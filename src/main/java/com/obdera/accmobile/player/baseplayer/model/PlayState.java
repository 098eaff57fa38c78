package com.obdera.accmobile.player.baseplayer.model;

/**
 * 手势触发模式：无、暂停、音量、亮度、快进
 */
public enum PlayState {
    None,
    Pause,
    VolumeTouch,
    BrightTouch,
    SpeedTouch
}
