/*
 * Shows password login with an AccountLoginView in one container and a PlatformLoginView in
 * another, plus links to SMS login and registration. Static starters can add a "login" mode or a
 * "scanToLogin" flag, read by the base readIntent and by initAppConfig here. Activity results are
 * forwarded to the platform view, and when loginMode is 2 the back key opens MainActivity instead
 * of returning a result.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.views.AccountLoginView;
import com.obdera.accmobile.login.ui.views.PlatformLoginView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

public class LoginAccountActivity extends LoginBaseActivity implements View.OnClickListener
{

	private AccountLoginView accountLoginView;
	private PlatformLoginView platformLoginView;
	private RelativeLayout phoneLoginContainer, platformLoginContainer;
	private ImageView backButton;

	public static void start(Context context)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, LoginAccountActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * loginType becomes loginMode in the base readIntent; 2 changes back-key handling here and
	 * 66696 changes where finishWithResult goes.
	 */
	public static void startWithLoginType(Context context, int loginType)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, LoginAccountActivity.class);
			intent.putExtra("login", loginType);
			context.startActivity(intent);
		}
	}

	/**
	 * When flag is true, a successful login also calls ActivityTransition.notifyScanLogin through
	 * the base callback.
	 */
	public static void startWithScanFlag(Context context, boolean flag)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, LoginAccountActivity.class);
			intent.putExtra("scanToLogin", flag);
			context.startActivity(intent);
		}
	}

	@Override
	protected void initViews()
	{
		phoneLoginContainer = (RelativeLayout) findViewById(R.id.rl_login_phone);
		platformLoginContainer = (RelativeLayout) findViewById(R.id.rl_login_platform);
		backButton = (ImageView) findViewById(R.id.iv_back_btn);
		// Both views come from initAppConfig, which must have run before this.
		phoneLoginContainer.addView(accountLoginView);
		platformLoginContainer.addView(platformLoginView);
		((TextView) findViewById(R.id.tv_login_service)).setText("短信快速登录");
		((TextView) findViewById(R.id.tv_login_service)).setTextColor(Color.parseColor("#222222"));

		findViewById(R.id.tv_register).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_register).setOnClickListener(this);
	}

	@Override
	protected void bindListeners()
	{
		backButton.setOnClickListener(this);
		// The service text, relabelled above as SMS login, opens phone login through LoginHelper
		// via onClick.
		accountLoginView.getTvLoginService().setOnClickListener(this);
	}

	@Override
	protected void readIntent()
	{
		super.readIntent();
	}

	@Override
	public ActivityTitleBar createTitleBar()
	{
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the platform view, which decides what applies to it.
		platformLoginView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		ViewClickTracker.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_back_btn)
		{
			finishWithResult();
		} else if (id == R.id.tv_register)
		{
			LoginHelper.launchRegister(this);
		} else if (id == R.id.tv_login_service)
		{
			LoginHelper.launchPhoneLogin(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// With loginMode 2 the back key starts MainActivity and consumes the event, so the base
		// onKeyDown and its finishWithResult are skipped.
		if (loginMode == 2 && keyCode == KeyEvent.KEYCODE_BACK)
		{
			context.startActivity(new Intent(context, MainActivity.class));
			finish();
			result = true;
		} else
		{
			// 不做拦截
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (AppState.isSyncing())
		{
			// A running sync closes this screen directly with finish.
			finish();
		}
	}

	@Override
	protected void initAppConfig()
	{
		// Read here rather than in readIntent; the base loginCallback.onSuccess checks it.
		scanToLogin = getIntent().getBooleanExtra("scanToLogin", false);
		setContentView(R.layout.login_activity_login_phone);
		accountLoginView = new AccountLoginView(context, loginCallback);
		platformLoginView = new PlatformLoginView(context, loginCallback, true);

	}
}
