/*
 * Registration entry screen. It reads a phone number from a LoginPhoneView, checks it locally,
 * then asks the server about the number and opens either the direct phone login or the
 * registration step. initLayout builds the view and wires its button before initViews adds it to
 * the layout, so that order is required. A loading dialog covers the server check, and the screen
 * closes itself on resume while AppState reports syncing.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.login.ui.views.LoginPhoneView;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

public class RegisterMainActivity extends BaseModelTranslucentActivity implements View.OnClickListener {

    private LoginPhoneView loginView;
    private RelativeLayout phoneLayout;
    private ImageView backButton;
    protected LoadingDialog loadingDialog;
    private String phoneNumber = null;

    /**
     * Does nothing when the context is null; the activity starts with no extras.
     */
    public static void start(Context reactContext) {
        if (reactContext != null) {
            Intent intent = new Intent(reactContext, RegisterMainActivity.class);
            reactContext.startActivity(intent);
        }
    }

    /**
     * 检查手机号是否已被注册
     */
    private void checkPhoneRegistered() {
        showLoading("");
        // Response data is read by position. When element 0 is "1", element 2 chooses the next
        // screen: "1" opens DirectLoginActivity, any other value opens RegisterExecuteActivity.
        // Otherwise element 1 is shown as a toast. Example: data ["1", x, "0"] opens
        // RegisterExecuteActivity with the number.
        LoginApi.checkPhoneRegistered(phoneNumber, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Dismissed before the response is inspected, so no branch leaves the dialog open.
                dismissLoading();
                if(response.isSuccess() && response.getData() != null) {
                    if ("1".equals(response.getData().get(0))) {
                        if (response.getData().get(2).equals("1")) {
                            DirectLoginActivity.startPhoneLogin(RegisterMainActivity.this, phoneNumber);

                        } else {
                            RegisterExecuteActivity.start(RegisterMainActivity.this, phoneNumber);
                        }
                    }else{
                        ToastUtil.showToast(RegisterMainActivity.this,""+response.getData().get(1));
                    }
                }else{
                    ToastUtil.showToast(RegisterMainActivity.this,"");
                }
            }
        });
    }

    public void showLoading(String message) {
        if(message==null||message.length()==0){message="";}
        // Skipped while the activity is finishing; an existing dialog is reused with the new
        // message.
        if (!isFinishing()) {
            if(loadingDialog!=null) {
                loadingDialog.setMessage(message).withCancelable(false).show();
            }else{
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setMessage(message).withCancelable(false).show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showLoading create a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void initViews() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        backButton = (ImageView) findViewById(R.id.iv_back_btn);

        // loginView comes from initLayout; adding it here is why initLayout must run before
        // initViews.
        phoneLayout.addView(loginView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void applyStatusBarStyle() {
        super.applyStatusBarStyle();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_btn:
                onBackPressed();
                break;
            case R.id.btn_login:
                // Steps run in order: network check, read the trimmed number, format check, then
                // the server check, and each failure shows a toast and stops. If the view or its
                // field is missing, phoneNumber keeps its earlier value (null at first) and the
                // format check decides.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(this, "");
                    return;
                }
                if (loginView != null && loginView.getEtLoginPhoneNum() != null) {
                    phoneNumber = loginView.getEtLoginPhoneNum().getText().toString()
                            .trim();
                }
                if (!LoginHelper.isValidPhone(phoneNumber)) {
                    ToastUtil.showToast(this, LoginErrorMessages.loginMessage5);
                    return;
                }
                checkPhoneRegistered();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen on resume whenever AppState reports syncing.
        if (AppState.isSyncing()) {
            onBackPressed();
        }
    }

    @Override
    protected void hookAfterSetup() {
        super.hookAfterSetup();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.login_activity_login_phone);
        loginView = new LoginPhoneView(context, null);
        // The button's clicks reach this activity's onClick under btn_login; the verification row
        // is hidden and the view is switched into register mode.
        loginView.getBtnLogin().setText("");
        loginView.getBtnLogin().setOnClickListener(this);
        loginView.findViewById(R.id.ll_ver).setVisibility(View.GONE);
        loginView.setRegister(true);
    }
}
