/*
 * Holds the player's views as public fields under two naming sets: the names the base player
 * binds, and the names a player screen fills in. adoptNamedViews copies screen-named views into
 * the base-named fields that are still null, so code using the base names works with either set.
 * It must run after the screen has filled its fields; base fields already set are never
 * overwritten, so repeated calls are harmless.
 */
package com.obdera.accmobile.player.baseplayer.views;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayerViews {
    public View controlBar;
    public View hintPanel;
    public View gesturePanel;
    public ImageView playIcon;

    public TextView currentTimeText;
    public TextView durationText;
    public View loadingView;
    public View nextPanel;

    public View ratePanel;
    public View menuPanel;
    public View centerPanel;
    public View rightPanel;
    public SeekBar brightnessSeekBar;
    public SeekBar volumeSeekBar;
    public View errorPanel;
    public View replayPanel;

    public View overlay;
    public SeekBar seekBar;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    public ViewGroup container;
    public ImageView volumeIcon;
    public TextView brightnessText;
    public TextView speedText;

    public TextView titleText;
    public ImageView lockIcon;

    public TextView elapsedText;

    public ImageView batteryIcon;
    public TextView clockText;
    public View leftPanel;
    public View bottomPanel;
    public View sidePanel;

    public View topPanel;

    public ViewGroup rootLayout;
    public ViewGroup topContainer;
    public ViewGroup middleContainer;
    public ViewGroup bottomContainer;

    public ViewGroup popupContainer;
    public TextView networkText;

    // BasePlayerActivity 使用的控件名
    public View previousButton;
    public View nextButton;
    public View portraitBackButton;
    public View speedButton;
    public SeekBar secondSeekBar;
    public SurfaceView videoSurface;
    public View topBar;
    public View bottomBar;
    public View sideBar;

    // 播放器界面使用的控件名；adoptNamedViews 把它们接到上面基类绑定的控件上
    public View playButton;
    public View smallPlayButton;
    public View backButton;
    public View smallBackButton;
    public View fullScreenButton;
    public View okButton;
    public View netOkButton;
    public View netCancelButton;
    public View errorLayout;
    public View changeModelLayout;
    public View changeModeLayout;
    public View fastForwardLayout;
    public ImageView lockImage;
    public ImageView batteryImage;
    public ImageView brightVoiceIcon;
    public ImageView fastForwardIcon;
    public ViewGroup controlLayout;
    public ViewGroup smallControlLayout;
    public ViewGroup fullScreenTitleLayout;
    public ViewGroup fullscreenTitleLayout;
    public ViewGroup landBottomLayout;
    public ViewGroup bottomLayout;
    public ViewGroup brightVolumeLayout;
    public TextView cancelButton;
    public TextView reloadButton;
    public TextView retryButton;
    public TextView errorCancelButton;
    public TextView errorMessageText;
    public TextView fastForwardText;
    public TextView progressText;
    public TextView progressTextView;
    public TextView sysTimeText;
    public TextView titleTextView;
    public SeekBar trackSeekBar;
    public SeekBar smallSeekBar;
    public SeekBar voiceSeekBar;

    /**
     * 界面按自己的控件名填好后调用：基类按上面的控件名绑定按钮、进度条、面板、时钟、电量和
     * 亮度音量提示，尚未填的就取对应的界面控件。
     */
    public void adoptNamedViews() {
        // Each assignment keeps an existing base field and only falls back to the screen field,
        // which may itself be null; e.g. leftPanel stays as is when set, otherwise becomes
        // playButton.
        leftPanel = or(leftPanel, playButton);
        rightPanel = or(rightPanel, smallPlayButton);
        menuPanel = or(menuPanel, smallBackButton);
        sidePanel = or(sidePanel, backButton);
        // Nested fallbacks take the first non-null of three: controlBar, then okButton, then
        // netOkButton.
        controlBar = or(controlBar, or(okButton, netOkButton));
        nextPanel = or(nextPanel, or(cancelButton, netCancelButton));
        playIcon = or(playIcon, lockImage);
        networkText = or(networkText, or(reloadButton, retryButton));
        brightnessText = or(brightnessText, errorCancelButton);
        hintPanel = or(hintPanel, fullScreenButton);
        volumeSeekBar = or(volumeSeekBar, trackSeekBar);
        brightnessSeekBar = or(brightnessSeekBar, smallSeekBar);
        // Both spellings of the full-screen title layout are accepted, fullScreenTitleLayout
        // winning when both are set.
        topContainer = or(topContainer, or(fullScreenTitleLayout, fullscreenTitleLayout));
        bottomContainer = or(bottomContainer, or(landBottomLayout, bottomLayout));
        durationText = or(durationText, sysTimeText);
        volumeIcon = or(volumeIcon, batteryImage);
        rootLayout = or(rootLayout, brightVolumeLayout);
        lockIcon = or(lockIcon, brightVoiceIcon);
        // Fields not named in these assignments, such as previousButton or surfaceView, are not
        // filled by this method.
        seekBar = or(seekBar, voiceSeekBar);
    }

    /**
     * Returns first unless it is null, else second; with both null the result is null, so the
     * target field stays unset and a later call can still fill it.
     */
    private static <V> V or(V first, V second) {
        return first != null ? first : second;
    }
}
