/*
 * Shows the advanced settings screen: the HTTPS and record-log switches, log export and upload,
 * device and file viewers, a network page, and a full data wipe that relaunches the app. Each log
 * row opens a ShareDialog that shows a file path. Its upload button starts a LogUploadTask given
 * uploadHandler, whose success or failure case shows a toast and closes this screen. The wipe
 * deletes the private data directory and the caches, then uses the same handler to run
 * clearDataRunnable one second later, which relaunches the app and calls AppInfoUtil.exitApp.
 * Tapping the title six times within one second unlocks hidden courseware and player features.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.widget.ToastUtils;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.personal.view.ShareDialog;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.log.upload.LogUploadTask;

import java.io.File;

public class SettingMoreActivity extends BaseModelActivity implements OnClickListener {

	private CheckBox httpsCheck;
	private CheckBox recordLogCheck;
	private TextView putRecordView;

	private RelativeLayout returnButton;
	private RelativeLayout netSettingView;
	private RelativeLayout sendLogView;
	private RelativeLayout deviceInfoView;
	private RelativeLayout folderTestView;

	/**
	 * Starts pClass with no extras; used for the device info and file viewer rows.
	 */
	private void openActivity(Class<?> pClass) {
		Intent activity = new Intent(context, pClass);
		startActivity(activity);
	}

	/**
	 * The exported log sits at the external storage root as "<package>.txt"; when external storage
	 * is unavailable the row does nothing and shows no message.
	 */
	private void sendLogFile() {

		if (StorageUtil.isExternalStorageAvailable()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String packageName = AppInfoUtil.getPackageInfo(context).packageName;
			final String fileName = path + File.separator + packageName + ".txt";

			ShareDialog dialog = new ShareDialog(context);
			dialog.show();
			dialog.setPath(fileName);
			dialog.setMessage(fileName);

			// The upload button rebuilds the same path inside uploadLogFile instead of reusing
			// fileName, so both places must keep the same naming.
			dialog.setOnUploadClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					uploadLogFile();
				}
			});
		}
	}

	/**
	 * Record logs are kept under the "basepath" config property, which gives "<external
	 * root>/<basepath>/<package>.recordlog.txt"; as in sendLogFile, nothing happens when storage
	 * is unavailable.
	 */
	private void uploadRecordLog() {

		if (StorageUtil.isExternalStorageAvailable()) {
			String path = ConfigManager.getInstance().getConfig().getProperty("basepath");

			final String fPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;

			String packageName = AppInfoUtil.getPackageInfo(BaseVolleyApplication.appContext).packageName + ".recordlog";
			final String fileName = fPath + File.separator + packageName + ".txt";

			ShareDialog dialog = new ShareDialog(context);
			dialog.show();
			dialog.setPath(fileName);
			dialog.setMessage(fileName);

			dialog.setOnUploadClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// 上传日志
					new LogUploadTask(context, ".txt", uploadHandler).execute(fileName);
					loadingView.setLoadingText("正在上传日志");
					showLoadingView();
				}
			});
		}
	}

	/**
	 * Handles upload results: MSG_SUCCESS shows success, MSG_FAIL shows failure, and both close this screen.
	 * Other codes are ignored. This handler also schedules clearDataRunnable on the main thread.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LogUploadTask.MSG_SUCCESS) {
				ToastUtil.showMessage(context, "上传日志成功");
				SettingMoreActivity.this.finish();
			} else if (msg.what == LogUploadTask.MSG_FAIL) {
				ToastUtil.showMessage(context, "上传日志失败");
				SettingMoreActivity.this.finish();
			}
		}
	};

	/**
	 * Builds the same "<external root>/<package>.txt" path as sendLogFile and passes ".txt" as the
	 * suffix to LogUploadTask.
	 */
	private void uploadLogFile() {
		if (StorageUtil.isExternalStorageAvailable()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String packageName = AppInfoUtil.getPackageInfo(context).packageName;
			String fileName = path + File.separator + packageName + ".txt";
			// 上传日志
			new LogUploadTask(context, ".txt", uploadHandler).execute(fileName);
			loadingView.setLoadingText("正在上传日志");
			showLoadingView();
		}
	}

	/**
	 * Only the confirm button set here starts the wipe; the dialog's other controls keep whatever
	 * ExitConfirmDialog defines.
	 */
	private void showClearDataDialog() {
		final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
		dialog.show();
		ExitConfirmDialog.ExitConfirmView view = dialog.getView();
		view.messageText.setText(Html.fromHtml("<font color='#FF0000'>！！！警告！！！</font><br>"
				+ "此操作将永久删除该应用的所有本地数据，包括登录历史，缓存数据等，慎用此功能！按确定删除。"));
		view.exitText.setText("确定");
		view.exitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Files are deleted and caches cleared first. The restart is then posted through
				// uploadHandler with a 1000 ms delay, so it runs on the main thread after the
				// dialog has closed.
				deleteDatabase();
				clearCache();
				dialog.dismiss();
				uploadHandler.postDelayed(clearDataRunnable, 1000);
			}
		});
	}

	private Runnable clearDataRunnable = new Runnable() {
		@Override
		public void run() {

			((ModelApplication) ModelApplication.getInstance()).releaseStartupManager();
			restartApp();
			AppInfoUtil.exitApp(context);
		}
	};

	private void restartApp() {
		// Relaunches through the package's own launcher intent; CLEAR_TOP removes any activities
		// above it if it is already in the task stack.
		Intent i = context.getPackageManager().getLaunchIntentForPackage(DeviceUtil.getPackageName(context));
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * 删除应用私有目录数据
	 */
	private void deleteDatabase() {
		// Deletes the whole "/data/data/<package>" tree, which holds the app's databases,
		// preferences and files; any failure is logged and the wipe goes on with clearCache.
		try {
			FileUtil.deleteFolder("/data/data/" + this.getPackageName());
			Logger.info(tag, "删除私有目录数据库");
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_main_setting_more);
	}

	@Override
	protected void init() {
		context = this;
	}

	/**
	 * A sliding window of the last six title-tap times, in uptime milliseconds; it starts as all
	 * zeros.
	 */
	long[] clickTimes = new long[6];

	public void enableHiddenFeatures() {
		// Shifts every entry left by one, which drops the oldest, then stores the newest tap at
		// index 5. For example, taps at 100, 250, 400, 550, 700 and 850 leave clickTimes[0]=100,
		// and 850-100=750 <= 1000, so the features unlock. A seventh tap at 1300 compares against
		// 250 and gives 1050, so it does not unlock.
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);// 拷贝数组
		clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
		// 1 秒内连续点击 6 次时开启隐藏功能
		if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {
			ToastUtils.showToast(this, ToastUtils.ToastType.SUCC, "已开启隐藏功能");
			// Each unlock clears the hidden flag on new CwareManager and PlayerSettings instances;
			// repeated fast taps just repeat this.
			new CwareManager().setFeatureHidden(false);
			new PlayerSettings().setFeatureHidden(false);
		}
	}

	@Override
	protected void initViews() {

		titleBar.getTitleView().setText("更多高级设置");
		titleBar.getRightButton().setVisibility(View.GONE);

		netSettingView = (RelativeLayout) this.findViewById(R.id.net_setting);
		sendLogView = (RelativeLayout) this.findViewById(R.id.sendlog);
		deviceInfoView = (RelativeLayout) this.findViewById(R.id.device_info);
		folderTestView = (RelativeLayout) this.findViewById(R.id.folder_test);
		returnButton = (RelativeLayout) this.findViewById(R.id.returnButton);

		httpsCheck = (CheckBox) findViewById(R.id.https_checkbox);
		recordLogCheck = (CheckBox) findViewById(R.id.record_log_checkbox);
		putRecordView = (TextView) findViewById(R.id.put_record);

		// Both checkboxes mirror the stored preferences, and the record-log upload entry is
		// visible only while record logging is on.
		if (AppPreferences.getInstance().isSetHttps()) {
			httpsCheck.setChecked(true);
		} else {
			httpsCheck.setChecked(false);
		}

		if (AppPreferences.getInstance().isRecordlog()) {
			recordLogCheck.setChecked(true);
			putRecordView.setVisibility(View.VISIBLE);
		} else {
			recordLogCheck.setChecked(false);
			putRecordView.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the network page only while connected; when offline it shows a short toast instead.
	 */
	public void openNetworkSettings() {
		boolean isNet = NetworkUtil.isConnected(this);
		if (isNet) {
			Intent intent = new Intent(this, NetWorkActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(this, "请先连接网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void release() {

	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});

		// The title is made clickable so that its taps can feed enableHiddenFeatures.
		titleBar.getTitleView().setClickable(true);
		titleBar.getTitleView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				enableHiddenFeatures();
			}
		});
		netSettingView.setOnClickListener(this);
		sendLogView.setOnClickListener(this);
		deviceInfoView.setOnClickListener(this);
		folderTestView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		putRecordView.setOnClickListener(this);

		recordLogCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
				// Saves the new state first, then shows or hides the upload entry to match, which
				// keeps it consistent with initViews.
				AppPreferences.getInstance().setRecordlog(isChecked);
				if (isChecked) {
					putRecordView.setVisibility(View.VISIBLE);
				} else {
					putRecordView.setVisibility(View.GONE);
				}
			}
		});

		httpsCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
				// Stores only the HTTPS choice; nothing here changes connections that already
				// exist.
				if (isChecked) {
					AppPreferences.getInstance().setSetHttps(true);
				} else {
					AppPreferences.getInstance().setSetHttps(false);

				}
			}
		});

	}

	/**
	 * 清空缓存
	 */

	public void clearCache() {
		// Clears both CacheUtil stores; any exception shows the failure message instead of the
		// success one.
		try {
			CacheUtil.clear(this);
			CacheUtil.clearAll();
			ToastUtil.showMessage(this, R.string.setting_clear_cache_success);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showMessage(this, R.string.setting_clear_cache_fail);
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		// Any view id not listed here falls through with no action.
		switch (v.getId()) {
			case R.id.sendlog:
				sendLogFile();
				break;
			case R.id.net_setting:
				openNetworkSettings();
				break;
			case R.id.put_record:
				uploadRecordLog();
				break;
			case R.id.device_info:
				openActivity(DeviceInfoActivity.class);
				break;
			case R.id.folder_test:
				openActivity(FileViewActivity.class);
				break;
			case R.id.returnButton:
				showClearDataDialog();
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
	}
}
