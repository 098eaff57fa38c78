/*
 * Login screen that combines a phone-number login view and a third-party platform login view, both
 * given the inherited loginListener. The views are created in initContentView and placed into
 * their layout containers in initViews. The back button and the service link on the phone view
 * both close the screen through finishWithResult. onResume also closes the screen when a session
 * is already logged in, and onActivityResult forwards results to the platform view.
 */
package com.obdera.accmobile.login.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.view.LoginPhoneView;
import com.obdera.accmobile.login.view.LoginPlatformView;
import com.obdera.baseui.activity.views.TitleBar;

/**
 * 登陆界面
 * 
 * 
 */
public class LoginAccountActivity extends LoginBaseActivity implements View.OnClickListener {

	// 手机号码登陆模块
	private LoginPhoneView loginPhoneView;

	// 其他平台登陆模块
	private LoginPlatformView loginPlatformView;
	
	//手机登陆布局
	private RelativeLayout phoneLayout;
	
	// 其他登陆平台容器
	private RelativeLayout platformLayout;

	// 返回按键
	private ImageView backButton;
	
	// 图标
	private ImageView iconView;

	@Override
	protected void initContentView() {
		// Stores the "scanToLogin" extra, defaulting to false, in a field inherited from
		// LoginBaseActivity, before either login view is built.
		scanToLogin = getIntent().getBooleanExtra("scanToLogin", false);
		setContentView(R.layout.login_activity_login_phone);
		// Both views are created here so they exist when initViews adds them to their containers.
		loginPhoneView = new LoginPhoneView(context, loginListener);
		loginPlatformView = new LoginPlatformView(context, loginListener, true);
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
		platformLayout = (RelativeLayout) findViewById(R.id.rl_login_platform);
		backButton = (ImageView) findViewById(R.id.iv_back_btn);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		
		phoneLayout.addView(loginPhoneView);
		platformLayout.addView(loginPlatformView);
		
		iconView.setFocusable(true);
		// Lets the icon take focus in touch mode as well as by key navigation.
		iconView.setFocusableInTouchMode(true);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		loginPhoneView.getTvLoginService().setOnClickListener(this);
	}

	@Override
	protected void refreshUi() {
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen after a login has been recorded closes it at once.
        if (UserSession.isLoggedIn()) {
            finish();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_btn:
			//返回
	        finishWithResult();
			break;
		// The service link on the phone view closes the screen the same way as the back button.
		case R.id.tv_login_service:
			finishWithResult();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on after the base class, so the platform view can finish a third-party
		// login that used another activity.
		loginPlatformView.handleActivityResult(requestCode, resultCode, data);
	}

}
