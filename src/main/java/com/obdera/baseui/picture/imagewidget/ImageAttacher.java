package com.obdera.baseui.picture.imagewidget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on a view to an OnViewTapListener.
 */
public class ImageAttacher implements View.OnTouchListener {
    private final GestureDetector detector;
    private OnViewTapListener onViewTapListener;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public ImageAttacher(final View view) {
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
