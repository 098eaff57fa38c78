/*
 * Screen for extra playback settings that shows and edits the player choice, proxy playback and a
 * colour-depth label held in AppPreferences, and tracks an add-on download through broadcasts. The
 * init hooks find the views, copy the saved preferences into them and only then attach the
 * checkbox listeners. initData registers AddonDownloadReceiver for the same action string that
 * sendDownloadCommand broadcasts on, so commands this screen sends come back to its own receiver,
 * and onDestroy unregisters it. Each receiver command updates the status text, and most also
 * update the downloading flag and the saved download state.
 */
package com.obdera.accmobile.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.view.ResolutionDialog;
import com.obdera.accmobile.player.sync.ContextReleaseThread;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.download.AddonDownloadService;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;

import io.vov.vitamio.utils.CPUUtils;

import java.io.File;

public class SettingPlayMore extends BaseModelActivity {

	/**
	 * Shown when the isAcc config property is "true" or isPlayVitamio holds. It is hidden when the
	 * system player box is checked and shown when the box is unchecked.
	 */
	private LinearLayout bottomLayout;
	private RelativeLayout speedupLayout;
	private RelativeLayout chrominanceLayout;
	private TextView speedupStatusView;
	private TextView chrominanceView;
	/**
	 * systemPlayerBox is kept as the inverse of AppPreferences.isSpeedPlayer(), while
	 * proxyPlayerBox mirrors isProxyPlay().
	 */
	private CheckBox systemPlayerBox, proxyPlayerBox;
	/**
	 * Set true on a progress command and false on failure, completion, install failure and install
	 * success. It is saved through AppPreferences.setDown alongside these changes.
	 */
	private boolean downloading = false;
	private AddonDownloadReceiver downloadReceiver;
	/**
	 * Assigned this activity in initContext; used for toasts, the running-service check and
	 * sendBroadcast.
	 */
	private Context context;

