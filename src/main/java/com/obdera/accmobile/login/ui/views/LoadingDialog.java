/*
 * Centered loading dialog that shows an animated image and a message. The constructor inflates
 * login_loading_dialog, so every setter can be used right after construction. LoadingAnimator
 * starts the animation whenever the window's focus changes. Setters return the dialog itself so
 * calls can be chained, and the with-prefixed methods and setDialogCancelable forward to the
 * others.
 */
package com.obdera.accmobile.login.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.LoadingAnimator;

/**
 * 加载动画
 *
 */
public class LoadingDialog extends Dialog {

	private Context context;
	// 加载动画
	private ImageView loadingImage;
	// 加载消息
	private TextView messageView;
	// 加载动画和文字的容器
	private LinearLayout loadingLayout;

	public LoadingDialog(final Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.login_loading_dialog);
		WindowManager.LayoutParams lps = this.getWindow().getAttributes();
		// 居中
		lps.gravity = Gravity.CENTER;
		loadingImage = (ImageView) this.findViewById(R.id.tv_loadingImageView);
		messageView = (TextView) this.findViewById(R.id.tv_loadingmsg);
		loadingLayout = (LinearLayout) this
				.findViewById(R.id.id_ll_loadingLinearLayout);
	}

	public LoadingDialog setMessage(final String message) {
		messageView.setText(message);
		return this;
	}

	public LoadingDialog setHorizontal(final boolean orientation) {
		// Only true changes anything: the image and text are laid out side by side with the image
		// vertically centered. False leaves the layout's own arrangement.
		if (orientation) {
			// 加载动画和文字水平排列
			loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			loadingImage.setLayoutParams(params);
		}
		return this;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Called both when focus is gained and when it is lost, so the animation is started again
		// on every change.
		LoadingAnimator.startAnimation(context, loadingImage);
	}

	public LoadingDialog withMessage(final String message) {
		return setMessage(message);
	}

	public LoadingDialog withCancelable(final boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public LoadingDialog setDialogCancelable(final boolean cancelable) {
		return withCancelable(cancelable);
	}
}
