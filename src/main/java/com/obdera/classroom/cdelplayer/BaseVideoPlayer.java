package com.obdera.classroom.cdelplayer;

import android.app.Activity;

/**
 * Base of the players that use their own decoder instead of the system one.
 */
public class BaseVideoPlayer extends BasePlayer {

    public BaseVideoPlayer(Activity activity, int layoutId) {
        super(activity, layoutId);
        systemPlayer = false;
    }
}
