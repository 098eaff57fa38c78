package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * For a panel's slide-out: the panel stays shown while it slides and is gone once out.
 */
public class AnimationShowListener implements Animation.AnimationListener {
    private final View view;

    public AnimationShowListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
