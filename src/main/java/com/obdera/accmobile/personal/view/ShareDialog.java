/*
 * Bottom sheet for sending a file through QQ or WeChat, with a third row whose action the caller
 * supplies. Its rows are looked up in onCreate, so setPath and the listener setters work only
 * after the dialog has been created, for example after show(). setPath binds both share rows to
 * the same path. QQ sharing uses an ACTION_SEND intent, and WeChat sharing goes through
 * WxShareHelper with the app id from configuration.
 */
package com.obdera.accmobile.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.share.AppInstallChecker;
import com.obdera.share.WxShareHelper;
import com.obdera.framework.util.ConfigManager;

import java.io.File;

/**
 * 分享日志dialog
 */
public class ShareDialog extends BaseDialog {

	private LinearLayout qqLayout, wxLayout, otherLayout;
	private TextView cancelText;
	private Context context;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置监听
	 */
	public void setOtherClickListener(View.OnClickListener listener) {
		otherLayout.setOnClickListener(listener);
	}

	/**
	 * 要分享的文件：QQ 和微信都发它
	 */
	public void setPath(String path) {
		bindQqShare(path);
		bindWxShare(path);
	}

	/**
	 * 提示要分享的文件
	 */
	public void setMessage(String message) {
		// Shows the text as a short toast; the dialog layout itself does not change.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as setOtherClickListener; whichever of the two is called last keeps the listener.
	 */
	public void setOnUploadClickListener(View.OnClickListener listener) {
		setOtherClickListener(listener);
	}

	/**
	 * QQ分享
	 */
	public void bindQqShare(final String mPath) {
		qqLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				shareToQq(mPath);
			}
		});
	}

	/**
	 * 微信分享
	 */
	public void bindWxShare(final String mPath) {
		// Each bind call replaces the previous listener, so calling setPath again switches the
		// rows to the new path.
		wxLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				shareToWx(context, mPath);
			}
		});
	}

	/**
	 * 分享到微信
	 */
	private static void shareToWx(Context context, String path) {
		String wxappid = ConfigManager.getInstance().getConfig().getProperty("wxappid");
		// The context must be an Activity, or this cast throws ClassCastException.
		WxShareHelper helper = new WxShareHelper((Activity) context, wxappid);
		helper.share(path);
	}

	/**
	 * 分享到QQ
	 */
	public void shareToQq(String path) {
		// Returns with a toast when QQ is not installed or when the file is missing; the second
		// toast includes the path.
		if (!AppInstallChecker.isInstalled(context, "com.tencent.mobileqq")) {
			Toast.makeText(context, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "路径不存在 path = " + path, Toast.LENGTH_LONG).show();
			return;
		}
		// The intent is limited to the QQ package and carries the file as EXTRA_STREAM with a
		// plain-text type.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mobileqq");
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_logger_layout);
		qqLayout = (LinearLayout) findViewById(R.id.send_qq);
		wxLayout = (LinearLayout) findViewById(R.id.send_wx);
		otherLayout = (LinearLayout) findViewById(R.id.send_other);
		cancelText = (TextView) findViewById(R.id.send_cancel);
		Window window = getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// Uses the full display width and anchors the dialog to the bottom.
		setWidthAndGravity(width, Gravity.BOTTOM);

		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dismiss();
			}
		});
	}
}
