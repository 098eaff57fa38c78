/*
 * Reacts to broadcasts about the speed-change add-on by reading an int "cmd" extra and, per code,
 * clearing the download flag in AppPreferences, turning off the new system media player setting,
 * deleting the stored libarm.so, or showing a toast.
 */
package com.obdera.accmobile.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

/**
 * 安装变速插件广播接收者
 *
 */
public class AddonDownloadReceiver extends BroadcastReceiver {
	/**
	 * Host context given at construction; every toast uses it, not the context passed to
	 * onReceive.
	 */
	private Context context;

	public AddonDownloadReceiver(Context hostContext) {
		this.context = hostContext;
	}

	private void onInstallDone() {
	}

	
	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		// A missing extra yields -1, so such a broadcast is handled as a failed download.
		int cmd = intent.getIntExtra("cmd", -1);
		switch (cmd) {
		case 8:
			AppPreferences.getInstance().setDown(false);
			AppPreferences.getInstance().setUseSysMediaPlayerNew(false);
			onInstallDone();
			break;
		case -1:
			AppPreferences.getInstance().setDown(false);
			ToastUtil.showToast(context, "下载失败");
			break;
		case 11:
			ToastUtil.showToast(context, "正在安装变速插件");
			break;
		case 12:
			// Any exception from finding or deleting the library is only printed, so the failure
			// toast below still shows.
			try {
				AppPreferences.getInstance().setDown(false);
				String filePath=CwarePathHelper.getRootPath(context)+ File.separator + "libarm.so" ;
				FileUtil.deleteFile(filePath);//处理库出错的情况。
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastUtil.showToast(context, "安装变速插件失败，请重试！");
			break;
		case 13:
			// 插件已经安装好了
			AppPreferences.getInstance().setDown(false);
			AppPreferences.getInstance().setUseSysMediaPlayerNew(false);
			ToastUtil.showToast(context, "已安装变速插件");
			break;
		}
		
	}
}
