/*
 * Shows dialogs around a sync. One progress dialog is kept in a field so it can be dismissed
 * later, and three separate result dialogs differ only in text and icon.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SyncResultDialog;

public class SyncDialogHelper {
	private LoadingDialog loadingDialog;
	private Context context;

	public SyncDialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 显示同步中
	 */
	public void showSyncing() {
		// Each call creates a new dialog and overwrites the field, so dismissSyncing reaches only
		// the latest one.
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setLoadingText("同步中...");
		loadingDialog.setStyle(0, true);
		loadingDialog.show();
	}

	/**
	 * 显示同步成功
	 */
	public void showSyncSuccess() {
		SyncResultDialog dialog = new SyncResultDialog(context);
		dialog.show();
		// Text and icon are set through the holder obtained after show(); the result dialog is not
		// kept, so this class cannot dismiss it.
		SyncResultDialog.ViewHolder viewHolder = dialog.getViewHolder();
		viewHolder.textView.setText("同步成功");
		viewHolder.imageView.setBackgroundResource(R.drawable.ji_kecheng_synchronizedsuccess);
	}
	
	/**
	 * 取消同步中提示框
 	 */
	public void dismissSyncing() {
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}

	/**
	 * 显示同步失败
	 */
	public void showSyncFailure() {
		SyncResultDialog dialog = new SyncResultDialog(context);
		dialog.show();
		SyncResultDialog.ViewHolder viewHolder = dialog.getViewHolder();
		viewHolder.textView.setText("同步失败");
		viewHolder.imageView.setBackgroundResource(R.drawable.ji_kecheng_synchronousfailure);
	}

	/**
	 * 显示没有可同步的学时
	 */
	public void showNoSyncTime() {
		SyncResultDialog dialog = new SyncResultDialog(context);
		dialog.show();
		SyncResultDialog.ViewHolder viewHolder = dialog.getViewHolder();
		viewHolder.textView.setText("没有可同步学时哦");
		viewHolder.imageView.setBackgroundResource(R.drawable.ji_kecheng_notice);
	}
}
