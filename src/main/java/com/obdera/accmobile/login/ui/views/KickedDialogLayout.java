/*
 * Builds a dialog body in code. The result is a vertical LinearLayout holding a title, a divider,
 * a message, another divider and a row with cancel and exit buttons split by a thin vertical line.
 * The constructor creates the root and then calls buildLayout, which adds the children; the order
 * of calls in buildLayout is the order on screen. The text views are public fields so a dialog can
 * set their text and attach click listeners, and getView returns the root to use as content.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtil;
import com.obdera.startup.theme.StartupColors;

public class KickedDialogLayout {
	private LinearLayout root;
	/**
	 * Raw pixels, not scaled for density; used only as the title's left and right padding.
	 */
	public int padding = 10;
	public TextView titleView;
	public TextView messageView;
	public TextView exitView;
	public TextView cancelView;

	/**
	 * 构造函数
	 */
	public KickedDialogLayout(final Context context) {
		// 设置root
		root = new LinearLayout(context);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.exit_dialog_background);
		root.setLayoutParams(rootParams);
		buildLayout(context);
	}

	/**
	 * 添加标题
	 */
	private void addTitleView(final Context context) {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setText("");
		titleView.setTextSize(16.0f);
		// Vertical padding is converted with DensityUtil.dp2px, while horizontal padding uses the
		// unconverted padding field.
		titleView.setPadding(padding, DensityUtil.dp2px(10), padding,
				DensityUtil.dp2px(10));
		LayoutParams constraintsParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(constraintsParams);
		root.addView(titleView);
	}

	/**
	 * 添加消息
	 */
	private void addMessageView(final Context context) {
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.BLACK);
		messageView.setText("");
		int topBot = DensityUtil.dp2px(10);
		messageView.setPadding(topBot, topBot, topBot, topBot);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(titleParams);
		root.addView(messageView);
	}

	/**
	 * 添加分割线
	 */
	private void addDivider(final Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
		LayoutParams dividerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		root.addView(divider);
	}

	public int dp(final int dp) {
		// Scales by DensityUtil.density and truncates: with density 2.75, dp(12) is 33 and dp(50)
		// is 137.
		return (int) (dp * DensityUtil.density);
	}

	public View getView() {
		return root;
	}

	public void buildLayout(final Context context) {
		addTitleView(context);
		addDivider(context);
		addMessageView(context);
		addDivider(context);
		addButtonRow(context);
	}

	/**********
	 * 添加按钮
	 */
	protected void addButtonRow(final Context context) {
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		// 添加取消按钮
		cancelView = new TextView(context);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextColor(StartupColors.themeColor);
		cancelView.setText("取消");
		cancelView.setPadding(0, dp(12), 0, dp(12));
		// Cancel and exit both have weight 1 and the same width setting, so they take equal shares
		// of the row beside the 1-pixel divider.
		LayoutParams cancelParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		cancelView.setLayoutParams(cancelParams);
		// 添加退出按钮
		exitView = new TextView(context);
		exitView.setGravity(Gravity.CENTER);
		exitView.setTextColor(StartupColors.themeColor);
		exitView.setText("退出");
		exitView.setPadding(0, dp(12), 0, dp(12));
		LayoutParams exitParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		exitView.setLayoutParams(exitParams);
		// 按钮之间的分割线
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
		// Vertical separator between the two buttons, 1 pixel wide and dp(50) tall.
		LayoutParams dividerParams = new LayoutParams(1, dp(50));
		divider.setLayoutParams(dividerParams);
		buttonRow.addView(cancelView);
		buttonRow.addView(divider);
		buttonRow.addView(exitView);
		root.addView(buttonRow);
	}
}
