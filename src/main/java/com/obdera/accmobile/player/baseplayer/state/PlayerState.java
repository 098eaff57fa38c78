/*
 * Holds the player's boolean UI and playback flags with plain getters and setters; several methods
 * are alternate names that read or write the same fields, and PanelAnimator reads the paused flag
 * to pick which panels to animate.
 */
package com.obdera.accmobile.player.baseplayer.state;

/**
 * 播放器状态管理
 */
public class PlayerState {
    /**
     * 触摸控制开关
     */
    private boolean touchEnabled = true;
    /**
     * 进度控制开关
     */
    private boolean progressEnabled = true;
    /**
     * 亮度控制开关
     */
    private boolean brightnessEnabled = true;
    /**
     * 音量控制开关
     */
    private boolean volumeEnabled = true;
    /**
     * 播放器控件是否可用标志位（隐藏/显示）
     */
    protected boolean controlsEnabled = true;

    /**
     * Written by setControlsVisible and its aliases setControllerVisible and setControlsShowing;
     * read by getControlsVisible and, inverted, by isControllerHidden and isControlBarHidden.
     */
    protected boolean controlsVisible = true;

    /**
     * 是否为静音状态
     */
    protected boolean muted = false;

    /**
     * 是否为锁定状态（锁定状态屏幕不可触摸）
     */
    protected boolean locked = false;

    /**
     * 是否为seek状态
     */
    protected boolean seeking = false;


    /**
     * 是否目前处于暂停状态
     */
    private boolean paused = false;

    /**
     * 是否为全屏状态
     */
    protected boolean fullScreen = false;




    /**
     * 设置是否为全屏状态
     *
     * @param fullScreen 是否为全屏状态（true/false）
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 获取是否为全屏状态
     *
     * @return true为全屏状态，false为窗口播放
     */
    public boolean getFullScreen() {
        return fullScreen;
    }


    /**
     * 设置是否为暂停状态
     *
     * @param paused 是否为暂停状态（true/false）
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 获取是否为暂停状态
     *
     * @return true为暂停状态
     */
    public boolean getPaused() {
        // PanelAnimator animates the top, left and right panels when this is true and only the
        // bottom panel when false.
        return paused;
    }



    /**
     * 设置控件为隐藏或显示状态
     *
     * @param visible 控件是否为显示状态（true/false）
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    /**
     * 获取是否为seek状态
     *
     * @return true为seek状态
     */
    public boolean getSeeking() {
        // No setter for seeking exists here, so it changes only through the protected field, from
        // subclasses or same-package code.
        return seeking;
    }

    /**
     * 播放器切换静音状态
     *
     * @param muted 是否为静音状态（true/false）
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * 获取控件是否为显示状态
     *
     * @return true为显示状态，false为隐藏状态
     */
    public boolean getControlsVisible() {
        return controlsVisible;
    }

    /**
     * 设置视屏为锁定或不锁定状态
     *
     * @param locked 是否为锁定状态（true/false）
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 获取当前播放状态是否为静音状态
     *
     * @return true为静音状态
     */
    public boolean getMuted() {
        return muted;
    }

    /**
     * 获取当前播放状态是否为锁定状态
     *
     * @return true为锁定状态
     */
    public boolean getLocked() {
        return locked;
    }

    /** 锁屏时锁图标一直显示 */
    public boolean getLockShowing() {
        // Returns the lock flag directly, so the lock icon counts as showing exactly while locked.
        return getLocked();
    }

    /**
     * 获取当前播放状态是否响应触摸事件
     *
     * @return true为接受触摸事件, false为不处理触摸事件
     */
    public boolean getTouchEnabled() {
        // touchEnabled, progressEnabled, brightnessEnabled and volumeEnabled are private with no
        // setters, so these four getters always return true.
        return touchEnabled;
    }

    /**
     * 获取当前播放状态是否处理进度调节事件
     *
     * @return true为处理进度调节, false为不处理进度调节
     */
    public boolean getProgressEnabled() {
        return progressEnabled;
    }

    /**
     * 获取当前播放状态是否处理屏幕亮度调节事件
     *
     * @return true为处理亮度调节, false为不处理亮度调节
     */
    public boolean getBrightnessEnabled() {
        return brightnessEnabled;
    }

    /**
     * 获取当前播放状态是否处理屏幕音量调节事件
     *
     * @return true为处理音量调节, false为不处理音量调节
     */
    public boolean getVolumeEnabled() {
        return volumeEnabled;
    }

    /**
     * isLocked and isFullScreen are aliases of getLocked and getFullScreen.
     */
    public boolean isLocked() {
        return getLocked();
    }

    public boolean isFullScreen() {
        return getFullScreen();
    }

    /**
     * Both hidden checks negate the same controlsVisible flag and always agree.
     */
    public boolean isControllerHidden() {
        return !getControlsVisible();
    }

    public boolean isControlBarHidden() {
        return !getControlsVisible();
    }

    /**
     * Both setters forward to setControlsVisible, so either name updates the one field.
     */
    public void setControllerVisible(boolean visible) {
        setControlsVisible(visible);
    }

    public void setControlsShowing(boolean showing) {
        setControlsVisible(showing);
    }
}
