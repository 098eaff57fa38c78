/*
 * Centered confirmation dialog with a message, a cancel button and a confirm button, all built in
 * code by the inner ExitConfirmView. The view is created in onCreate, so getView and
 * setConfirmListener work only once the dialog has been created, for example after show().
 * SettingDownloadView shows it first, then rewrites the texts and sets the confirm listener.
 * Cancel always dismisses, while confirm does only what the supplied listener does.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.constants.StartupColors;
import com.obdera.startup.ui.BaseLinearLayout;

/**
 * 功能: 提示信息加取消、确认两个按钮的对话框,设置下载中清理下载数据时也会使用
 */
public class ExitConfirmDialog extends BaseDialog {

	/**
	 * Null until onCreate runs.
	 */
	private ExitConfirmView view;

	public ExitConfirmDialog(Context context) {
		super(context);
	}

	public ExitConfirmView getView() {
		return view;
	}

	/**
	 * Replaces any earlier listener on the confirm text; the dialog stays open unless the listener
	 * closes it.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		view.exitText.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new ExitConfirmView(getContext());
		setContentView(view);
		Window window = getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// Three quarters of the display width, so a 1080 px wide display gives 810 px.
		setWidthAndGravity((width * 3) / 4, Gravity.CENTER);
		view.cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
			}
		});
	}

	/**
	 * An inner, non-static class, so it needs an enclosing dialog instance; its children are
	 * stacked vertically as message, divider and button row.
	 */
	public class ExitConfirmView extends BaseLinearLayout {

		public TextView messageText;

		public TextView exitText;

		public TextView cancelText;

		public ExitConfirmView(Context context) {
			super(context);
		}

		private void addMessageText(Context context) {
			messageText = new TextView(context);
			messageText.setGravity(Gravity.CENTER);
			messageText.setTextColor(Color.BLACK);
			messageText.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
			// This padding and the 25dp side margins below go through dipToPx, so the spacing
			// scales with screen density.
			messageText.setPadding(0, dipToPx(15), 0, dipToPx(15));
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = dipToPx(25);
			layoutParams.rightMargin = dipToPx(25);
			messageText.setLayoutParams(layoutParams);
			addView(messageText);
		}

		private void addDivider(Context context) {
			View view = new View(context);
			view.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// The height is 1 raw pixel, not dip, so the line stays a hairline on every density.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					1);
			view.setLayoutParams(layoutParams);
			addView(view);
		}

		@Override
		protected void initView(Context context) {
			super.initView(context);
			setOrientation(VERTICAL);
			setBackgroundResource(
					R.drawable.exit_dialog_bg);
			addMessageText(context);
			addDivider(context);
			setContext(context);
		}

		/**
		 * Builds the button row as cancel, a 1 px by 50dp divider, then confirm; both buttons have
		 * weight 1, so they share the remaining width equally.
		 */
		protected void setContext(Context context) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(HORIZONTAL);

			cancelText = new TextView(context);
			cancelText.setGravity(Gravity.CENTER);
			cancelText.setTextColor(StartupColors.TEXT_COLOR);
			cancelText.setText("取消");
			cancelText.setPadding(0, dipToPx(12), 0, dipToPx(12));
			LayoutParams cancelParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			cancelText.setLayoutParams(cancelParams);

			exitText = new TextView(context);
			exitText.setGravity(Gravity.CENTER);
			exitText.setTextColor(StartupColors.TEXT_COLOR);
			exitText.setText("退出");
			exitText.setPadding(0, dipToPx(12), 0, dipToPx(12));
			LayoutParams exitParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			exitText.setLayoutParams(exitParams);

			View divide = new View(context);
			divide.setBackgroundColor(Color.parseColor("#DEDEDE"));
			divide.setLayoutParams(
					new LinearLayout.LayoutParams(1, dipToPx(50)));

			ll.addView(cancelText);
			ll.addView(divide);
			ll.addView(exitText);
			addView(ll);
		}

	}
}
