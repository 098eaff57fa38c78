package com.obdera.accmobile.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a guide picture over a screen the first time it opens; a tap removes it. Each guide is
 * remembered under its key, so it never shows twice.
 */
public class GuideHelper {

    private static final String PREFS = "app_guides";

    public static void showGuide(Activity activity, int imageRes, String key) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guide = new ImageView(activity);
        guide.setImageResource(imageRes);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
            }
        });
        decor.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
