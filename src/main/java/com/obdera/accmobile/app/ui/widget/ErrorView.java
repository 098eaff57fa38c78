/*
 * Builds the error screen for the base error view: createView makes a white, clickable
 * RelativeLayout that holds a message TextView, with an image drawn above its text, stacked over a
 * retry button centred in the layout. The message and the button are created inside createView, so
 * every setter here needs createView to have run first. The setters then change only those two
 * views: the text, the image, the retry label, its visibility and its click listener.
 * showLoadError and showNetworkError set the same message and differ only in the image.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.framework.util.DensityUtil;
import com.obdera.startup.config.StartupColors;

public class ErrorView extends BaseErrorView {
    private TextView messageView;
    private Button retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    /**
     * Converts dp to pixels by multiplying by DensityUtil.density and truncating toward zero; at a
     * density of 2.0, dp(15) gives 30.
     */
    private int dp(int dp) {
        int px;
        px = (int) (dp * DensityUtil.density);
        return px;
    }

    private void initMessage() {
        messageView = new TextView(context);
        messageView.setText(context.getResources().getString(R.string.error_data));
        messageView.setTextColor(Color.parseColor("#999999"));
        // Safe to call here because messageView was assigned a few lines above; setImageRes draws
        // into messageView.
        setImageRes(R.drawable.image_wnr);
        // Full width with wrapped height, so Gravity.CENTER can centre the text; the ABOVE rule
        // added next names an id the retry button gets only later, and RelativeLayout resolves it
        // at layout time.
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 位于重试按钮（id 1189）上方
        messageParams.addRule(RelativeLayout.ABOVE, 1189);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Leaves a 15dp gap between the top image and the text below it.
        messageView.setCompoundDrawablePadding(dp(15));
        messageView.setLayoutParams(messageParams);
        messageView.setGravity(Gravity.CENTER);
    }

    private void initRetryButton() {
        // Fixed 160x40dp button centred in the parent, so the message is positioned relative to
        // this centre.
        RelativeLayout.LayoutParams retryParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(160), DensityUtil.dip2px(40));
        retryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        retryParams.topMargin = dp(15);
        retryButton = new Button(context);
        retryButton.setText("点击重试");
        retryButton.setLayoutParams(retryParams);
        retryButton.setBackgroundResource(R.drawable.phone_normal_button_selector);
        // Must equal the id used by the message's ABOVE rule; if the two differ, the message is no
        // longer stacked above the button.
        retryButton.setId(1189);
        retryButton.setTextColor(StartupColors.themeColor);
    }

    @Override
    public View createView() {
        RelativeLayout parent = new RelativeLayout(context);
        parent.setBackgroundColor(Color.parseColor("#ffffff"));
        // A clickable layout consumes taps, so touches on the blank area are not passed to the
        // views underneath.
        parent.setClickable(true);
        parent.setGravity(Gravity.CENTER);
        // Each child is built just before it is added, so both fields are set by the time
        // createView returns.
        initMessage();
        parent.addView(messageView);
        initRetryButton();
        parent.addView(retryButton);
        return parent;
    }

    public void setImageRes(int id) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, DensityUtil.getDrawable(id),
                null, null);
    }

    public void setImage(Drawable image) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    }

    @Override
    public void setRetryListener(View.OnClickListener onClickListener) {
        retryButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setErrorText(CharSequence charSequence) {
        messageView.setText(charSequence);
    }

    @Override
    public void setVisible(boolean isShow) {
        if (isShow) {
            show();
        } else {
            hide();
        }
    }

    public void clearImage() {
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setErrorText(int id) {
        messageView.setText(DensityUtil.getString(id));
    }

    @Override
    public void setRetryText(CharSequence charSequence) {
        retryButton.setText(charSequence);
    }

    @Override
    public void setRetryVisible(boolean isShow) {
        if (isShow) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoadError() {
        setImageRes(R.drawable.image_wnr);
        messageView.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void showNetworkError() {
        setImageRes(R.drawable.image_wwn);
        messageView.setText("网络不给力，稍后再试试吧～");
    }

    /**
     * Returns null until createView has run.
     */
    public TextView getMessageView() {
        return messageView;
    }

}
