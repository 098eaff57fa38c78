package com.obdera.baseplayer.listener;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation and tells the listener when it is held in landscape one way or
 * the other.
 */
public class OrientationHelper extends OrientationEventListener {

    public interface OrientationListener {
        void onLandscape();

        void onReverseLandscape();
    }

    private OrientationListener listener;

    public OrientationHelper(Context context, OrientationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (listener == null || degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        if (degrees > 60 && degrees < 120) {
            listener.onReverseLandscape();
        } else if (degrees > 240 && degrees < 300) {
            listener.onLandscape();
        }
    }

    /** Stops following the rotation and drops the listener. */
    public void release() {
        disable();
        listener = null;
    }
}
