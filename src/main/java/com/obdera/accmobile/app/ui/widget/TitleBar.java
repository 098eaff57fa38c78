/*
 * Builds the main title bar. createView inflates the layout and binds the base fields leftButton,
 * titleView and rightButton, plus a close image, a right image and a left text. The title is
 * marked selected, since a TextView set to marquee scrolls only while selected, and both buttons
 * get a tap area grown by 100 on every side. The getters and setters after setTitle are other
 * names for the same views and calls.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

public class TitleBar extends ActivityTitleBar {
	public ImageView rightImage;
	private ImageView closeButton;
	public TextView leftText;


	public TitleBar(Context context) {
		super(context);
	}

	@Override
    public View createView() {
		View view = View.inflate(context, R.layout.phone_view_titlebar, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		closeButton = (ImageView) view.findViewById(R.id.iv_close_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		rightButton = (Button) view.findViewById(R.id.bar_right_btn);
               rightImage  = (ImageView) view.findViewById(R.id.iv_right_btn);
		leftText = (TextView) view.findViewById(R.id.tv_left_text);
		titleView.setSelected(true);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightButton, 100, 100, 100, 100);
		return view;
	}

	public void setTitle(String text) {
		// Also makes the title visible, so it shows even if the layout starts it hidden.
		titleView.setText(text);
		titleView.setVisibility(TextView.VISIBLE);
	}

	public ImageView getCloseButton() {
		return closeButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	// Other names callers use.

	public ImageView getRightImage() {
		return rightImage;
	}

	public ImageView getRightImageView() {
		return rightImage;
	}

	/**
	 * Returns the base class's getView result.
	 */
	public View getContentView() {
		return getView();
	}

	public void setTitleText(String text) {
		setTitle(text);
	}
}
