package com.obdera.accmobile.player.baseplayer.views;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plain holder of view references, filled in by whoever builds the layout. Every field is public
 * and starts null, so callers must null-check any view a layout may not provide.
 */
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
    /**
     * The holder is stored apart from surfaceView, and nothing here keeps the two in step.
     */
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

}
