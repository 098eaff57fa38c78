/*
 * Base login screen that the concrete login activities extend. It shows a non-cancellable waiting
 * dialog while a login runs. Its shared loginListener turns a login outcome into one of two
 * things: stored session state, a session timer, push registration, broadcasts and event-bus
 * posts, or an error dialog. Subclasses hand loginListener to their login views, which call
 * onLoginStart, then a success, fail or error method, and onLoginEnd. The loginType read in
 * handleIntent decides whether initData shows the forced-offline notice and where finishWithResult
 * sends the user.
 */
package com.obdera.accmobile.login.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.accmobile.app.config.UserInfoManager;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.data.stats.StatisticsRecorder;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.util.EbookHelper;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.accmobile.login.helper.LoginCallback;
import com.obdera.accmobile.login.helper.LoginNotifier;
import com.obdera.accmobile.login.helper.LoginStateManager;
import com.obdera.accmobile.login.helper.LoginSuccessEvent;
import com.obdera.accmobile.login.view.LoadingDialog;
import com.obdera.accmobile.login.view.MessageDialog;
import com.obdera.accmobile.login.view.OfflineDialog;
import com.obdera.accmobile.message.event.LoginStateEvent;
import com.obdera.basemodule.account.LoginResult;
import com.obdera.basemodule.account.storage.LoginStorage;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.NetworkUtils;
import com.obdera.jpush.manager.JPushManager;
import com.obdera.startup.util.SessionTimer;
import com.obdera.startup.util.StartupUtil;
import com.telnofen.questionlibray.common.util.UserIdHelper;

import org.simple.eventbus.EventBus;

/**
 * 登录界面基类
 * 
 */
public class LoginBaseActivity extends BaseModelActivity {

    // 传入的登录标志，2为被踢下线后返回登录界面
    protected int loginType = 0;

    // 加载/提交 的等待
    protected LoadingDialog loadingDialog;

    /**
     * Set by subclasses before a login starts; when true, a successful login also calls
     * EbookHelper.refresh.
     */
    boolean scanToLogin = false;

    /**
     * Records the login page view; subclasses that override this without calling super do not
     * record it.
     */
    @Override
    protected void initContentView() {
        // 界面埋点:(登录界面)
        StartupUtil.trackPage(this, "1");

    }

    @Override
    protected void handleIntent() {
        // Defaults to 0 when the extra is absent. A value of 2 triggers the offline path in
        // initData, 66696 makes finishWithResult open MainActivity, and any value is passed on as
        // the result code.
        loginType = getIntent().getIntExtra("login", 0);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        // After being forced offline, shows the notice, then posts a "loginOut" bundle with an
        // empty userID and a logged-out state event so subscribers clear their login state.
        if (loginType == 2) {
            showOfflineDialog();
            Bundle bundle = new Bundle();
            bundle.putString("userID", "");
            EventBus.getDefault().post(bundle, "loginOut");
            EventBus.getDefault().post(new LoginStateEvent().setLogin(false), "tag_login_and_logout");
        }

    }

    /**
     * A null or empty message falls back to the default text. The dialog is reused if one exists,
     * otherwise it is created. Nothing is shown while the activity is finishing, so no dialog is
     * attached to a closing window.
     */
    public void showLoadingDialog(String msg) {
        if (msg == null || msg.length() == 0) {
            msg = "正在登录，请稍候...";
        }
        if (!isFinishing()) {

            if (loadingDialog != null) {
                // Not cancellable, so the user cannot dismiss it while the request is still
                // running.
                loadingDialog.setMessage(msg).setCanCancel(false).show();
            } else {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setMessage(msg).setCanCancel(false).show();
            }
        }
    }

    /**
     * Nulling the reference makes the next showLoadingDialog build a fresh dialog; calling this
     * with no dialog does nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 登录监听
     */
    protected LoginCallback loginListener = new LoginCallback() {

        // The order matters: dismiss the dialog, persist the result, start the session timer, fill
        // UserSession, save the profile, finish the screen, then notify listeners through a
        // broadcast, LoginStateManager and two event-bus posts.
        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            dismissLoadingDialog();
            // 保存登录信息
            LoginStorage.save(loginResult);
            UserInfoManager.getInstance().setSid(loginResult.getSid());
            UserInfoManager.getInstance().setToken(loginResult.getToken());

            // Assumes the application object is a ModelApplication. The timer interval is 120000
            // ms, which is two minutes, and the user id is set before start.
            SessionTimer timer = ((ModelApplication) BaseApplication.getInstance()).getSessionTimer();
            timer.setInterval(120000L);
            timer.setUserId(UserInfoManager.getInstance().getUserId());
            timer.start();
            UserSession.setLoggedIn(true);
            // The account must be set before the avatar and nickname saves below, because both are
            // keyed by UserSession.getAccount().
            UserSession.setAccount(loginResult.getAccount());
            UserSession.setUid(loginResult.getUid());
            UserIdHelper.setUserId(loginResult.getUid());
            UserSession.setUserType(loginResult.getUserType());
            UserSession.setUserLevel(loginResult.getUserLevel());
            JPushManager.getInstance().setAlias(loginResult.getUid());
            UserSession.setSid(loginResult.getSid());
            // 保存头像和用户昵称
            UserInfoManager.getInstance().saveAvatar(UserSession.getAccount(), loginResult.getAvatar());
            UserInfoManager.getInstance().saveNickname(UserSession.getAccount(), loginResult.getNickname());
            LoginStateManager.notifySessionChanged(LoginBaseActivity.this);
            // 启动jpushService
            startJpushService();
            // 关闭当前界面
            finishWithResult();
            // Creates a StatisticsRecorder for key "mrqd_1" without keeping it, so any effect
            // comes from its constructor.
            new StatisticsRecorder<>("mrqd_1", null);
            // 登录通知，广播
            LoginNotifier.sendLoginBroadcast(context);
            // 登录状态改变通知
            LoginStateManager.notifyLoginStateChanged(loginResult.getUid(), loginResult.getSid());
            // The "login_success" subscribers receive the whole result. The tag_login_and_logout
            // event is the logged-in counterpart of the post in initData.
            EventBus.getDefault().post(new LoginSuccessEvent().setLoginResult(loginResult), "login_success");
            EventBus.getDefault().post(new LoginStateEvent().setLogin(true), "tag_login_and_logout");
            if (scanToLogin) {// 刷新电子书
                EbookHelper.refresh();
            }
        }

