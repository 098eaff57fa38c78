package com.obdera.baseui.picture.imagewidget.bean;

/**
 * How a SmoothPhoto shows its picture (see SmoothPhoto.setPhotoConfig).
 */
public class PhotoConfig {
    /** SmoothPhoto.TYPE_FADE or SmoothPhoto.TYPE_SCALE: how the picture comes in and goes out. */
    public int type;
    /** The size the picture starts from and shrinks to, as a fraction of full size. */
    public float scale;
    /** Whether a tap on the picture is reported. */
    public boolean control;
    /** Animation length in milliseconds. */
    public int mode;
}
