/*
 * Final registration step, where the user enters the verification code and a password for a phone
 * number passed from the previous screen. The phone-login layout and LoginPhoneView are reused.
 * setContentLayout hides the phone row, shows the password row and sends the button to this
 * activity's onClick. fillData passes the tv_message_state view to loginView.onClick as a
 * simulated tap. On submit, the network, the phone number, the code's presence, a match with the
 * stored verification phone and the code itself are checked in that order. A PasswordLoginTask is
 * submitted only when all of them pass. Each failure is reported through loginCallback.onError.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.presenter.PasswordLoginTask;
import com.obdera.accmobile.login.ui.views.LoginPhoneView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.NetworkUtil;

/**
 * 注册页面：填写验证码和密码，完成注册
 */
public class RegisterExecuteActivity extends LoginBaseActivity implements View.OnClickListener {
    private LoginPhoneView loginView;
    private RelativeLayout phoneLayout;
    private ImageView backButton;
    /**
     * Taken from the intent. This value, not the text field, is used for every check and for the
     * submit, so editing the field changes nothing.
     */
    private String phoneNum;

    /**
     * 启动注册页面
     *
     * @param context Context
     */
    public static void start(Context context, String phoneNum) {
        if (context != null) {
            // No NEW_TASK flag is set, so context must be an Activity.
            Intent intent = new Intent(context, RegisterExecuteActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        backButton = findViewById(R.id.iv_back_btn);
        // loginView was created and restyled in setContentLayout, which has to run before this.
        phoneLayout.addView(loginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        EditText et_login_phone_num = findViewById(R.id.et_login_phone_num);
        // The "" + prefix turns a missing extra into the visible text "null".
        et_login_phone_num.setText("" + phoneNum);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_btn:
                onBackPressed();
                break;
            case R.id.btn_login:
                // The first failing check wins. Example: network up, valid phone, empty code field
                // gives loginMessage10, and no further checks run.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    if (!LoginHelper.isValidPhone(phoneNum)) {
                        if (loginCallback != null) {
                            loginCallback.onError(LoginErrorMessages.loginMessage5);
                        }
                    } else if (loginView.getEtLoginVer() == null || loginView.getEtLoginVer().getText().toString() == null || loginView.getEtLoginVer().getText().toString().length() == 0) {
                        if (loginCallback != null) {
                            loginCallback.onError(LoginErrorMessages.loginMessage10);
                        }
                    } else {
                        String phone = AppPreferences.getInstance().getLoginVerPhone();
                        // The phone must equal the number saved by getLoginVerPhone; an empty or
                        // different number gives loginMessage6.
                        if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(phone)) {
                            if (loginCallback != null) {
                                loginCallback.onError(LoginErrorMessages.loginMessage6);
                            }
                        } else {
                            // The code is trimmed before it is checked. A wrong code gives the
                            // same message as an empty one.
                            if (LoginPhoneView.checkVerifyCode(loginView.getEtLoginVer().getText().toString().trim(), phoneNum)) {
                                EditText pwdText = loginView.findViewById(R.id.et_pwd);
                                // The password is read raw, without trimming, and is passed on
                                // even when empty.
                                new PasswordLoginTask(loginCallback).submit(phoneNum, pwdText.getText().toString());
                            } else if (loginCallback != null) {
                                loginCallback.onError(LoginErrorMessages.loginMessage10);
                            }
                        }
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onError("网络错误");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.isSyncing()) {
            // While a sync is running, the screen leaves through onBackPressed rather than finish.
            onBackPressed();
        }
    }

    @Override
    protected void fillData() {
        super.fillData();
        // Passes the tv_message_state view to loginView.onClick as if it had been tapped, once the
        // base fillData has run.
        loginView.onClick(findViewById(R.id.tv_message_state));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_phone);
        loginView = new LoginPhoneView(context, loginCallback);
        // The button keeps the view's layout but now uses this activity's click handler and label.
        loginView.getBtnLogin().setText("完成注册");
        loginView.getBtnLogin().setOnClickListener(this);
        loginView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
        loginView.findViewById(R.id.ll_pwd).setVisibility(View.VISIBLE);
        // Marks the view as being in register mode; it is set after the rows are toggled above.
        loginView.setRegister(true);
    }
}