        // Auto-login is turned off before the null check, so even a null result clears it. Each
        // code only picks a fallback text, and a non-empty server message wins: "-5" with an empty
        // message shows the username text, while "-5" with the message "abc" shows "abc". "-19"
        // and any unknown code both fall back to the generic failure text.
        @Override
        public void onLoginFail(LoginResult loginResult) {
            UserInfoManager.getInstance().setAutoLogin(false);
            dismissLoadingDialog();
            try {
                if (loginResult == null)
                    return;
                String errorCode = loginResult.getCode();
                String errorMsg = loginResult.getMsg();
                if ("-4".equals(errorCode)) {
                    // 密码错误
                    showErrorDialog(errorMsg, "密码错误，请检查后重试");
                } else if ("-1".equals(errorCode)) {
                    // 密码错误
                    showErrorDialog(errorMsg, "密码错误，请检查后重试");
                } else if ("-5".equals(errorCode)) {
                    // 用户名错误
                    showErrorDialog(errorMsg, "用户名错误，请检查后重试");
                } else if ("-14".equals(errorCode)) {
                    // 账号已被锁定
                    showErrorDialog(errorMsg, "账号被锁定，请联系客服解锁账号");
                } else if ("-12".equals(errorCode)) {
                    // 账号已在多设备登录
                    showErrorDialog(errorMsg, "账号已在多设备登录");
                } else if ("-18".equalsIgnoreCase(errorCode)) {
                    // 账号已在多设备登录
                    showErrorDialog(errorMsg, "账号已在多设备登录");
                } else if ("-19".equals(errorCode)) {
                    showErrorDialog(errorMsg, "登录失败");
                } else {
                    showErrorDialog(errorMsg, "登录失败");
                }
            } catch (Exception e) {
                // Any exception raised while building the dialog is printed here and does not
                // reach the caller.
                e.printStackTrace();
            }
        }

        // The error string itself is shown; a null or empty one falls back to the generic failure
        // text.
        @Override
        public void onLoginError(String error) {
            dismissLoadingDialog();
            showErrorDialog(error, "登录失败");
        }

        // The string passed in is used as the loading message; a null or empty one gives the
        // default waiting text.
        @Override
        public void onLoginStart(String error) {
            showLoadingDialog(error);
        }

        @Override
        public void onLoginEnd() {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void showMessage(String msg) {
        new MessageDialog(this, msg).show();

    }

    /**
     * Prefers the given text. For example, ("", "登录失败") shows 登录失败, and ("x", "登录失败") shows x.
     */
    private void showErrorDialog(String error, String defaultMsg) {
        if (error == null || error.length() == 0) {
            new MessageDialog(this, defaultMsg).show();
        } else {
            new MessageDialog(this, error).show();
        }
    }

    /** 隐藏软件盘 */
    protected void hideSoftKeyboard() {
        // Only runs when some view has focus, because its window token is needed. HIDE_NOT_ALWAYS
        // leaves the keyboard up if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 按传入的标志跳到主界面，或返回结果并关闭当前界面 */
    protected void finishWithResult() {
        hideSoftKeyboard();
        // Only this exact loginType starts MainActivity. Otherwise loginType becomes the result
        // code with an empty Intent; for example, loginType 0 returns result code 0.
        if (loginType == 66696) {
            context.startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            Intent intent = new Intent();
            setResult(loginType, intent);
            finish();
        }
    }

    /** 有网络时启动jpushService */
    protected void startJpushService() {
        // Without a connection the push service is not started, and nothing here retries later.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            startService(new Intent(getApplicationContext(), JpushService.class));
        }
    }

    /** 显示下线通知 */
    protected void showOfflineDialog() {
        // The message may be null if the extra is absent. The cancel button is hidden, so the only
        // action is the 重新登录 button, which just dismisses and leaves the user on the login screen.
        String offlineMsg = getIntent().getStringExtra("WatchDog_message");
        final OfflineDialog offlineDialog = new OfflineDialog(this);
        offlineDialog.show();
        offlineDialog.setTitleText("下线通知");
        offlineDialog.setContent(offlineMsg);
        offlineDialog.getCancelButton().setVisibility(View.GONE);
        offlineDialog.getConfirmButton().setText("重新登录");
        offlineDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a result, and the event is still passed to super afterwards for its
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
