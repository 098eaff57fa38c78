package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * For a panel's slide-in: the hidden panel appears as the slide starts and stays.
 */
public class AnimationHideListener implements Animation.AnimationListener {
    private final View view;

    public AnimationHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
