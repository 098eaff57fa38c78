/*
 * Offers to open or download a recommended app, depending on whether its package is installed.
 * showAppInfo stores the ResultInfo, logs an analytics event, then shows either the launch dialog
 * or the download dialog. showCurrentApp repeats this for the last stored info. Both dialogs are
 * built once on first use and then reused, and their confirm listeners read the appInfo field when
 * clicked, so they act on the most recently stored info. If no launch intent can be resolved, the
 * launch path falls back to the download dialog.
 */
package com.obdera.accmobile.personal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.personal.model.ResultInfo;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

/**
 * 应用推荐dialog 如已安装提醒是否启动 如未安装提醒是否下载
 */
public class AppRecommendDialog {
	private Context context;
	private ResultInfo appInfo;
	/**
	 * Built on the first showLaunchDialog call and kept for reuse; null until then, like
	 * downloadDialog.
	 */
	private AlertDialog launchDialog;
	private AlertDialog downloadDialog;

	public AppRecommendDialog(Context context) {
		this.context = context;
	}

	/**
	 * 判断当前应用是否已经安装
	 */
	private boolean isAppInstalled(String appName) {
		// Counts the app as installed when the package manager knows the package. The
		// caller passes the package name.
		try {
			context.getPackageManager().getPackageInfo(appName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 启动当前应用dialog
	 */
	private void showLaunchDialog() {
		// The builder's show() displays the dialog when it is first created, so the isShowing
		// check below re-shows only a reused, dismissed dialog and skips a second show on the
		// first call.
		if (launchDialog == null) {
			launchDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("检测到您已安装此应用，是否启动 ？")
					.setPositiveButton("是", new LaunchClickListener()).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ViewClickTracker.onClick(this, dialog, which);
							dialog.dismiss();
						}
					}).show();
		}
		if (!launchDialog.isShowing()) {
			launchDialog.show();
		}
	}

	/**
	 * 下载当前应用dialog
	 */
	private void showDownloadDialog() {
		if (downloadDialog == null) {
			downloadDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("是否下载此应用 ？")
					.setPositiveButton("是", new DownloadClickListener()).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ViewClickTracker.onClick(this, dialog, which);
							dialog.dismiss();
						}
					}).show();
		}
		if (!downloadDialog.isShowing()) {
			downloadDialog.show();
		}
	}

	/**
	 * 显示当前结果信息
	 */
	public void showCurrentApp() {
		// Does nothing when no info has been stored yet, because showAppInfo ignores null.
		showAppInfo(appInfo);
	}

	public void setAppInfo(ResultInfo resultInfo) {
		this.appInfo = resultInfo;
	}

	/**
	 * 获得应用的信息并提示
	 */
	public void showAppInfo(ResultInfo resultInfo) {
		// A null result is ignored, with no tracking and no dialog.
		if (resultInfo != null) {
			// 设置当前应用为上次显示信息
			setAppInfo(resultInfo);

			// 跟踪当前推荐的应用
			ZhugeTracker.trackEventWithProperty("点击-我的页面-应用推荐", "应用名称", resultInfo.getAppName());
			if (isAppInstalled(resultInfo.getPackageName())) {
				showLaunchDialog();
			} else {
				showDownloadDialog();
			}
		}
	}

	/**
	 * 下载功能监听
	 */
	private class DownloadClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ViewClickTracker.onClick(this, dialog, which);
			// An empty download URL shows a not-found toast instead; otherwise the URL is opened
			// with ACTION_VIEW, leaving the choice of handler to the system.
			if (!StringUtil.isEmpty(appInfo.getDownloadUrl())) {
				Uri uri = Uri.parse(appInfo.getDownloadUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} else {
				ToastUtil.showToast(context, context.getString(R.string.about_error_not_found_file));
			}
		}
	}

	/**
	 * 启动功能监听
	 */
	private class LaunchClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ViewClickTracker.onClick(this, dialog, which);
			// 启动当前应用
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
			// A null launch intent, for a package with no launchable activity or one removed since
			// the check, switches to the download prompt.
			if (intent != null) {
				context.startActivity(intent);
			} else {
				showDownloadDialog();
			}
		}

	}

}
