/*
 * Username and password login screen built around a LoginFormView, which reports outcomes through
 * loginCallback. On result code "0", the callback starts a two-minute countdown timer and stores
 * the session and user fields in UserSession and UserInfoManager. It also starts the push service
 * when the network is available, closes the screen and posts login events; other codes show an
 * error or open the device-reset screen. An intent extra "login" equal to 2 marks a forced logout,
 * for which refreshUi shows the offline dialog and posts logout events. Closing by back key or
 * after success goes through finishWithResult.
 */
package com.obdera.accmobile.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserInfoManager;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.net.report.EventReporter;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.accmobile.login.logic.LoginHelper;
import com.obdera.accmobile.login.logic.LoginStatistics;
import com.obdera.accmobile.login.logic.LoginSuccessEvent;
import com.obdera.accmobile.login.view.LoginFormView;
import com.obdera.accmobile.login.view.OfflineDialog;
import com.obdera.accmobile.message.entity.LoginStateMessage;
import com.obdera.basemodule.login.LoginResult;
import com.obdera.basemodule.login.callback.LoginCallback;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.jpush.manager.JpushManager;
import com.obdera.startup.util.CountdownTimer;
import com.obdera.startup.util.StartupHelper;
import com.telnofen.questionlibray.common.util.CacheHelper;

import org.simple.eventbus.EventBus;

/**
 * 登陆界面
 * 
 * 
 */
public class LoginActivity extends BaseModelActivity {

	private LoginFormView loginView;

