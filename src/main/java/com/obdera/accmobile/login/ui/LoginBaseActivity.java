/*
 * Supplies the shared behavior of the login screens: a LoginCallback that turns results into
 * dialogs, session saving, and a finish step. onSuccess stores the user in app state, preferences,
 * push binding, analytics and the question library, posts login events, then closes the screen;
 * onError and onFailure close the loading dialog and show a message. loginMode, read from the
 * "login" extra, decides where finishWithResult goes and whether onLogout shows the kicked dialog.
 * Subclasses build their views in initAppConfig and initViews and pass loginCallback to them.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.ui2.CourseDataRefresher;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.ui.views.KickedDialog;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.login.ui.views.MessageDialog;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.basemodule.user.cache.UserCache;
import com.obdera.jpush.manager.JPushManager;
import com.obdera.startup.config.StartupConfig;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import org.simple.eventbus.EventBus;

/**
 * 登录模块基础Activity
 *
 */

public class LoginBaseActivity extends BaseModelActivity {

    /**
     * Set by subclasses from the "scanToLogin" extra; when true a successful login also calls
     * ActivityTransition.notifyScanLogin.
     */
    boolean scanToLogin = false;

    /**
     * Handed to the login views and manager, so their result paths end here; onSuccess, onError,
     * onFailure and onFinish all dismiss the loading dialog.
     */
    protected LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onSuccess(LoginUser user) {
            // State is stored before the screen finishes; UserCache.save runs after saveLoginState
            // has already posted the login events.
            saveLoginState(user);
            if (scanToLogin) {
                ActivityTransition.notifyScanLogin();
            }
            UserCache.save(user);
            dismissLoadingDialog();
            finishWithResult();
        }

        @Override
        public void onError(String message) {
            dismissLoadingDialog();
            showErrorDialog(message, "登录失败");
        }

