/*
 * Runs a shake-to-find screen: a device shake from ShakeDetector, or a tap on either image, calls
 * onShake. When AppState.isSyncing() is true, onShake plays the hand animation and sound and sends
 * a Volley request; otherwise it offers login. The response is parsed into shakeResult and routed
 * through the handler: message 0 runs onShakeFinished, which stops the animation and loading and
 * sends message 1 to show ShakeResultDialog. canShake blocks new shakes from the start of one
 * until its result dialog or the login prompt is closed, and a result that arrives after
 * onSaveInstanceState is held in pendingDialog until onResume.
 */
package com.obdera.accmobile.home.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShakeDetector;
import com.obdera.accmobile.app.analytics.SoundPlayer;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.home.entity.LocationInfo;
import com.obdera.accmobile.home.entity.ShakeResult;
import com.obdera.accmobile.home.entity.ShakeResultParser;
import com.obdera.accmobile.home.utils.ParamEncoder;
import com.obdera.accmobile.home.widget.ShakeResultDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.BaseTitleActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;

public class ShakeActivity extends BaseTitleActivity {

	public static final String TAG = ShakeActivity.class.getSimpleName();

	private View textLayout;
	private GifView gifView;
	private ImageView shakeButton;
	private ImageView handImage;
	/**
	 * canShake is false from the start of a shake until its dialog is closed; stateSaved is true
	 * between onSaveInstanceState and the next onResume or onRestoreInstanceState.
	 */
	private boolean canShake = true, stateSaved;
	private Animation shakeAnimation;

	boolean shakeEnabled = true;

	protected ShakeResult shakeResult;
	protected ShakeResultDialog resultDialog;

	private SoundPlayer soundPlayer; // 声音播放器
	private static final int[] FIND_SOUND_IDS = { R.raw.find_ques,
			R.raw.find_coin, R.raw.find_near, R.raw.find_studycard };

	/**
	 * False while a shake request is in flight (set by startShakeRequest) and true otherwise
	 * (restored by onShakeFinished); the animation end listener reads it.
	 */
	protected boolean requesting = true;
	private boolean pendingDialog;

	private ShakeDetector shakeDetector;

	/**
	 * Dispatches by message code: 0 finishes a shake, 1 shows the result dialog, 2 shows the text
	 * and hides the gif.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:onShakeFinished();
			break;
			case 1:showResultDialog();
			break;
			case 2:textLayout.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.GONE);
			break;
			}
		};
	};
	private ProgressDialog pd;
	private RequestQueue requestQueue;

	/**
	 * Maps BaseApplication.domain to a site id from "1" to "9" by exact string match; any other
	 * domain, null included, gives "1".
	 */
	public static String getSiteId() {
		if ("@site-one.example".equals(BaseApplication.domain)) {
			return "1";
		} else if ("@site-two.example".equals(BaseApplication.domain)) {
			return "2";
		} else if ("@site-three.example".equals(BaseApplication.domain)) {
			return "3";
		} else if ("@site-four.example".equals(BaseApplication.domain)) {
			return "4";
		} else if ("@site-five.example".equals(BaseApplication.domain)) {
			return "5";
		} else if ("@site-six.example".equals(BaseApplication.domain)) {
			return "6";
		} else if ("@site-seven.example".equals(BaseApplication.domain)) {
			return "7";
		} else if ("@site-eight.example".equals(BaseApplication.domain)) {
			return "8";
		} else if ("@site-nine.example".equals(BaseApplication.domain)) {
			return "9";
		} else {
			return "1";
		}

	}