	/**
	 * Value of the "login" extra, 0 when absent; 2 triggers the offline dialog, and the value is
	 * also returned as the result code.
	 */
	private int loginType;

    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.isLoggedIn()) {
            finish();
        }
    }

    @Override
	protected void initContentView() {
		loginView = new LoginFormView(context, loginCallback);
		setContentView(R.layout.login_activity_login_layout);
		StartupHelper.report(this, "1");
	}

	@Override
	protected void initData() {
		loginType = getIntent().getIntExtra("login", 0);
	}

	@Override
	protected void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_login);
		layout.addView(loginView);
	}

	@Override
	protected void initListeners() {
		loginView.forgetPswView.setOnClickListener(clickListener);
		loginView.serviceView.setOnClickListener(clickListener);
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openRegister();
			}
		});
		
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void refreshUi() {
		titleBar.getTitleView().setText("登录");
		titleBar.getRightButton().setText("注册");
		// For a forced logout, the dialog appears first, then observers get an empty userID on
		// "loginOut", the question cache is reset and a logged-out state is posted.
		if (loginType == 2) {
			showOfflineDialog();
            // 处理观察者
            Bundle bundle = new Bundle();
            bundle.putString("userID", "");
            EventBus.getDefault().post(bundle, "loginOut"); // 发送消息
			CacheHelper.reset();
            EventBus.getDefault().post(new LoginStateMessage().setLoggedIn(false),"tag_login_and_logout");
		}

	}

	private void startJpushService() {

		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), JpushService.class);
			startService(intent);
		}
	}

	/**
	 * 打开注册界面
	 */
	private void openRegister() {
		startActivity(new Intent(context, RegisterActivity.class));
	}

	/**
	 * 关闭退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the result and finishes, but the key still goes to super, which handles back as
			// well.
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回之前的界面
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		// The caller receives loginType as the result code, so it gets 0 unless the "login" extra
		// was supplied.
		setResult(loginType, intent);
		this.finish();
	}

	/**
	 * 打开找回密码界面
	 */
	private void openResetPassword() {
		startActivity(new Intent(context, LoginRestPswActivity.class));
	}

	/**
	 * 显示下线弹出框
	 */
	private void showOfflineDialog() {
		String message = getIntent().getStringExtra("WatchDog_message");
		final OfflineDialog dialog = new OfflineDialog(this);
		dialog.show();
		dialog.setTitle("下线通知");
		dialog.setContent(message);
		dialog.getContentView().setVisibility(View.VISIBLE);
		dialog.getConfirmButton().setText("重新登录");
		// Confirming only dismisses the dialog, leaving the user on the login form.
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Built as a field initializer, so it exists before initListeners attaches it to the form's
	 * links.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_login_service:
				loginView.openService();
				break;
			case R.id.tv_login_getpsw:
				openResetPassword();
				break;

			}
		}
	};
	
	private LoginCallback loginCallback = new LoginCallback() {

		@Override
		public void onResult(LoginResult result) {
			String code = result.getCode();
			if ("0".equals(code)) {
                CountdownTimer timer =((ModelApplication)BaseApplication.getInstance()).getCountdownTimer();
			    // 2 * 60 * 1000 = 120000 ms, two minutes.
			    timer.setDuration(2*60*1000);
			    // The key is read before saveAccount and saveToken below, so it is whatever
			    // UserInfoManager held at this point.
			    timer.setKey(UserInfoManager.getInstance().getSessionKey());
			    timer.start();

				// 成功
				ToastUtil.showToast(context, "登录成功");
				UserSession.setLoggedIn(true);
				UserSession.setSessionId(result.getSessionId());
				UserSession.setUserId(result.getUserId());
				JpushManager.getInstance().setAlias(result.getUserId());
				UserSession.setUserName(result.getUserName());
				// Account and token are saved under the session id stored just above, so
				// setSessionId must run first.
				UserInfoManager.getInstance().saveAccount(UserSession.getSessionId(), result.getToken());
		        UserInfoManager.getInstance().saveToken(UserSession.getSessionId(), result.getAccessToken());
				LoginHelper.onLogin(LoginActivity.this);
				startJpushService();
				// 关闭登录
				finishWithResult();
				new EventReporter<String>("mrqd_1", null);
				LoginStatistics.report(context);
				LoginHelper.onLogin(result.getUserId(), result.getUserName());

				// 题库
				CacheHelper.onLogin(result.getUserId());

				// 发送登录成功的消息
				EventBus.getDefault().post(new LoginSuccessEvent().setResult(result), "login_success");
				//发送登陆状态的消息
				EventBus.getDefault().post(new LoginStateMessage().setLoggedIn(true),"tag_login_and_logout");
			} else if ("-4".equals(code)) {
				// Codes "-4" and "-1" show the same wrong-password message.
				loginView.showError("密码错误，请检查后重试");
			} else if ("-1".equals(code)) {
				loginView.showError("密码错误，请检查后重试");
			} else if ("-5".equals(code)) {
				loginView.showError("用户名错误，请检查后重试");
			} else if ("-14".equals(code)) {
				loginView.showError("账号被锁定，请联系客服解锁账号");
			} else if ("-12".equals(code)) {
				// 重置设备号
				Intent intent = new Intent(LoginActivity.this, LoginResetDeviceActivity.class);
				intent.putExtra("userName", loginView.getUserName());
				startActivity(intent);
			} else if ("-18".equalsIgnoreCase(code)) {
				// 重置设备号
				Intent intent = new Intent(LoginActivity.this, LoginResetDeviceActivity.class);
				intent.putExtra("userName", loginView.getUserName());
				startActivity(intent);
			} else if ("-19".equals(code)) {
				loginView.showError("登录失败");
			} else {
				loginView.showError("登录失败");
			}
		}

		
		@Override
		public void onError(int errorCode) {
			if (errorCode == -4) {
				loginView.showError("密码错误，请检查后重试");
			} else if (errorCode == -1) {
				loginView.showError("密码错误，请检查后重试");
			} else if (errorCode == -5) {
				loginView.showError("用户名错误，请检查后重试");
			} else if (errorCode == -12) {
				loginView.showError("该账号在过多设备登录");
			} else if (errorCode == -18) {
				loginView.showError("该设备已被注销，请联系客服");
			} else if (errorCode == -19) {
				loginView.showError("登录失败");
			} else{
				// Numbers without their own message are passed to the form's integer showError.
				loginView.showError(errorCode);
			}
		}
	};

}
