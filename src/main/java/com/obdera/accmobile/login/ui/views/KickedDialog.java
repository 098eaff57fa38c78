/*
 * Dialog with a title, a message and two buttons. Its content view is a KickedDialogLayout built
 * in onCreate and sized to three quarters of the display width. Every accessor reaches into that
 * layout, so they work only after onCreate has run, for example after show().
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;

public class KickedDialog extends BaseDialog {
	public KickedDialogLayout layout;

	public KickedDialog(final Context context) {
		super(context);
	}

	/**
	 * 退出按钮
	 */
	public TextView getExitView() {
		return layout.exitView;
	}

	/**
	 * 设置提示文本
	 *
	 * @param title
	 */
	public void setTitleText(final String title) {
		layout.titleView.setText(title);
	}

	/**
	 * 取消按钮
	 */
	public TextView getCancelView() {
		return layout.cancelView;
	}

	public void setMessageText(final String message) {
		layout.messageView.setText(message);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new KickedDialogLayout(getContext());
		setContentView(layout.getView());
		// Width is three quarters of the display width in pixels, using integer division: a
		// 1080-pixel display gives 810.
		setWindowLayout(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() * 3 / 4, Gravity.CENTER);
	}

	public void setMessage(final String message) {
		setMessageText(message);
	}

	public TextView getConfirmButton() {
		return getExitView();
	}

	public TextView getCancelButton() {
		return getCancelView();
	}
}
