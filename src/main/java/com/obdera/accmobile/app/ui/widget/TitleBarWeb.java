package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Title bar for web pages. Its constructor calls getView, so the layout, including the public
 * closeButton, is bound by the time the object exists. Besides the left and right buttons and the
 * title, it binds a close button. getShareButton returns the right button.
 */
public class TitleBarWeb extends ActivityTitleBar{
	public View closeButton;
	public TitleBarWeb(Context context) {
		super(context);
		getView();
	}

	@Override
    public View createView() {
		View view = View.inflate(context, R.layout.phone_view_titlebar_web, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		rightButton = (Button) view.findViewById(R.id.bar_right_btn);
		// Set here, while the constructor builds the view, so callers can use it right away.
		closeButton = view.findViewById(R.id.btn_close);
		titleView.setSelected(true);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightButton, 100, 100, 100, 100);
		return view;
	}

    public void setTitle(String text) {
		titleView.setText(text);
		titleView.setVisibility(TextView.VISIBLE);
	}

	@Override
    public Button getLeftButton() {
		return leftButton;
	}

	/** The right button, which web pages use for sharing. */
	public Button getShareButton() {
		// Calls getView before returning, as the constructor does, so rightButton has been bound.
		getView();
		return rightButton;
	}
}
