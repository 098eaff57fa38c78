/*
 * Supplies a loading view that inflates a layout with a text label and an image. The image is
 * animated from the moment the view is created, and the label text can be changed afterwards.
 */
package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.LoadingAnimator;
import com.obdera.baseui.activity.views.BaseLoadingView;

public class LoadingView2 extends BaseLoadingView {
    private ImageView loadingImage;

    public LoadingView2(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View v = View.inflate(context, R.layout.player_loading_view, null);
        loadingTextView = (TextView) v.findViewById(R.id.phone_loading_textview);
        loadingImage = (ImageView) v.findViewById(R.id.iv_refresh_circle);
        // The animation starts at inflation, so it runs even while the view is still hidden.
        LoadingAnimator.startAnimation(context, loadingImage);
        return v;
    }

    @Override
    public void setLoadingText(CharSequence titile) {
        // Relies on createView having assigned the inherited text field; before that it is null.
        loadingTextView.setText(titile);
    }
}