	/**
	 * 摇一摇
	 */
	private void requestShakeData() {
		// The URL carries AppState.getServerUrl(), the session token, the site id and the app
		// version name, combined by ParamEncoder.
		String url = ParamEncoder.buildShakeUrl(AppState.getServerUrl(),
				AppState.getSessionToken(), getSiteId(),
				DeviceUtil.getVersionName(this.getApplicationContext()));
		Logger.debug("Request", TAG + "shakePhone() 摇一摇url = " + url);
		StringRequest shakeRequest = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Logger.debug("Request", TAG + "shakePhone() 摇一摇response = " + response);
						// Both outcomes end in message 0; on error shakeResult stays null, and
						// showResultDialog then uses an empty ShakeResult.
						shakeResult = null;
						shakeResult = ShakeResultParser.parse(response);
						handler.sendEmptyMessage(0);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.v(TAG, error.toString());
						shakeResult = null;
						handler.sendEmptyMessage(0);
					}
				});
		// The tag lets onDestroy cancel this request; the queue is created once and then reused.
		shakeRequest.setTag(TAG);
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		requestQueue.add(shakeRequest);
	}

	/**
	 * 显示结果
	 */
	private void showResultDialog() {
		textLayout.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		if (shakeResult == null) {
			shakeResult = new ShakeResult();
		}

		resultDialog = null;
		resultDialog = new ShakeResultDialog(this, shakeResult);
		resultDialog
				.setOnShakeResultListener(new ShakeResultDialog.OnShakeResultListener() {

					@Override
					public void onDismiss() {
						// Closing the result sets canShake back to true; after a logged-in shake
						// this is the only place that does so.
						canShake = true;
						resultDialog.dismiss();
						enableShake();
					}

					@Override
					public void onResult(ShakeResult result) {
						if (result != null) {
							// Type 1 opens ShakeQuestionActivity for a result with request code
							// 1024. Type 3 opens NearbyUserActivity with the user's details copied
							// into a LocationInfo of type 100, online mapped to "1" or "0". Other
							// types only show in the dialog.
							switch (result.type) {
							case 1:
								Intent intent = new Intent(
										getApplicationContext(),
										ShakeQuestionActivity.class);
								startActivityForResult(intent, 1024);
								break;
							case 3:
								LocationInfo info = new LocationInfo();
								info.type = 100;
								info.setUserName(result.userName);
								info.setOnline(result.online ? "1" : "0");
								info.setAddress(result.address);
								info.setProvince(result.province);
								info.setDistance(result.distance);
								Intent newIntent = new Intent(
										getApplicationContext(),
										NearbyUserActivity.class);
								newIntent.putExtra("location", info);
								startActivity(newIntent);
								break;
							}
						}

					}
				});

		// While state is saved the dialog is not shown; pendingDialog makes onResume show it
		// later.
		if (resultDialog != null && !stateSaved) {
			Log.v(TAG, "show dialog");
			resultDialog.show();
		} else {
			pendingDialog = true;
		}

	}

	private void disableShake() {
		shakeEnabled = false;
	}

	private void enableShake() {
		shakeEnabled = true;
	}

	/**
	 * 显示登录界面
	 */
	private void showLoginPrompt() {
		// Cancel, the cancel text and the login button each close the dialog and set canShake true
		// so the user can shake again; the login button also opens the account login screen.
		final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				enableShake();
				canShake = true;
			}
		});
		dialog.show();
		ExitConfirmDialog.ExitConfirmView view = dialog.getView();
		view.cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				dialog.dismiss();
				enableShake();
				canShake = true;
			}
		});
		view.messageText.setText("请先登录");
		view.exitText.setText("登录");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				dialog.dismiss();
				enableShake();
				canShake = true;
				LoginHelper.launchAccountLoginExtra(getApplicationContext(), -1);
			}
		});

	}

	/**
	 * shake
	 */
	protected void onShake() {
		disableShake();
		// Shakes while canShake is false are ignored, which keeps at most one shake request going.
		if (canShake) {
			// 动画停止执行前不可摇动
			canShake = false;
			// 判断是否登录
			if (AppState.isSyncing()) {
				// 播放摇一摇动画
				startShakeAnimation();
				// 请求网络数据
				startShakeRequest();
			} else {
				showLoginPrompt();// 请登录
			}

		}

	}

	/**
	 * create ProgressDialog
	 * 
	 * @param message
	 *            String
	 */
	protected void showProgressDialog(String message) {

		if (pd != null) {
			pd.cancel();
			pd = null;
		}
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(message);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
	}

	protected void startShakeAnimation() {
		// The animation and its listener are created once and reused for later shakes.
		if (shakeAnimation == null) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			shakeAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 摇一摇动画停止时，请求还未结束 弹出loading
							if (!requesting) {
								// requesting is false here only while the network reply is still
								// pending, so a non-cancelable loading dialog replaces the sound
								// until onShakeFinished dismisses it.
								showProgressDialog("正在获取数据...");
								soundPlayer.stopAll();// 停止播放声音
							}
						}
					});
		}

		// 播放摇一摇手机轴
		handImage.startAnimation(shakeAnimation);

		soundPlayer.play(0);

	}

	protected void startShakeRequest() {
		// Marks the request as in flight before sending it, so the animation end listener can tell
		// whether to show loading.
		requesting = false;
		requestShakeData();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return new TitleBar(this);
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView createLoadingView() {
		return null;
	}

	@Override
	protected void release() {

	}

	protected void onShakeFinished() {
		// Resetting requesting first means any later animation end does not open the loading
		// dialog.
		requesting = true;
		if (shakeAnimation != null) {
			shakeAnimation.cancel();
		}

		dismissProgressDialog();
		handler.sendEmptyMessage(1);
		if (shakeResult != null) {
			if (soundPlayer != null) {
				// Sound by result type: type 2 plays sound 2, type 6 plays nothing, and any other
				// type plays sound 1; a null result plays no sound.
				if (shakeResult.type == 2) {
					soundPlayer.play(2);
				} else if (shakeResult.type == 6) {

				} else {
					soundPlayer.play(1);
				}

			}
		}
	}

	/**
	 * dismiss progress dialog
	 */
	protected void dismissProgressDialog() {
		if (pd != null) {
			pd.cancel();
			pd = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shake);
		setTitle("摇一摇");
		titleBar.hideRightButton();
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				ShakeActivity.this.finish();
			}
		});

		textLayout = findViewById(R.id.layoutText);
		gifView = (GifView) findViewById(R.id.gifView);

		shakeButton = (ImageView) findViewById(R.id.ivShake);
		shakeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				onShake();
			}
		});

		handImage = (ImageView) findViewById(R.id.iv_hand_shake);
		handImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				onShake();
			}
		});
		// 初始化 SoundPlayer
		soundPlayer = new SoundPlayer(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Cancels pending shake requests by TAG and drops queued handler messages, so queued
			// result handling does not run after destruction.
			requestQueue.cancelAll(TAG);
			requestQueue.stop();
			requestQueue = null;
		}
		handler.removeCallbacksAndMessages(null);
		dismissProgressDialog();
		shakeDetector = null;
		resultDialog = null;
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		soundPlayer = null;
	}

	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
		// The sensor is released while paused; onResume registers it again.
		if (shakeDetector != null) {// 取消使用传感器
			shakeDetector.unregisterSensor();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		stateSaved = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		stateSaved = false;
		// The first resume creates the detector and routes its shakes to onShake; later resumes
		// only register the sensor again.
		if (shakeDetector == null) {
			Log.v(TAG, "new");
			shakeDetector = new ShakeDetector(this);
			shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
				@Override
				public void onShake() {
					ShakeActivity.this.onShake();
				}
			});
		} else {
			Log.v(TAG, "start");
			shakeDetector.registerSensor();// 使用传感器
		}
		// Shows a result dialog that showResultDialog held back while state was saved.
		if (resultDialog != null && pendingDialog) {
			Log.v(TAG, "show dialog");
			resultDialog.show();
			pendingDialog = false;
			enableShake();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// From here until onResume, showResultDialog defers its dialog instead of showing it.
		stateSaved = true;
	}

}
