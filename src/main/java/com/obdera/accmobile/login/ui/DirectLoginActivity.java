/*
 * Runs SMS verification-code login for a phone number handed in through the "phoneNum" extra.
 * initAppConfig builds the layout and a LoginPhoneView with its phone row hidden, readIntent
 * stores the number, initViews places the view and shows the number, and bindListeners routes the
 * back, send-code and login controls to onClick. Login checks network, number format, the typed
 * code, and that the number equals the one saved in preferences, then hands it to LoginManager.
 * Each rejected check reports through the inherited loginCallback when it is set.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.presenter.VerifyCodeHelper;
import com.obdera.accmobile.login.ui.views.LoginPhoneView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.NetworkUtil;

/**
 * 短信快速登录
 */
public class DirectLoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private LoginPhoneView phoneLoginView;
    private RelativeLayout phoneLoginContainer;
    private ImageView backButton;
    private String phoneNum = null;

    /**
     * Does nothing when context is null; the number travels under the "phoneNum" extra that
     * readIntent reads back.
     */
    public static void startPhoneLogin(Context context, String accPhoneNum) {
        if (context != null) {
            Intent intent = new Intent(context, DirectLoginActivity.class);
            intent.putExtra("phoneNum", accPhoneNum);
            context.startActivity(intent);
        }
    }

    /**
     * Uses phoneLoginView created in initAppConfig and phoneNum read in readIntent, so both must
     * have run before this.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_phone_num)).setText(phoneNum);
        phoneLoginContainer = findViewById(R.id.rl_login_phone);
        backButton = findViewById(R.id.iv_back_btn);
        phoneLoginContainer.addView(phoneLoginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        // Also fills the login view's own number field, so it matches phoneNum even though its row
        // is hidden.
        phoneLoginView.getEtLoginPhoneNum().setText(phoneNum);
    }

    /**
     * The send-code and login controls live inside phoneLoginView, and all three clicks go to
     * onClick below.
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        phoneLoginView.findViewById(R.id.tv_message_state).setOnClickListener(this);
        phoneLoginView.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void readIntent() {
        // Super runs first so loginMode is read from the "login" extra as well.
        super.readIntent();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back_btn) {
            finishWithResult();
        } else if (id == R.id.btn_login) {
            // Checks run in order (network, number format, code present, number ownership), each
            // returning early, so LoginManager is reached only when all pass.
            if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                if (loginCallback != null) {
                    loginCallback.onError("网络错误");
                }
                return;
            }
            if (!LoginHelper.isValidPhone(phoneNum)) {
                if (loginCallback != null) {
                    loginCallback.onError(LoginErrorMessages.loginMessage5);
                }
                return;
            }

            String Code = phoneLoginView.getEtLoginVer().getText()
                    .toString();
            if (TextUtils.isEmpty(Code)) {
                if (loginCallback != null) {
                    loginCallback.onError(LoginErrorMessages.loginMessage10);
                }
                return;
            }

            // A code requested for a different number than the one saved under getLoginVerPhone is
            // rejected with loginMessage6.
            String loginACC = AppPreferences.getInstance().getLoginVerPhone();

            if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(loginACC)) {
                // 请使用获取到验证码的手机号登录
                if (loginCallback != null) {
                    loginCallback.onError(LoginErrorMessages.loginMessage6);
                }
                return;
            }

            // 验证码登录
            if (LoginPhoneView.checkVerifyCode(Code, phoneNum)) {
                LoginManager loginManager = new LoginManager(context, loginCallback);
                loginManager.loginWithPlatform(phoneNum, 0);
                return;
            }
            // A code that fails the check gets loginMessage10, the same message as an empty code.
            if (loginCallback != null) {
                loginCallback.onError(LoginErrorMessages.loginMessage10);
            }

        } else if (id == R.id.tv_message_state) {
            // Requesting a code only needs a valid number; focus then moves to the code field for
            // typing.
            if (!LoginHelper.isValidPhone(phoneNum)) {
                if (loginCallback != null) {
                    loginCallback.onError(LoginErrorMessages.loginMessage5);
                }
                return;
            }

            // 发短信
            phoneLoginView.getDataVersion().sendVerifyCode(VerifyCodeHelper.VERIFY_TYPE);
            phoneLoginView.getEtLoginVer().requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a sync is running when the screen comes back, it leaves through onBackPressed.
        if (AppState.isSyncing()) {
            onBackPressed();
        }
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        // After the base handling, fakes a tap on the send-code control, so a new code is
        // requested for the same number.
        onClick(findViewById(R.id.tv_message_state));
    }

    @Override
    protected void initAppConfig() {
        setContentView(R.layout.login_activity_login_phone);
        findViewById(R.id.iv_icon).setVisibility(View.GONE);
        findViewById(R.id.rl_phone_num).setVisibility(View.VISIBLE);
        // The view gets the shared loginCallback, so its errors use the same dialogs as this
        // screen.
        phoneLoginView = new LoginPhoneView(context, loginCallback);
        // 隐藏手机号栏目
        phoneLoginView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
    }
}
