/*
 * Phone-number login screen. It hosts a PhoneLoginView and a LoginPlatformView, and both report to
 * the base loginListener. The scanToLogin extra is copied into the base field and forwarded to the
 * phone view and to the account-login screen. With loginType 2, the offline notice is shown and a
 * key press goes to MainActivity instead of returning a result.
 */
package com.obdera.accmobile.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.view.LoginPlatformView;
import com.obdera.accmobile.login.view.OfflineDialog;
import com.obdera.accmobile.login.view.PhoneLoginView;
import com.obdera.accmobile.message.event.LoginStateEvent;
import com.obdera.baseui.activity.title.TitleBarView;

import org.simple.eventbus.EventBus;

/**
 * 登录界面
 * 
 */
public class LoginPhoneActivity extends LoginBaseActivity implements View.OnClickListener {


	private LoginPlatformView platformLoginView;
	private PhoneLoginView phoneLoginView;
	private RelativeLayout phoneContainer;
	private RelativeLayout platformContainer;
	private ImageView backButton;
	private ImageView iconView;
	/**
	 * Intent copy of the "scanToLogin" flag, forwarded when switching to LoginAccountActivity.
	 */
	boolean scanToLogin2 = false;

	@Override
	protected void initContentView() {
		// Both login views are built here so findViews can add them to their containers. This
		// override does not call super, so the base page tracking is not done for this screen.
		setContentView(R.layout.login_activity_login_phone);
		// 其他界面跳转到登录过来
		scanToLogin2 = getIntent().getBooleanExtra("scanToLogin", false);
		// Copies the flag into the base field, so a successful login also refreshes e-books.
		scanToLogin = scanToLogin2;
		phoneLoginView = new PhoneLoginView(context, loginListener);
		phoneLoginView.setIsScan(scanToLogin2);
		platformLoginView = new LoginPlatformView(context, loginListener, true);
	}

	@Override
	protected void handleIntent() {
		// The base reads loginType here; initData and onKeyDown depend on it.
		super.handleIntent();
	}

	@Override
	protected void findViews() {
		phoneContainer = (RelativeLayout)findViewById(R.id.rl_login_phone);
		platformContainer = (RelativeLayout)findViewById(R.id.rl_login_platform);
		backButton = (ImageView) findViewById(R.id.iv_back_btn);
		iconView = (ImageView)findViewById(R.id.iv_icon);
		// Attaches the views built in initContentView; this must run after initContentView created
		// them.
		phoneContainer.addView(phoneLoginView);
		platformContainer.addView(platformLoginView);
		// Lets the icon hold focus in touch mode.
		iconView.setFocusable(true); 
		iconView.setFocusableInTouchMode(true);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Same offline handling as the base initData: show the notice, then post the logout bundle
		// and the logged-out event.
		if (loginType == 2) {
			showOfflineDialog();
			Bundle bundle = new Bundle();
			bundle.putString("userID", "");
			EventBus.getDefault().post(bundle, "loginOut");
			EventBus.getDefault().post(new LoginStateEvent().setLogin(false), "tag_login_and_logout");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserSession.isLoggedIn()) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the platform view, which handles the results of
		// third-party sign-in.
		platformLoginView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public TitleBarView createTitleBar() {
		// No title bar; the back action comes from backButton instead.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the account-login screen and keeps this one open underneath.
		case R.id.tv_login_account:
			Intent intent = new Intent(LoginPhoneActivity.this,
					LoginAccountActivity.class);
			intent.putExtra("scanToLogin", scanToLogin2);
			startActivity(intent);
			break;
		case R.id.iv_back_btn:
			finishWithResult();
			break;
		default:
			break;
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // With loginType 2, any key opens MainActivity, finishes and returns true. Otherwise the
		 // base handling applies, where back finishes with a result.
		 boolean isDispatched = true;
		 if (loginType == 2) {
		  context.startActivity(new Intent(context,
		   MainActivity.class));
		  finish();
		 } else {
		  isDispatched = super.onKeyDown(keyCode, event);
		 }
		 return isDispatched;
	}

        
        /** 显示下线通知 */
    @Override
    protected void showOfflineDialog() {
        // Same offline notice as the base version: no cancel button, and 重新登录 only dismisses.
        String offlineMsg = getIntent().getStringExtra("WatchDog_message");
        final OfflineDialog offlineDialog = new OfflineDialog(this);
        offlineDialog.show();
        offlineDialog.setTitleText( "下线通知");
        offlineDialog.setContent(offlineMsg);
        offlineDialog.getCancelButton().setVisibility(View.GONE);
        offlineDialog.getConfirmButton().setText( "重新登录");
        offlineDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	offlineDialog.dismiss();
            }
        });
    }
}
