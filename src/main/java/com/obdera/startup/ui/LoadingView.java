package com.obdera.startup.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载视图：转圈和提示文字
 */
public class LoadingView extends BaseLinearLayout {

	private TextView messageView;

	public LoadingView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context ctx) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(ctx));
		messageView = new TextView(ctx);
		messageView.setPadding(0, dipToPx(8), 0, 0);
		addView(messageView);
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
