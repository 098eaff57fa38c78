/*
 * Provides an error view with an image, a message and a retry button. Callers can set each part
 * separately or pick a preset state. showDefaultError and showNetworkError set the same message
 * and differ only in the image they show.
 */
package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.framework.utils.ResourceUtil;

public class NetworkErrorView extends BaseErrorView {
	private TextView messageView;
	private Button retryButton;
	private ImageView errorImage;

	public NetworkErrorView(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.player_loadingerror_view,null);
		messageView = (TextView) v.findViewById(R.id.phone_error_textview);
		retryButton = (Button) v.findViewById(R.id.re_btj);
		errorImage = (ImageView)v.findViewById(R.id.iv_error_logo);
		return v;
	}

	/**
	 * errorImage is assigned in createView, so this and the other setters only work after that has
	 * run.
	 */
	public void setErrorImage(int resId){
		errorImage.setImageResource(resId);
	}

	@Override
	public void setRetryListener(View.OnClickListener onClickListener) {
		retryButton.setOnClickListener(onClickListener);
	}

	@Override
	public void setErrorText(CharSequence title) {
		messageView.setText(title);
	}

	@Override
	public void setVisible(boolean isShow) {
		// Delegates to the inherited show and hide, so visibility has a single path.
		if(isShow) {
			show();
		} else {
			hide();
		}
	}

	@Override
	public void setErrorTextRes(int i) {
		// Resolves the string id through ResourceUtil rather than through this view's context.
		messageView.setText(ResourceUtil.getString(i));
	}

	@Override
	public void setButtonText(CharSequence button) {
		retryButton.setText(button);
	}

	@Override
	public void setButtonVisible(boolean isShow) {
		if(isShow) {
			retryButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the image and message stay
			// where they are.
			retryButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showDefaultError() {
		setErrorImage(R.drawable.image_wnr);
		messageView.setText("网络不给力，稍后再试试吧～");
	}

	@Override
	public void showNetworkError() {
		setErrorImage(R.drawable.image_wwn);
		messageView.setText("网络不给力，稍后再试试吧～");
	}
}