        @Override
        public void onFailure(LoginUser user) {
            dismissLoadingDialog();
            // Any failure clears the scan-to-login preference.
            AppPreferences.getInstance().setScanToLogin(false);
            // Codes only pick a fallback text; showErrorDialog prefers the server message when
            // non-empty. Example: code "-5" with an empty message shows the username text, with
            // message "x" shows "x". Exceptions while showing dialogs are printed and dropped.
            try {
                if (user == null) {
                    showMessageDialog("登录失败");
                } else {
                    String resultCode = user.getCode();
                    String resultMsg = user.getMessage();
                    if ("-4".equals(resultCode)) {
                        showErrorDialog(resultMsg, "密码错误，请检查后重试");
                    } else if ("-1".equals(resultCode)) {
                        showErrorDialog(resultMsg, "密码错误，请检查后重试");
                    } else if ("-5".equals(resultCode)) {
                        showErrorDialog(resultMsg, "用户名错误，请检查后重试");
                    } else if ("-14".equals(resultCode)) {
                        showErrorDialog(resultMsg, "账号被锁定，请联系客服解锁账号");
                    } else if ("-12".equals(resultCode)) {
                        showErrorDialog(resultMsg, "账号已在多设备登录");
                    } else if ("-18".equalsIgnoreCase(resultCode)) {
                        showErrorDialog(resultMsg, "账号已在多设备登录");
                    } else if ("-19".equals(resultCode)) {
                        showErrorDialog(resultMsg, "登录失败");
                    } else {
                        showErrorDialog(resultMsg, "登录失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }

        @Override
        public void onLoading(String message) {
            showLoadingDialog(message);
        }
    };

    /**
     * Does nothing for a null user. AppState is filled before the preference writes because
     * setImageUrl and setFullName are keyed on AppState.getServerUrl(), set just above.
     */
    private void saveLoginState(LoginUser user) {
        if (user != null) {
            //保存用户id到题库
            QuestionNavigator.setUserId(user.getUid());

            AppState.setSyncEnabled(true);
            AppState.setRegion(user.getRegion());
            AppState.setServerUrl(user.getUid());
            LoginHelper.startTimer();
            AppState.setAuthCookie(user.getAuthCookie());
            AppState.setAccessKey(user.getAccessKey());
            AppState.setDeviceModel(user.getDeviceModel());

            AppPreferences.getInstance().setUserName(user.getDeviceModel());
            AppPreferences.getInstance().setPassWord(user.getPassword());
            AppPreferences.getInstance().setImageUrl(AppState.getServerUrl(),
                    user.getAvatar());
            AppPreferences.getInstance().setFullName(AppState.getServerUrl(),
                    user.getFullName());

            JPushManager.getInstance().bindUid(user.getUid());

            LoginHelper.startJpushService();

            new EventLogger<>("mrqd_1", null);

            LawWebHelper.loginToLaw(context);

            CourseDataRefresher.refreshCourseData(this);

            LoginHelper.logLoginEvent(user.getUid(), user.getDeviceModel(), user.getSid());

            // Posted last, after all state is saved; subscribers match on the tags "login_success"
            // and "tag_login_and_logout".
            EventBus.getDefault().post(new LoginEvent().withUser(user), "login_success");
            EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(true), "tag_login_and_logout");
        }
    }

    /**
     * Null or empty server text falls back to defaultMessage, e.g. ("", "登录失败") shows "登录失败".
     */
    private void showErrorDialog(String message, String defaultMessage) {
        if (message == null || message.length() == 0) {
            new MessageDialog(this, defaultMessage).show();
        } else {
            new MessageDialog(this, message).show();
        }
    }

    /**
     * @param title Dialog标题
     * @category 显示加载对话框
     */
    public void showLoadingDialog(String title) {

        // Null or empty title uses the default waiting text.
        if (title == null || title.length() == 0) {
            title = "正在登录，请稍候...";
        }

        // Nothing is shown once the activity is finishing; an existing dialog is updated and shown
        // again rather than creating a second one.
        if (!this.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.setMessage(title).
                        setDialogCancelable(false).show();
            } else {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setMessage(title).
                        setDialogCancelable(false).show();
            }
        }
    }

    /**
     * @category 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        // Clearing the field makes the next showLoadingDialog build a fresh dialog, and repeated
        // calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void initViews() {
    }

    /**
     * Read from the "login" extra in readIntent, 0 when absent.
     */
    protected int loginMode;// 是否为登录模式，以便在进入这个页面后判断登录或登录出错结束后应该回到那个页面

    protected LoadingDialog loadingDialog;

    @Override
    protected void showMessageDialog(String message) {
        new MessageDialog(this, message).show();
    }


    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void readIntent() {
        loginMode = getIntent().getIntExtra("login", 0);


    }

    /**
     * Example: loginMode 66696 opens MainActivity and finishes; any other value, such as the
     * default 0, becomes the result code handed back to the caller.
     */
    protected void finishWithResult() {
        hideKeyboard();
        if (loginMode == 66696) {
            context.startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            Intent intent = new Intent();
            setResult(loginMode, intent);
            finish();
        }
    }

    protected void showKickedDialog() {
        // The message comes from the "WatchDog_message" extra; only the confirm button is visible,
        // and it just dismisses the dialog.
        String msg = getIntent().getStringExtra("WatchDog_message");
        final KickedDialog dialog = new KickedDialog(LoginBaseActivity.this);
        dialog.show();
        dialog.setTitleText("下线通知");
        dialog.setMessage(msg);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getConfirmButton().setText("重新登录");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back runs finishWithResult and still passes the key on to super, so the default back
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZhugeTracker.trackEvent("点击-我的页面-我的订单");
    }

    @Override
    protected void onLogout() {
        // Only loginMode 2 reacts: the kicked dialog shows, then logout events go out on
        // "loginOut" and "tag_login_and_logout".
        if (loginMode == 2) {
            showKickedDialog();
            EventBus.getDefault().post("退出登录", "loginOut");
            EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(false), "tag_login_and_logout");
        }

    }

    @Override
    protected void initAppConfig() {
        StartupConfig.init(this, "1");
    }
}
