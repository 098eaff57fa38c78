package com.obdera.accmobile.player.baseplayer.model;

/**
 * 手机事件：网络、耳机、来电、Home键、屏幕开关
 */
public enum PlayerEvent {
    DETECT4G,
    DETECTWIFI,
    UNDETECT,
    PLUGIN,
    PLUGOUT,
    KEYCODE_HEADSETHOOK,
    CALLIN,
    CALLOFF,
    HONEKEY,
    HOMEMENU,
    SCREENOPNE,
    SCREENLOCK
}
