package com.obdera.baseui.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BaseLoadingView;

/**
 * A plain loading view: a spinner above a label, on a white ground over the content.
 */
public class LoadingView extends BaseLoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        layout.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setText(R.string.baseui_loading);
        layout.addView(loadingText);
        return layout;
    }
}