	@Override
	protected void initViews() {
		systemPlayerBox = (CheckBox) findViewById(R.id.use_system_player);
		proxyPlayerBox = (CheckBox) findViewById(R.id.use_proxy_player);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		speedupLayout = (RelativeLayout) findViewById(R.id.speedup_rl);
		chrominanceLayout = (RelativeLayout) findViewById(R.id.rl_chrominance);
		speedupStatusView = (TextView) findViewById(R.id.speedup_status_tv);
		chrominanceView = (TextView) findViewById(R.id.chrominance);
		titleBar.getTitleView().setText("更多播放设置");
		titleBar.getRightView().setVisibility(View.GONE);
		titleBar.getBackView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
                        ViewClickTracker.onClick(arg0);
						SettingPlayMore.this.finish();
					}
				});
		// Preferences are loaded before setCheckListeners runs, so the setChecked calls made
		// during refresh do not fire the listeners and write the same values back.
		refreshSettingViews();
		setCheckListeners();
	}

	@Override
	protected void initContext() {
		context = this;
	}

	@Override
	protected void initData() {
		registerDownloadReceiver();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.setting_play_more);
	}

	/**
	 * Broadcasts under the action the receiver listens for, so the command is delivered to
	 * AddonDownloadReceiver.onReceive; startSpeedupPlugin relies on this to trigger the
	 * install-success or install-failure branch.
	 */
	private void sendDownloadCommand(int cmd) {
		Intent intent = new Intent();
		intent.setAction("com.obdera.libarm.downlaod");
		intent.putExtra("cmd", cmd);
		context.sendBroadcast(intent);
	}

	private void refreshSettingViews() {
		if (AppPreferences.getInstance().isSpeedPlayer()) {
			// 第三方播放
			systemPlayerBox.setChecked(false);
		} else {
			// 系统播放
			systemPlayerBox.setChecked(true);
		}
		// true，代理播放，false不代理播放
		if (AppPreferences.getInstance().isProxyPlay()) {
			proxyPlayerBox.setChecked(true);
		} else {
			proxyPlayerBox.setChecked(false);
		}
		ConfigManager cfgMgr = ConfigManager.getInstance();
		// Only the exact string "true" counts, so a value such as "TRUE" leaves isAcc false.
		boolean isAcc = cfgMgr.getConfig().getProperty("isAcc")
				.equals("true");
		if (isAcc || AppPreferences.getInstance().isPlayVitamio()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		// A negative value clears the label; 1 shows 32-bit, and any other non-negative value, for
		// example 0 or 2, shows 16-bit.
		if(AppPreferences.getInstance().getChrominance()>=0){
			if(1==AppPreferences.getInstance().getChrominance()){
				chrominanceView.setText("32位");
			}else{
				chrominanceView.setText("16位");
			}
		}else{
			chrominanceView.setText("");
		}
	}

	@Override
	protected void setClickListeners() {
		speedupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
				// If AddonDownloadService is already running, the handler shows a toast and
				// returns. Otherwise it shows a toast only when CPUUtils.isVitamioSupport()
				// returns false.
				boolean isMyServiceRunning = AppInfoUtil.isServiceRunning(AddonDownloadService.class.getName(), 
						context);
				if(isMyServiceRunning){
					ToastUtil.showLong(context, R.string.player_download_speed_on);
					return;
				}
				if (!CPUUtils.isVitamioSupport()) {
					ToastUtil.showShort(context, R.string.setting_not_support_speed_plugin);
				}
			}
		});
		chrominanceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ViewClickTracker.onClick(v);
				ResolutionDialog resolutionDialog = new ResolutionDialog(context,R.style.MyDialogStyle);
				resolutionDialog.setOptions(3,new String[]{"RGB565(16位)","RGBA8888(32位)"},chrominanceView);
				resolutionDialog.show();
			}
		});
	}

	/**
	 * 设置选中监听
	 */
	public void setCheckListeners() {
		// 设置system播放器
		systemPlayerBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                        ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
						// Checking the box saves setSpeedPlayer(false) and hides bottomLayout.
						// Unchecking does the reverse.
						if (isChecked) {
							AppPreferences.getInstance().setSpeedPlayer(false);
							bottomLayout.setVisibility(View.GONE);
						} else {
							AppPreferences.getInstance().setSpeedPlayer(true);
							bottomLayout.setVisibility(View.VISIBLE);
						}
					}
				});
		
	    //设置代理播放或者直接取流
		proxyPlayerBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                        ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
						// The proxy-play preference and CwareManager's plugin flag are always set
						// together to the box's new state.
						if (isChecked) {
							AppPreferences.getInstance().setProxyPlay(true);
							CwareManager.getInstance().setPluginEnabled(true);
						} else {
							AppPreferences.getInstance().setProxyPlay(false);
							CwareManager.getInstance().setPluginEnabled(false);
						}
					}
				});
		
	}

	public void setStatusText(CharSequence txt) {
		speedupStatusView.setText(txt);
	}

	/**
	 * Listeners are already attached when this runs, so passing false fires the system-player
	 * listener, which saves setSpeedPlayer(true) and shows bottomLayout.
	 */
	public void setSystemPlayerChecked(boolean checked) {
		systemPlayerBox.setChecked(checked);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(downloadReceiver);
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new AddonDownloadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * Dispatches on the int extra "cmd", which defaults to -1 when absent, so a broadcast without
	 * it takes the download-failure branch.
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case 5: // 更新进度百分比
				// The percent extra arrives as a string, so "42" is shown as "42%".
				String percentStr = intent.getStringExtra("percent");
				setStatusText(percentStr + "%");
				downloading = true;
				AppPreferences.getInstance().setDown(downloading);
				break;
			case -1: // 下载失败
				setStatusText("下载失败");
				downloading = false;
				AppPreferences.getInstance().setDown(downloading);
				break;
			case 8: // 下载完成
				downloading = false;
				AppPreferences.getInstance().setDown(downloading);
				// startSpeedupPlugin broadcasts 13 or 12 on the same action, which brings control
				// back here to the install-success or install-failure branch.
				startSpeedupPlugin();
				break;
			case 11: // 正在安装
				setStatusText("正在安装");
				// Leaves downloading as it was and saves its current value again.
				AppPreferences.getInstance().setDown(downloading);
				break;
			case 12: // 安装失败,并删除下载文件
				try {
					downloading = false;
					AppPreferences.getInstance().setDown(downloading);
					// Deletes libarm.so under the directory from CwarePathHelper.getPath(null) if
					// it exists. Any exception is printed, and the failure toast below is still
					// shown.
					String filePath = CwarePathHelper.getPath(null) + File.separator + "libarm.so";
					File tmp = new File(filePath);
					if (tmp.exists()) {
						tmp.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil.showLong(baseContext, "安装变速插件失败，请重试！");
				break;
			case 13: // 安装成功
				AppPreferences.getInstance().setDown(downloading);
				AppPreferences.getInstance().setUseSysMediaPlayerNew(false);
				setStatusText("已安装");
				// This fires the system-player listener, so the speed-player preference is also
				// saved as true.
				setSystemPlayerChecked(false);
				downloading = false;
				ToastUtil.showLong(baseContext, "已安装变速插件");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sends 13 only when isAcc is true or isPlayVitamio holds and CPUUtils.isVitamioSupport()
	 * returns true, after first starting a ContextReleaseThread with baseContext. Every other case
	 * sends 12.
	 */
	private void startSpeedupPlugin() {
		ConfigManager cfgMgr = ConfigManager.getInstance();
		boolean isAcc = cfgMgr.getConfig().getProperty("isAcc")
				.equals("true");
		if (isAcc || AppPreferences.getInstance().isPlayVitamio()) {
			if (CPUUtils.isVitamioSupport()) {
				new ContextReleaseThread(baseContext).start();
				sendDownloadCommand(13);
			} else {
				sendDownloadCommand(12);
			}
		} else {
			sendDownloadCommand(12);
		}
	}

}
