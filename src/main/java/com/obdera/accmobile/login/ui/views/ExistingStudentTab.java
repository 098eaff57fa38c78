/*
 * Form that binds a third-party account, given by platformType and account, to an existing account
 * entered as a phone number and password. Tapping login registers this view with EventBus and
 * starts a bind through ThirdPartyBindPresenter. The result arrives as an event tagged
 * account_bingding, and on code 0 a LoginManager performs the platform login. The subscription
 * ends after one event, or when the view is detached if that comes first.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.presenter.ThirdPartyBindPresenter;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.basemodule.core.callback.EmptyCallback;
import com.obdera.basemodule.core.manager.ModuleManager;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 已有账号表单
 */
public class ExistingStudentTab extends BaseLoginView implements View.OnClickListener {

	private EditText phoneInput;
	private EditText passwordInput;
	private Button loginButton;
	private ImageView clearPhoneButton;
	public TextView accountLinkView;
	private LoginCallback loginCallback;
	private ThirdPartyBindPresenter bindPresenter;
	private LoginManager loginManager;
	/**
	 * Platform type and account of the third-party login being bound; both are passed unchanged to
	 * the bind request and to the later platform login.
	 */
	private int platformType;
	private String account;

	public ExistingStudentTab(final Context context, LoginCallback loginCallback, int platformType, String account) {
		super(context);
		this.platformType = platformType;
		this.account = account;
		this.context = context;
		this.loginCallback = loginCallback;
		initView(context);
	}

	@Subscriber(tag = "account_bingding")
	private void updateAllCourse(int code) {
		// Unregisters first, so each bind attempt is handled once; a later tap registers again.
		EventBus.getDefault().unregister(this);
		// Only code 0 goes on to log in; for any other code this view does nothing more.
		if (code == 0) {
			if (loginManager != null) {
				loginManager.performPlatformLogin(account, platformType);
			} else {
				// No other code in this class assigns loginManager, so it is built on the first
				// success and reused on later ones.
				loginManager = new LoginManager(context, loginCallback);
				loginManager.performPlatformLogin(account, platformType);
			}
		}
	}

	public void initListeners() {
		// 登录按钮设置监听事件
		loginButton.setOnClickListener(this);
		accountLinkView.setOnClickListener(this);
		// 清空
		clearPhoneButton.setOnClickListener(this);
		// 设置焦点监听
		phoneInput.setOnFocusChangeListener(phoneFocusListener);
	}

	/**
	 * 初始化View
	 *
	 * @param context
	 */
	protected void initView(final Context context) {
		inflateView(context);
		initListeners();
		if (ModuleManager.getCurrent() != null) {
		}
	}

	public void inflateView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_account, null);
		passwordInput = (EditText) view.findViewById(R.id.et_login_psw);
		phoneInput = (EditText) view.findViewById(R.id.et_login_phone_num);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		clearPhoneButton = (ImageView) view.findViewById(R.id.iv_login_usdel);
		accountLinkView = (TextView) view.findViewById(R.id.tv_login_account);
		addView(view);
	}

	/**
	 * 手机号输入框焦点监听
	 */
	public OnFocusChangeListener phoneFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}
	};

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		if (ClickUtil.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.btn_login:
				// 登录
				if (NetworkUtil.isNetworkAvailable(context)) {
					loginCallback.showLoading("正在绑定账号");
					// Registration comes before the bind request, so the account_bingding event
					// that the request leads to can be received.
					EventBus.getDefault().register(this);
					bindPresenter = new ThirdPartyBindPresenter(loginCallback);
					// The phone number is trimmed but the password is sent as typed. The last
					// argument is the fixed string "2"; UnregisteredUserTab passes "1" in the same
					// place.
					bindPresenter.bindThirdPartyAccount(platformType, account, phoneInput.getText().toString().trim(), passwordInput.getText().toString(), "2");
				} else {
					loginCallback.showError("网络错误");
				}
				break;
			case R.id.tv_login_account:
				// The account link opens LoginRestPswActivity, the same screen AccountLoginView
				// opens for a forgotten password.
				LoginRestPswActivity.start(context);
				break;
			case R.id.iv_login_usdel:
				phoneInput.setText("");
				break;
			default:
				break;
		}
	}


	private EmptyCallback emptyCallback = new EmptyCallback() {
	};

	@Override
	protected void onDetachedFromWindow() {
		// Removes the subscription if the view leaves the window before a bind result arrives.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}
}
