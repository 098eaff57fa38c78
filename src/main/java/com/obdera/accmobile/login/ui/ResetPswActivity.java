/*
 * Changes the logged-in account's password. It reads the old password, the new one and its repeat,
 * validates them, then sends the RESET_PSW request with the user id. On success it clears login
 * data and closes. When the new-password field gains focus, the typed old password is compared
 * with the one in UserSession, and the reset button is enabled or disabled. Views are found in
 * initViews, which must run before setListeners uses them.
 */
package com.obdera.accmobile.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.http.api.ApiAction;
import com.obdera.accmobile.app.http.api.RequestBuilder;
import com.obdera.accmobile.app.http.task.ApiRequest;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PasswordVisibilityHelper;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserSession;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ToastUtil;

import java.util.Map;

public class ResetPswActivity extends BaseModelActivity {
    private ImageView oldPswDel,newPswDel,newPswReDel,newPswVisible,newPswReVisible,oldPswVisible;
    private EditText oldEt,newEt,newRePsw;
    private Button resetBt;

    @Override
    protected void initLayout() {
        setContentView(R.layout.login_activity_reset_psw_layout);
    }

    @Override
    protected void applyStatusBarStyle() {

    }

    @Override
    protected void initViews() {
        newPswDel=(ImageView)findViewById(R.id.iv_new_pswdel);
        newPswVisible=(ImageView)findViewById(R.id.iv_newpsw_visible);
        newPswReDel=(ImageView)findViewById(R.id.iv_new_pswdel_re);
        newPswReVisible=(ImageView)findViewById(R.id.iv_newpsw_visible_re);

        oldPswDel=(ImageView)findViewById(R.id.iv_old_pswdel);
        oldPswVisible=(ImageView)findViewById(R.id.iv_oldpsw_visible);

        newEt=(EditText)findViewById(R.id.et_new_psw);
        newRePsw=(EditText)findViewById(R.id.et_new_psw_re);
        oldEt=(EditText)findViewById(R.id.et_old_psw);

        resetBt=(Button)findViewById(R.id.btn_reset);


        // Three separate helpers, each toggling visibility of only the field it is bound to.
        new PasswordVisibilityHelper(this).bind(newPswVisible,newEt);
        new PasswordVisibilityHelper(this).bind(newPswReVisible,newRePsw);
        new PasswordVisibilityHelper(this).bind(oldPswVisible,oldEt);

        titleBar.getTitleText().setText("");
    }

    @Override
    protected void hookAfterSetup() {

    }

    @Override
    protected void setListeners() {
        resetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetPassword();
            }
        });
        oldPswDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                oldEt.setText("");
            }
        });
        newPswDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                newEt.setText("");
            }
        });
        newPswReDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                newRePsw.setText("");
            }
        });
        // Only the new-password field runs the old-password check on focus; the repeat field does
        // not.
        newEt.setOnFocusChangeListener(focusListener);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * Checks run in order: old, new and repeat must each be non-empty after trimming, then new
     * must equal repeat. The first failure shows a toast and stops. Example: new "abc " and repeat
     * "abc" pass, since both are trimmed, and the trimmed values are what get sent.
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(oldEt.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
            return;
        }
        if (TextUtils.isEmpty(newEt.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
            return;
        }
        if (TextUtils.isEmpty(newRePsw.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
            return;
        }
        if (!newEt.getText().toString().trim().equals(newRePsw.getText().toString().trim())) {
            ToastUtil.showToast(this, "");
            return;
        }
        // params refers to the RESET_PSW object itself, so the three keys are put on it. uid comes
        // from getServerUrl, which login fills with the user id.
        RequestParams params = ApiAction.RESET_PSW;
        params.put("uid",AppState.getServerUrl());
        params.put("newpassword", newEt.getText().toString().trim());
        params.put("oldpassword",oldEt.getText().toString().trim());
        // The URL and the body map are both built from the same params.
        String url =new RequestBuilder().buildUrl(params);
        Map<String ,String> muti =new RequestBuilder().buildParams(params);
        new ApiRequest(url,muti,resetCallback).execute();
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on gaining focus with an old password typed. The button stays enabled when
            // no stored user or stored password exists, or when the passwords match, and is
            // disabled only on a mismatch. An exception while reading the user is printed and
            // treated as no user.
            if (hasFocus) {
                if (TextUtils.isEmpty(oldEt.getText().toString().trim())) {
                    ToastUtil.showToast(ResetPswActivity.this, "");
                } else {
                    UserInfo userInfo = null;
                    try {
                        userInfo = UserSession.getUser(AppState.getServerUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getPassword())) {
                            resetBt.setClickable(true);
                        } else {
                            if (oldEt.getText().toString().trim()
                                    .equals(userInfo.getPassword())) {
                                resetBt.setClickable(true);
                            } else {
                                ToastUtil.showToast(ResetPswActivity.this, "");
                                resetBt.setClickable(false);
                            }
                        }
                    } else {
                        resetBt.setClickable(true);
                    }
                }
            }
        }
    };


    private ResponseCallback<String> resetCallback=new ResponseCallback<String>() {
        @Override
        public void onResponse(ApiResponse<String> response) {
            // On success, local login data is cleared before finishing; on failure the server
            // message is shown and the screen stays open.
            if (response.isSuccess()) {
                ToastUtil.showToast(ResetPswActivity.this,"");
                LoginHelper.clearLoginData();
                finish();
            } else {
                ToastUtil.showToast(ResetPswActivity.this, response.getMessage());
            }
        }
    };

}
