/*
 * Phone number and SMS code login form. Tapping the code link checks the number, then either shows
 * the code input at once (register mode) or first asks LoginApi.verifyPhone whether the number can
 * receive a code; VerifyCodeHelper manages the code input and its link. Tapping login checks the
 * network, the number, the code and that the number matches the one stored with the last code. It
 * then checks the code against a hash and an expiry time kept in AppPreferences before
 * LoginManager logs in. The account link opens LoginAccountActivity and passes the scan flag set
 * through setIsScan.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.presenter.VerifyCodeHelper;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.TimeStamps;
import com.obdera.basemodule.core.manager.ModuleManager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

/**
 * 手机号短信登录表单
 */
public class LoginPhoneView extends BaseLoginView implements View.OnClickListener {

	private EditText phoneInput;
	private EditText verifyCodeInput;
	private Button loginButton;
	private ImageView clearPhoneButton;
	public TextView messageStateView;
	public TextView accountLinkView;
	private boolean scanToLogin;
	private VerifyCodeHelper verifyCodeHelper;
	/**
	 * Set from the trimmed phone field on each login tap or code tap, and read later by
	 * requestVerifyCode.
	 */
	private String phoneNumber;
	private LoginCallback loginCallback;

	/**
	 * 注册 true是注册 false是登陆
	 */
	private boolean isRegister = false;

	public LoginPhoneView(final Context context, LoginCallback loginCallback) {
		super(context);
		this.context = context;
		this.loginCallback = loginCallback;
		initView(context);
	}

