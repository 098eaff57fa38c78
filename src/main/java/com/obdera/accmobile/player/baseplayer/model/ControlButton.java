package com.obdera.accmobile.player.baseplayer.model;

/**
 * 播放器控制按钮
 */
public enum ControlButton {
    PLAYBUTTON,
    PREVIOUSBUTTON,
    NEXTBUTTON,
    PORTRAITBACKBUTTON,
    LANDSPACEBACKBUTTON,
    SPEEDBUTTON,
    NETALL,
    NETOLNY,
    LOCK,
    RELOADE,
    CANCEL,
    PAPERBTN,
    PAPERSHOWTOOLBAR
}
