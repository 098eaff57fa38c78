/*
 * Plays slide animations on up to four panel views, choosing which panels move from the paused
 * flag of a PlayerState. The constructor builds eight 500 ms TranslateAnimation objects, one in
 * and one out per side; setPanels then supplies the views and attaches a listener built from each
 * view to both of its animations, and showPanels or hidePanels start them. Top, left and right
 * panels animate only while paused, the bottom panel only while playing. A non-null state must be
 * bound before showing or hiding.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.accmobile.player.baseplayer.state.PlayerState;
import com.obdera.baseplayer.listener.AnimationHideListener;
import com.obdera.baseplayer.listener.AnimationShowListener;

/**
 * 播放器面板伸缩控制
 */
public class PanelAnimator {
    /**
     * 左侧面板主元素
     */
    private View leftPanel;
    /**
     * 底部整个面板主元素
     */
    private View bottomPanel;
    /**
     * 顶部主元素
     */
    private View topPanel;
    /**
     * 右侧面板主元素
     */
    private View rightPanel;

    /**
     * These in/out objects are reused on every call; TranslateAnimation's float constructor takes
     * absolute pixel offsets, so every slide is 80 px.
     */
    private TranslateAnimation topPanelIn;
    private TranslateAnimation topPanelOut;
    private TranslateAnimation leftPanelIn;
    private TranslateAnimation leftPanelOut;
    private TranslateAnimation rightPanelIn;
    private TranslateAnimation rightPanelOut;
    private TranslateAnimation bottomPanelIn;
    private TranslateAnimation bottomPanelOut;

    /**
     * Read on every show or hide call, so replacing it through setState changes which panels
     * animate from the next call on.
     */
    private PlayerState state;

    /**
     * 初始化动画效果
     *
     * @param state PlayerState
     */
    public PanelAnimator(PlayerState state) {
        if (this.leftPanelIn == null) {
            // The left panel slides vertically, in from 80 px above its place, and the out
            // animation reverses that.
            this.leftPanelIn = new TranslateAnimation(0.0f, 0.0f, -80.0f, 0.0f);
            this.leftPanelIn.setDuration(500);
        }
        if (this.leftPanelOut == null) {
            this.leftPanelOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, -80.0f);

            this.leftPanelOut.setDuration(500);
        }
        if (this.rightPanelIn == null) {
            // The right panel slides horizontally, in from 80 px to its right.
            this.rightPanelIn = new TranslateAnimation(80.0f, 0.0f, 0.0f, 0.0f);
            this.rightPanelIn.setDuration(500);
        }
        if (this.rightPanelOut == null) {
            this.rightPanelOut = new TranslateAnimation(0.0f, 80.0f, 0.0f, 0.0f);
            this.rightPanelOut.setDuration(500);
        }
        if (this.topPanelIn == null) {
            // Top and bottom use the same offsets: in from 80 px below, out to 80 px below.
            this.topPanelIn = new TranslateAnimation(0.0f, 0.0f, 80.0f, 0.0f);
            this.topPanelIn.setDuration(500);
        }
        if (this.topPanelOut == null) {
            this.topPanelOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 80.0f);
            this.topPanelOut.setDuration(500);
        }

        if (this.bottomPanelIn == null) {
            this.bottomPanelIn = new TranslateAnimation(0.0f, 0.0f, 80.0f, 0.0f);
            this.bottomPanelIn.setDuration(500);
        }
        if (this.bottomPanelOut == null) {
            this.bottomPanelOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 80.0f);
            this.bottomPanelOut.setDuration(500);
        }
        this.state = state;
    }

    /**
     * 播放器面板显示
     */
    public void showPanels() {
        // When paused, the three side panels animate and the bottom one is skipped; when playing,
        // only the bottom animates. Panels not supplied through setPanels are skipped.
        if (this.topPanel != null && state.getPaused()) {
            this.topPanel.startAnimation(this.topPanelIn);
        }
        if (this.leftPanel != null && state.getPaused()) {
            this.leftPanel.startAnimation(this.leftPanelIn);
        }
        if (this.rightPanel != null && state.getPaused()) {
            this.rightPanel.startAnimation(this.rightPanelIn);
        }
        if (this.bottomPanel != null && !state.getPaused()) {
            this.bottomPanel.startAnimation(this.bottomPanelIn);
        }
    }

    /**
     * 设置要执行动画效果的视图
     *
     * @param leftPanel   左边主元素
     * @param topPanel    顶部主元素
     * @param rightPanel  右边主元素
     * @param bottomPanel 底部主元素
     */
    public void setPanels(View leftPanel, View topPanel, View rightPanel, View bottomPanel) {
        this.topPanel = topPanel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        // Calling setPanels again replaces the listeners on the shared animation objects with ones
        // built from the new views; a null view leaves its animations' earlier listeners in place.
        if (this.rightPanel != null) {
            this.rightPanelOut.setAnimationListener(new AnimationShowListener(this.rightPanel));
            this.rightPanelIn.setAnimationListener(new AnimationHideListener(this.rightPanel));
        }
        if (this.leftPanel != null) {
            this.leftPanelOut.setAnimationListener(new AnimationShowListener(this.leftPanel));
            this.leftPanelIn.setAnimationListener(new AnimationHideListener(this.leftPanel));
        }
        if (this.topPanel != null) {
            this.topPanelOut.setAnimationListener(new AnimationShowListener(this.topPanel));
            this.topPanelIn.setAnimationListener(new AnimationHideListener(this.topPanel));
        }
        if (this.bottomPanel != null) {
            this.bottomPanelOut.setAnimationListener(new AnimationShowListener(this.bottomPanel));
            this.bottomPanelIn.setAnimationListener(new AnimationHideListener(this.bottomPanel));
        }
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    /**
     * 播放器面板隐藏
     */
    public void hidePanels() {
        // Mirrors showPanels with the out animations, under the same paused rule.
        if (this.topPanel != null && state.getPaused()) {
            this.topPanel.startAnimation(this.topPanelOut);
        }
        if (this.leftPanel != null && state.getPaused()) {
            this.leftPanel.startAnimation(this.leftPanelOut);
        }
        if (this.rightPanel != null && state.getPaused()) {
            this.rightPanel.startAnimation(this.rightPanelOut);
        }
        if (this.bottomPanel != null && !state.getPaused()) {
            this.bottomPanel.startAnimation(this.bottomPanelOut);
        }
    }

    /**
     * hide, bind and bindState only forward to hidePanels and setState.
     */
    public void hide() {
        hidePanels();
    }

    public void bind(PlayerState state) {
        setState(state);
    }

    public void bindState(PlayerState state) {
        setState(state);
    }
}
