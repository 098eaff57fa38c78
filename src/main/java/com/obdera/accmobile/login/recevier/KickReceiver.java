/*
 * Reacts to kick and warning broadcasts by logging the user out, trying to log back in, or opening
 * a login or warning screen. onReceive stores the context and intent in fields before anything
 * else, because kickLogout, handleSessionOvertime, autoLogin and handleUserWarn read them from
 * there. kickLogout reuses the received intent, which onReceive has already retargeted to
 * LoginAccountActivity. Broadcasts that name a different package are dropped, and those that name
 * no package are still handled.
 */
package com.obdera.accmobile.login.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.presenter.LoginPresenter;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.UserWarnActivity;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserStore;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

/**
 * 处理踢号与警告广播
 */
public class KickReceiver extends BroadcastReceiver {
    private static final String TAG = KickReceiver.class.getSimpleName();
    /**
     * Overwritten on every onReceive call; the helper methods depend on it having been set first.
     */
    private Context context;
    private Intent intent;

    /**
     * 踢号退出登录
     */
    private void kickLogout() {
        // The startup manager is released and login data cleared before the activity starts;
        // login=2 is the kicked-offline result code documented on LoginHelper.startLogin.
        ModelApplication app = (ModelApplication) context.getApplicationContext();
        app.releaseStartupManager();
        LoginHelper.clearLoginData();
        // A receiver's context is not an activity, so NEW_TASK is required to start one from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("login", 2);
        context.startActivity(intent);
    }

    /**
     * 自动重新登陆
     */
    private void autoLogin(UserInfo user) {

        String uname = user.getLoginName();
        String loginTypeText = user.getLoginType();
        // A non-numeric login type falls back to 0, e.g. "2" gives 2 while "qq" gives 0 after the
        // stack trace is printed.
        int loginType = 0;
        try {
            loginType = Integer.parseInt(loginTypeText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onWarning(LoginUser user) {

            }

            @Override
            public void onSuccess(LoginUser user) {

            }

            @Override
            public void onError(String msg) {

            }
        };
        // Platform login uses the stored login name and the parsed type.
        new LoginManager(context, callback).performPlatformLogin(uname, loginType);
    }

    /**
     * 会话过期，自行尝试重新登陆
     */
    private void handleSessionOvertime() {
        UserInfo user = null;
        String authStr = AppState.getServerUrl();
        // Does nothing unless AppState reports syncing and the device has a network connection.
        if (!AppState.isSyncing() || !NetworkUtil
                .isConnected(context)) {
            return;
        }
        try {
            user = UserStore.parse(authStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored text that cannot be parsed, or that parses to null, also ends handling here.
        if (user == null) {
            return;
        }

        // A user missing either the login name or the login type goes to handleUserWarn, which
        // logs in through LoginPresenter with the whole UserInfo; otherwise autoLogin runs.
        if (user.getLoginName() == null || user.getLoginType() == null) {
            handleUserWarn(user);
            return;
        }
        autoLogin(user);
    }

    /**
     * Logs the given user in again through LoginPresenter, passing the whole UserInfo object.
     */
    private void handleUserWarn(UserInfo user) {
        LoginPresenter loginPresenter = new LoginPresenter(new LoginResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });
        loginPresenter.login(user);

    }

    @Override
    public void onReceive(Context context, Intent intent){
        // An exception while checking the package is only logged, and handling then continues as
        // if the check had passed.
        try {
            this.context = context;
            this.intent = intent;
            // The extra key is read as "pakagename" and compared to this app's package name
            // ignoring case.
            String packageName = intent.getStringExtra("pakagename");
            if (StringUtil.isNotEmpty(packageName)) {
                String app_packageName= ModelApplication.getInstance().getPackageName();
                Logger.debug(TAG,app_packageName);
                Logger.debug(TAG,packageName) ;
                if(!packageName.equalsIgnoreCase(app_packageName)){
                    return;
                }
            } else {
                Logger.debug(TAG,"intent has no packagename");
            }
        }catch (Exception e){
            Logger.error("accmobile_log", TAG+ "onReceive: "+e.toString());
        }


        // The action strings are compared exactly, spelling included, so senders must use the same
        // text.
        if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {
            Log.i("WatchDog", "kick onReceive");
            ModelApplication app = (ModelApplication) context.getApplicationContext();
            // The intent is retargeted here so that kickLogout, which reads it from the field,
            // starts LoginAccountActivity with it.
            intent.setClass(context, LoginAccountActivity.class);
            String message = intent.getStringExtra("WatchDog_message");
            // A null or empty message ends handling with no action. IM_LOGOUT shuts the startup
            // manager down without clearing login data, SIDOVERTIME tries a relogin, and any other
            // text is treated as a kick.
            if (message != null && !TextUtils.isEmpty(message)) {
                if ("IM_LOGOUT".equals(message)) {
                    app.getStartupManager().shutdown();
                } else if ("SIDOVERTIME".equals(message)) {
                    // 会话应用过期,执行自动联系登录操作
                    handleSessionOvertime();

                } else {
                    // 被踢,退出登录
                    kickLogout();
                }
            }
        } else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {

            String message = intent.getStringExtra("WatchDog_message");
            String authToken = AppState.getServerUrl();
            String username = AppState.getSessionToken();

            // The message "flag", in any case, sends the user to the login screen with login=3
            // after releasing the startup manager; unlike kickLogout, this path does not clear
            // login data.
            if (message != null && message.equalsIgnoreCase("flag")) {
                ModelApplication app = (ModelApplication) context
                        .getApplicationContext();
                app.releaseStartupManager();
                intent.setClass(context, LoginAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("login", 3);
                context.startActivity(intent);
                return;
            }

            // Any other warning, a null message included, opens UserWarnActivity with the two
            // AppState values as the uid and username extras.
            intent.setClass(context, UserWarnActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", authToken);
            intent.putExtra("username", username);
            context.startActivity(intent);
        }
    }

}
