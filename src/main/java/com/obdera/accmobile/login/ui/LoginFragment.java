/*
 * Hosts an account login view and a platform login view inside this fragment's layout and hands
 * both the same LoginCallback, so the fragment reacts the same way whichever view drives the
 * login. Progress messages open a blocking loading dialog, and every outcome closes it. On success
 * the returned LoginUser is written into UserSession, AppState and AppPreferences, background
 * services are started, and two EventBus events are posted. Failures and coded errors become
 * message dialogs. The context field is set in onAttach and used to build the views and dialogs,
 * so setupContent must run after attachment.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.course.ui2.CourseDataRefresher;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.ui.views.AccountLoginView;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.login.ui.views.MessageDialog;
import com.obdera.accmobile.login.ui.views.PlatformLoginView;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.basemodule.user.store.UserSession;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.jpush.manager.JPushManager;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import org.simple.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private AccountLoginView phoneView;
    private PlatformLoginView platformView;

    private RelativeLayout phoneLayout;
    private RelativeLayout platformLayout;
    private ImageView backButton;

    protected LoadingDialog progressDialog;
    /**
     * Shared by both login views built in setupContent. Every outcome method calls dismissLoading
     * first, so a dialog left open by onLoginMessage is always closed.
     */
    protected LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStart() {
            // Start closes any dialog rather than opening one; the loading dialog appears only
            // when a view reports text through onLoginMessage.
            LoginFragment.this.dismissLoading();
        }

        @Override
        public void onLoginSuccess(LoginUser loginUser) {
            // A null user is treated as a failed login, and none of the state below is touched.
            if (loginUser == null) {
                LoginFragment.this.dismissLoading();
                LoginFragment.this.showError("");
            } else {
                LoginFragment.this.dismissLoading();
                UserSession.saveUser(loginUser);
                AppState.setSyncEnabled(true);
                AppState.setRegion(loginUser.getRegion());
                // The user id is stored through setServerUrl. getServerUrl is then read back as
                // the key for QuestionNavigator and for the avatar and name preferences, so this
                // call must come before those lines.
                AppState.setServerUrl(loginUser.getUserId());
                LoginHelper.startTimer();
                QuestionNavigator.init(AppState.getServerUrl());
                AppState.setAuthCookie(loginUser.getAuthCookie());
                AppState.setAccessKey(loginUser.getAccessKey());
                JPushManager.getInstance().setAlias(loginUser.getUserId());

                AppState.setDeviceModel(loginUser.getDeviceModel());
                // Avatar and full name are keyed by the user id stored above, so each account
                // keeps its own values.
                AppPreferences.getInstance().setAvatar(AppState.getServerUrl(), loginUser.getAvatar());
                AppPreferences.getInstance().setFullName(AppState.getServerUrl(), loginUser.getFullName());
                CourseDataRefresher.refreshCourseData(context);

                LoginHelper.startJpushService();
                new EventLogger<>("", null);
                LawWebHelper.loginToLaw(context);
                LoginHelper.logLoginEvent(loginUser.getUserId(), loginUser.getDeviceModel(), loginUser.getToken());
                // Posted only after all state is stored, so subscribers to these tags see a fully
                // saved session; the first event carries the user, the second only a logged-in
                // flag.
                EventBus.getDefault().post(new LoginEvent().withUser(loginUser), "login_success_fragment");
                EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(true), "tag_login_and_logout");
            }
        }

        @Override
        public void onLoginFailure(String text) {
            LoginFragment.this.dismissLoading();
            showMessage(text, "");
        }

        @Override
        public void onLoginError(LoginUser loginUser) {
            LoginFragment.this.dismissLoading();
            if (loginUser == null) {
                LoginFragment.this.showError("");
            } else {
                // The server message is preferred in every branch. Only code -5 (username error)
                // and codes -12 and -18 (account logged in on several devices) supply their own
                // fallback text for when the message is empty.
                final String code = loginUser.getCode();
                final String msg = loginUser.getMessage();
                if ("-4".equals(code)) {
                    showMessage(msg, "");
                } else if ("-1".equals(code)) {
                    showMessage(msg, "");
                } else if ("-5".equals(code)) {
                    showMessage(msg, "用户名错误，请检查后重试");
                } else if ("-14".equals(code)) {
                    showMessage(msg, "");
                } else if ("-12".equals(code)) {
                    showMessage(msg, "账号已在多设备登录");
                } else if ("-18".equalsIgnoreCase(code)) {
                    showMessage(msg, "账号已在多设备登录");
                } else if ("-19".equals(code)) {
                    showMessage(msg, "");
                } else {
                    showMessage(msg, "");
                }
            }
        }

        @Override
        public void onLoginMessage(String text) {
            LoginFragment.this.showLoading(text);
        }
    };

    /**
     * Shows msg when it is non-null and non-empty, otherwise defultMsg; either way exactly one
     * MessageDialog opens on the attached context.
     */
    private void showMessage(String msg, String defultMsg) {
        if (msg != null && msg.length() != 0) {
            new MessageDialog(context, msg).show();
        } else {
            new MessageDialog(context, defultMsg).show();
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Both views are built with the shared callback before initViews adds them to their
        // containers, and they rely on the context captured in onAttach.
        setLayoutRes(R.layout.login_activity_login_phone);
        phoneView = new AccountLoginView(context, loginCallback);
        platformView = new PlatformLoginView(context, loginCallback, true);
        initViews();
    }

    private void initViews() {
        phoneLayout = (RelativeLayout) findView(R.id.rl_login_phone);
        platformLayout = (RelativeLayout) findView(R.id.rl_login_platform);
        backButton = (ImageView) findView(R.id.iv_back_btn);

        phoneLayout.addView(phoneView);
        platformLayout.addView(platformView);
        // Hides the back button, relabels the service link as SMS quick login, and routes it and
        // the register link to onClick.
        backButton.setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_login_service)).setText("短信快速登录");
        ((TextView) findView(R.id.tv_login_service)).setTextColor(Color.parseColor("#222222"));
        findView(R.id.tv_login_service).setOnClickListener(this);
        findView(R.id.tv_register).setVisibility(View.VISIBLE);
        findView(R.id.tv_register).setOnClickListener(this);
    }

    /**
     * Uses default "logging in, please wait" text when no message is given. One dialog is reused
     * while it exists, and it cannot be cancelled, so the user cannot dismiss it mid-login.
     */
    public void showLoading(String message) {
        if (message == null || message.length() == 0) {
            message = "正在登录，请稍候...";
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        progressDialog.setMessage(message).withCancelable(false).show();
    }

    @Override
    protected void showError(String msg) {
        new MessageDialog(getActivity(), msg).show();
    }

    /**
     * Nulling the field makes repeated calls harmless and makes the next showLoading build a fresh
     * dialog.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the platform view first so its platform login can finish; the fragment
        // handles no request codes of its own.
        if (platformView != null) {
            platformView.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Each click is recorded by ViewClickTracker first; ids other than these two are ignored.
        switch (v.getId()) {
            case R.id.tv_register:
                LoginHelper.launchRegister(getContext());
                break;
            case R.id.tv_login_service:
                LoginHelper.launchPhoneLogin(getContext());
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