	/**
	 * 输入判断输入的验证码是否合法
	 *
	 * @param code
	 * @param phone
	 * @return boolean
	 */
	public static boolean isVerifyCodeValid(String code, String phone) {
		// Hashes the code followed by the USER_NOTIFY_KEY configuration value and compares the MD5
		// result with the hash stored in preferences.
		String encodeVerCode = Md5Util.md5((code + getPrivatKey()));

		// An empty stored hash returns false. Any exception, such as a stored time that does not
		// parse as a long, also ends in false.
		try {
			String localVerCode = AppPreferences.getInstance().getLoginVerCode();
			if (StringUtil.isNotEmpty(localVerCode)) {
				if (encodeVerCode.equals(localVerCode)) {
					// The stored time is an expiry. The code is valid while the current timestamp
					// is at most that value: with a stored 1000, a current 999 or 1000 passes and
					// 1001 fails.
					long localTime = Long.valueOf(AppPreferences.getInstance()
							.getLoginVerCodeTime());
					long currentTime = Long.valueOf(TimeStamps
							.currentTimestamp());
					if (currentTime <= localTime) {// 当前验证码有效时间
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean checkVerifyCode(String code, String phone) {
		return isVerifyCodeValid(code, phone);
	}

	/**
	 * 获取验证码校验密钥
	 *
	 * @return
	 */
	private static String getPrivatKey() {
		// Properties.getProperty returns null when the key is missing, and string concatenation
		// then appends the text null to the code.
		return ConfigManager.getInstance().getProperties()
				.getProperty("USER_NOTIFY_KEY");
	}

	/**
	 * 检查手机号是否可以验证
	 */
	private void requestVerifyCode() {
		// Each use of the callback is null-checked, so this request also runs without a callback.
		if (loginCallback != null) {
			loginCallback.showLoading("请稍候...");
		}
		LoginApi.verifyPhone(
				phoneNumber,
				new ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						if (loginCallback != null) {
							loginCallback.dismissLoading();
						}
						if (response.isSuccess() && response.getData() != null) {
							// Item 0 equal to "1" means the request was accepted, and item 2 equal
							// to "1" then allows the code step; otherwise loginMessage11 is shown.
							// A rejected request shows a toast with item 1 added to the failure
							// text.
							if ("1".equals(response.getData().get(0))) {
								if (response.getData().get(2).equals("1")) {
									showVerifyCodeStep();
								} else {
									if (loginCallback != null) {
										loginCallback.showError(LoginErrorMessages.loginMessage11);
									}
								}
							} else {
								ToastUtil.showToast(context,
										"手机号验证请求失败 " + response.getData().get(1));
							}
						} else {
							ToastUtil.showToast(context, "手机号验证请求失败");
						}
					}
				});
	}

	/**
	 * 显示验证码输入步骤
	 */
	private void showVerifyCodeStep() {
		// Focus moves to the code field after the helper has shown the input.
		verifyCodeHelper.performAction(VerifyCodeHelper.ACTION_SHOW_CODE_INPUT);
		verifyCodeInput.requestFocus();
	}

	public void initListeners() {
		loginButton.setOnClickListener(this);
		messageStateView.setOnClickListener(this);
		accountLinkView.setOnClickListener(this);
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
		View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_phone_account, null);
		phoneInput = (EditText) view.findViewById(R.id.et_login_phone_num);
		verifyCodeInput = (EditText) view.findViewById(R.id.et_login_ver);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		clearPhoneButton = (ImageView) view.findViewById(R.id.iv_login_usdel);
		messageStateView = (TextView) view.findViewById(R.id.tv_message_state);
		accountLinkView = (TextView) view.findViewById(R.id.tv_login_account);
		verifyCodeInput.setFocusable(true);
		verifyCodeInput.setFocusableInTouchMode(true);
		addView(view);
		try {
			// 设置默认手机号码
			phoneInput.setText(AppPreferences.getInstance().getLoginPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		verifyCodeHelper = new VerifyCodeHelper(context, phoneInput, messageStateView, verifyCodeInput);
	}

	/**
	 * 获取登录按钮
	 *
	 * @return
	 */
	public Button getBtnLogin() {
		return loginButton;
	}

	/**
	 * 获取验证码帮助类
	 *
	 * @return
	 */
	public VerifyCodeHelper getDataVersion() {
		return verifyCodeHelper;
	}

	/**
	 * 获取手机号输入框
	 *
	 * @return
	 */
	public EditText getEtLoginPhoneNum() {
		return phoneInput;
	}

	/**
	 * 获取验证码输入框
	 *
	 * @return
	 */
	public EditText getEtLoginVer() {
		return verifyCodeInput;
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		if (ClickUtil.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.iv_login_usdel:
				// 删除手机号码
				phoneInput.setText("");
				break;
			case R.id.btn_login:
				// 手机号登录
				if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
					if (loginCallback != null) {
						loginCallback.showError("网络错误");
					}
					return;
				}

				// Checks run in a fixed order, and the first failure shows its message and
				// returns: network, phone format, empty code, phone matching the stored code
				// phone, then the code itself.
				phoneNumber = phoneInput.getText().toString().trim();
				if (!LoginHelper.isValidPhone(phoneNumber)) {
					// 查看手机号是否有效
					if (loginCallback != null) {
						loginCallback.showError(LoginErrorMessages.loginMessage5);
					}
					return;
				}

				// 验证码为空时直接提示错误
				if (verifyCodeInput.getText().toString() == null || verifyCodeInput.getText().toString().length() == 0) {
					if (loginCallback != null) {
						loginCallback.showError(LoginErrorMessages.loginMessage10);
					}
					return;
				}

				String codePhoneNum = AppPreferences.getInstance().getLoginVerPhone();
				// 输入的手机号须与本地保存的验证码手机号一致
				if (phoneNumber == null || phoneNumber.length() == 0 || !phoneNumber.equals(codePhoneNum)) {
					if (loginCallback != null) {
						loginCallback.showError(LoginErrorMessages.loginMessage6);
					}
					return;
				}

				if (isVerifyCodeValid(verifyCodeInput.getText().toString().trim(), phoneInput.getText().toString()
						.trim())) {
					// Logs in through loginWithPlatform with the untrimmed phone text and 0 as the
					// second argument; each attempt creates a new LoginManager.
					new LoginManager(context, loginCallback).loginWithPlatform(phoneInput.getText().toString(), 0);

				} else {
					if (loginCallback != null) {
						loginCallback.showError(LoginErrorMessages.loginMessage10);
					}
				}

				break;
			case R.id.tv_login_account:
				// 帐号登录
				Intent i = new Intent(context,
						LoginAccountActivity.class);
				// Passes the flag set through setIsScan, which stays false unless set.
				i.putExtra("scantologin", scanToLogin);
				context.startActivity(i);
				break;
			case R.id.tv_message_state:
				// 获取验证码
				phoneNumber = phoneInput.getText().toString().trim();
				if (!LoginHelper.isValidPhone(phoneNumber)) {
					if (loginCallback != null) {
						loginCallback.showError(LoginErrorMessages.loginMessage5);
					}
					return;
				}
				// In register mode the code input is shown without first asking the server about
				// the number.
				if (isRegister) {
					showVerifyCodeStep();
				} else {
					requestVerifyCode();
				}
				break;
			default:
				break;
		}
	}

	public void setIsScan(boolean scanToLogin) {
		this.scanToLogin = scanToLogin;
	}

	/**
	 * 设置是否是注册
	 *
	 * @param isRegister true是注册 false是登录
	 */
	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}


	/**
	 * 焦点获取监听
	 */
	public OnFocusChangeListener phoneFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				clearPhoneButton.setVisibility(View.GONE);
			} else {
				clearPhoneButton.setVisibility(View.VISIBLE);
			}
		}
	};

}
