/*
 * Builds the username and password login form. It inflates a layout into this RelativeLayout,
 * fills in the saved account and sends every tap through one onClick. Tapping login checks the
 * network, shows loading through the LoginCallback and passes the username and password text to a
 * LoginManager that shares the same callback. When the username field loses focus, the trimmed
 * name goes to LoginManager.requestUserInfo and loginResponseCallback handles the reply. initView
 * must create the LoginManager before the form is inflated, because the focus listener calls it.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

/**
 * 帐号登录表单
 */
public class AccountLoginView extends BaseLoginView implements View.OnClickListener {

	private EditText usernameInput;
	private ImageView clearUsernameButton;
	private EditText passwordInput;
	private ImageView clearPasswordButton;
	private ImageView togglePasswordButton;
	private Button loginButton;
	public TextView serviceTextView;
	public TextView forgotPasswordView;
	/**
	 * Starts true, so the first toggle shows the password as plain text; each toggle then flips
	 * it.
	 */
	private boolean passwordVisible = true;
	private LoginManager loginManager;

	private LoginCallback loginCallback;

	public AccountLoginView(final Context context, LoginCallback loginCallback) {
		super(context);
		// Stores the same value that the BaseLoginView constructor has already stored.
		this.context = context;
		this.loginCallback = loginCallback;
		// The focus listeners and loginResponseCallback are field initializers. Java runs these
		// after super(context) and before the constructor body, so they are already set when
		// inflateView attaches them.
		initView();
	}

	protected void initView() {
		// Created before the views are inflated, so a focus-loss event on the username field never
		// finds it null when it calls requestUserInfo.
		loginManager = new LoginManager(context, loginCallback);
		inflateView();
		initListeners();
	}

	public void inflateView() {
		// Inflated with no parent and then added with addView, so this view holds the whole form.
		View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_account, null);
		usernameInput = (EditText) view.findViewById(R.id.et_login_username);
		passwordInput = (EditText) view.findViewById(R.id.et_login_psw);
		clearUsernameButton = (ImageView) view.findViewById(R.id.iv_login_usdel);
		clearPasswordButton = (ImageView) view.findViewById(R.id.iv_login_pswdel);
		togglePasswordButton = (ImageView) view.findViewById(R.id.iv_psw_visible);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		serviceTextView = (TextView) view.findViewById(R.id.tv_login_service);
		forgotPasswordView = (TextView) view.findViewById(R.id.tv_login_getpsw);

		addView(view);
		// 设置焦点监听
		usernameInput.setOnFocusChangeListener(usernameFocusListener);
		passwordInput.setOnFocusChangeListener(passwordFocusListener);
		// A failure while reading the saved account is only printed, and the field keeps whatever
		// text the layout gave it.
		try {
			// 设置默认账号
			usernameInput.setText(AppPreferences.getInstance().getLoginAcc());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initListeners() {
		// 设置按钮点击事件监听
		loginButton.setOnClickListener(this);
		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		togglePasswordButton.setOnClickListener(this);
		// 设置找回密码按钮事件
		forgotPasswordView.setOnClickListener(this);
	}

	/**
	 * 切换明文/密文显示密码
	 */
	public void togglePasswordVisibility() {
		// When the flag is true, the field switches to HideReturnsTransformationMethod, which
		// shows the characters; otherwise PasswordTransformationMethod masks them.
		if (passwordVisible) {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		passwordVisible = !passwordVisible;
		passwordInput.postInvalidate();
		// Puts the cursor at the end of the text after the switch, so further typing appends to
		// it.
		CharSequence charSequence = passwordInput.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	/**
	 * 获取登录服务文本控件
	 */
	public TextView getTvLoginService() {
		return serviceTextView;
	}

	@Override
	public void onClick(View v) {
		// Every tap is reported to the tracker, including taps that the fast-click check then
		// drops.
		ViewClickTracker.onClick(v);
		if (ClickUtil.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.iv_login_usdel:
				usernameInput.setText("");
				break;
			case R.id.iv_login_pswdel:
				passwordInput.setText("");
				break;
			case R.id.iv_psw_visible:
				togglePasswordVisibility();
				break;
			case R.id.btn_login:
				// With no network, only an error is shown and no request is made. Both fields are
				// sent as typed, with no trimming and no empty check here.
				if (NetworkUtil.isNetworkAvailable(context)) {
					loginCallback.showLoading("");
					loginManager.loginWithAccount(usernameInput.getText().toString(), passwordInput.getText().toString());
				} else {
					loginCallback.showError("网络错误");
				}
				break;
			case R.id.tv_login_getpsw:
				// 忘记密码
				LoginRestPswActivity.start(context);
				break;
			default:
				break;
		}
	}

	/**
	 * 焦点获取监听
	 */
	public OnFocusChangeListener usernameFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				clearUsernameButton.setVisibility(View.GONE);
				// Runs on every focus loss, even when the trimmed name is empty.
				loginManager.requestUserInfo(usernameInput.getText().toString().trim(), loginResponseCallback);
			} else {
				clearUsernameButton.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 焦点获取监听
	 */
	public OnFocusChangeListener passwordFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus loss the clear button hides only when the password is empty; if there is
			// text, it stays visible.
			if (!hasFocus) {
				if (passwordInput.getText().toString().length() == 0) {
					clearPasswordButton.setVisibility(View.GONE);
				}
			} else {
				clearPasswordButton.setVisibility(View.VISIBLE);
			}
		}
	};
	private ResponseCallback loginResponseCallback = new ResponseCallback() {

		@Override
		public void onResponse(ApiResponse response) {
			if (response.isSuccess()) {
				// Only the first data item is read, cast to SubmitResponseEntity. A result code of
				// -5 shows a MessageDialog with the login_er_username text; any other code, or a
				// failed response, is ignored.
				SubmitResponseEntity result = (SubmitResponseEntity) response.getData().get(0);
				if (result != null) {
					if (result.getCode() == -5) {
						MessageDialog alertDialog = new MessageDialog(context, R.string.login_er_username);
						alertDialog.show();
					}
				}
			}
		}
	};
}
