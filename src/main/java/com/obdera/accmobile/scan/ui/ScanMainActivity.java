/*
 * The scan screen, built on a capture base class. When a code is decoded, its text goes to
 * ScanLoadingActivity as the "URI" extra, and this screen closes half a second later. A null
 * result starts nothing, so scanning goes on. Around the camera, initViews wires a help link, a
 * flash toggle and a title bar placed in the navigation container. onCreate must fetch the
 * vibrator before initViews, because the flash toggle's handler uses it.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.basemodule.scan.activity.CaptureActivity;
import com.google.zxing.Result;

/**
 * 扫一扫界面
 * 
 */
public class ScanMainActivity extends CaptureActivity implements OnClickListener {
	private TextView helpText;
	/**
	 * Whether this screen last turned the flash on. It starts false, so the first tap turns the
	 * light on.
	 */
	private boolean lightOn = false;
	private Vibrator vibrator;
	/**
	 * The pattern for vibrate(pattern, -1): 100 ms off, then 200 ms on, played once.
	 */
	long[] vibratePattern = { 100L, 200L };
	private TextView lightButton;
	private LinearLayout navBar;

	/** 初始化界面内容* */
	private void initViews() {
		helpText = (TextView) findViewById(R.id.scan_help_txt);
		navBar = (LinearLayout) findViewById(R.id.ll_navigation_bar);
		// Tapping the help text opens ScanHelpActivity over the scanner.
		helpText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				Intent intent = new Intent(ScanMainActivity.this, ScanHelpActivity.class);
				startActivity(intent);
			}
		});
		lightButton = (TextView) findViewById(R.id.tv_open_light);// 闪光灯开关
		lightButton.setOnClickListener(this);
		// Runs after navBar is looked up, because initTitleBar adds the bar into it.
		initTitleBar();
	}

	/** 初始化标题* */
	private void initTitleBar() {
		TitleBar m_TitleBar = new TitleBar(this);
		navBar.addView(m_TitleBar.getContentView());
		m_TitleBar.getTitleText().setText("扫一扫");
		// The scan screen needs no right-hand action, so that button is removed from layout.
		m_TitleBar.getRightButton().setVisibility(View.GONE);
		m_TitleBar.getBackButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				ScanMainActivity.this.finish();
			}
		});
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 *            识别结果
	 * @param barcode
	 *            扫描的条形码
	 */
	@Override
	public void handleScanResult(Result result, Bitmap barcode) {
		String resultString = null;
		// A null result does nothing, so the scanner stays open.
		if (result != null) {
			resultString = result.getText();
			com.obdera.framework.log.Logger.log("ScanMainActivity", "扫描成功... " + resultString);
			Intent intent = new Intent(ScanMainActivity.this, ScanLoadingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("URI", resultString);
			intent.putExtras(bundle);
			this.startActivity(intent);
			// Closes this screen 500 ms after starting the loading screen, not at once.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}

			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.tv_open_light:
			// The label names the next action: once the light is on, the button reads 关灯.
			if (lightOn) {// 关灯
				cameraManager.closeLight();
				lightButton.setText("开灯");
				lightOn = false;
			} else {// 开灯
				cameraManager.openLight();
				lightButton.setText("关灯");
				lightOn = true;
			}
			// Vibrates on every toggle. It relies on vibrator, which onCreate sets.
			vibrator.vibrate(vibratePattern, -1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实例化震动器
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		initViews();
	}
}
