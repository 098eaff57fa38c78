package com.obdera.baseui.picture.imagewidget.view;

import android.content.Context;
import android.widget.ImageView;

import com.obdera.baseui.picture.imagewidget.ImageAttacher;

/**
 * A picture that comes in and goes out with a short animation. transformIn grows and fades it in,
 * transformOut shrinks and fades it out; the OnTransformListener hears the end of each
 * (STATE_IN, STATE_OUT).
 */
public class SmoothPhoto extends ImageView {
    public static final int TYPE_FADE = 0;
    public static final int TYPE_SCALE = 1;
    public static final int STATE_IN = 1;
    public static final int STATE_OUT = 2;

    private final ImageAttacher attacher;
    private int type = TYPE_SCALE;
    private float scale = 0.5f;
    private boolean tapEnabled = true;
    private int duration = 300;
    private OnTransformListener onTransformListener;

    public interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    public SmoothPhoto(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new ImageAttacher(this);
    }

    /**
     * @param type     TYPE_FADE or TYPE_SCALE
     * @param scale    size to grow from and shrink to, as a fraction
     * @param control  whether taps are reported
     * @param mode     animation length in milliseconds; 0 or less keeps the default
     */
    public void setPhotoConfig(int type, float scale, boolean control, int mode) {
        this.type = type;
        this.scale = scale > 0 ? scale : this.scale;
        this.tapEnabled = control;
        if (mode > 0) {
            this.duration = mode;
        }
    }

    public void setOnViewTapListener(ImageAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(tapEnabled ? listener : null);
    }

    public void setOntransformListener(OnTransformListener listener) {
        this.onTransformListener = listener;
    }

    public void transformIn() {
        float from = type == TYPE_SCALE ? scale : 1f;
        setScaleX(from);
        setScaleY(from);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).withEndAction(end(STATE_IN));
    }

    /** Shows the picture at once, as after transformIn. */
    public void skipTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }

    public void transformOut() {
        float to = type == TYPE_SCALE ? scale : 1f;
        animate().scaleX(to).scaleY(to).alpha(0f).setDuration(duration).withEndAction(end(STATE_OUT));
    }

    private Runnable end(final int state) {
        return new Runnable() {
            @Override
            public void run() {
                if (onTransformListener != null) {
                    onTransformListener.onTransformComplete(state);
                }
            }
        };
    }
}
