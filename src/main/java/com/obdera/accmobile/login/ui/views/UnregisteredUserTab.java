/*
 * Registration form that binds a third-party account, given by platformType and account, to a new
 * phone account. VerifyCodeHelper sends the SMS code when the code link is tapped. The terms link
 * opens an in-app web page whose address comes from configuration. The login button sends the
 * phone and password through ThirdPartyBindPresenter, using the LoginCallback for its results.
 */
package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.presenter.ThirdPartyBindPresenter;
import com.obdera.accmobile.login.presenter.VerifyCodeHelper;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

/**
 * 未注册用户表单 手机号注册
 *
 */
public class UnregisteredUserTab extends BaseLoginView implements View.OnClickListener {

	private EditText phoneInput;
	private EditText verifyCodeInput;
	private Button loginButton;
	private ImageView clearPhoneButton;
	private EditText passwordInput;
	/**
	 * Holds the same Context as BaseLoginView.context; the constructor sets both, and code here
	 * reads either one.
	 */
	private Context context;
	private VerifyCodeHelper verifyCodeHelper;
	public TextView messageStateView;
	private LoginCallback loginCallback;
	private int platformType;
	private String account;
	public TextView accServiceView;

	public UnregisteredUserTab(final Context context, LoginCallback loginCallback, int platformType, String account) {
		super(context);
		this.platformType = platformType;
		this.account = account;
		this.context = context;
		this.loginCallback = loginCallback;
		initView(context);
	}

	public void initListeners() {
		// 设置按钮事件
		loginButton.setOnClickListener(this);
		messageStateView.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		// 用户协议
		accServiceView.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 *
	 * @param context
	 */
	protected void initView(final Context context) {
		inflateView(context);
		initListeners();
	}

	/**
	 * 创建View
	 *
	 * @param context
	 */
	public void inflateView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_plate, null);
		passwordInput = (EditText) view.findViewById(R.id.et_login_psw);
		phoneInput = (EditText) view.findViewById(R.id.et_login_phone_num);
		verifyCodeInput = (EditText) view.findViewById(R.id.et_login_ver);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		clearPhoneButton = (ImageView) view.findViewById(R.id.iv_login_usdel);
		messageStateView = (TextView) view.findViewById(R.id.tv_message_state);
		accServiceView = (TextView) view.findViewById(R.id.tv_acc_service);
		// setFlags replaces all of the paint's flags with the underline flag. The label is then
		// built from the app name inside the 《 》 brackets.
		accServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		accServiceView.setText("《" + LoginHelper.getAppName(super.context) + "服务条款》");
		addView(view);
		// Created only after the views exist, because the helper receives the phone field, the
		// code link and the code field directly.
		verifyCodeHelper = new VerifyCodeHelper(context, phoneInput, messageStateView, verifyCodeInput);
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		if (ClickUtil.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.btn_login:
				if (NetworkUtil.isNetworkAvailable(super.context)) {
					loginCallback.showLoading("");
					ThirdPartyBindPresenter bindPresenter = new ThirdPartyBindPresenter(loginCallback);
					// Phone and password are sent as typed, with no trimming, and "1" is the last
					// argument where ExistingStudentTab passes "2".
					bindPresenter.bindThirdPartyAccount(platformType, account, phoneInput.getText().toString(), passwordInput.getText().toString(), "1");
				} else {
					loginCallback.showError("网络错误");
				}
				break;
			case R.id.tv_message_state:
				// Sending the code is left to VerifyCodeHelper; this view makes no phone check
				// before it.
				verifyCodeHelper.performAction(VerifyCodeHelper.ACTION_SEND_CODE);
				break;
			case R.id.tv_acc_service:
				Intent intent = new Intent(context, PubH5DetailAcitivty.class);
				// The page address is the ACC_SERVICE configuration property, passed under the url
				// extra.
				intent.putExtra("url", ConfigManager.getInstance().getProperties().getProperty("ACC_SERVICE"));
				context.startActivity(intent);
				break;
			case R.id.iv_login_usdel:
				phoneInput.setText("");
				break;
			default:
				break;
		}
	}
}
