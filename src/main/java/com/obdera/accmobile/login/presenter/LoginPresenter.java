/*
 * Logs a stored user in: online through LoginApi when the network is up, and offline against the
 * local user database otherwise. On success it applies the session to app-wide state. Both paths
 * end in handleLoginSuccess, which rejects any code other than "0", saves credentials and profile
 * values, binds push and analytics, posts login events, and finally tells the view. Failures reach
 * the view only as a bare onLoginFail call.
 */
package com.obdera.accmobile.login.presenter;

import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.code.LoginErrorCode;
import com.obdera.basemodule.user.db.UserDbService;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.jpush.manager.JPushManager;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import org.simple.eventbus.EventBus;

/**
 * 登录
 */
public class LoginPresenter {

    private LoginResultListener loginView;

    public LoginPresenter(LoginResultListener view) {
        this.loginView = view;
    }

    private void loginWithCredentials(String mUserName, final String password) {
        LoginApi.login(mUserName, password, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Any failed request, empty list or missing code is reported as failure with code
                // -1.
                if(response.isSuccess() && response.getData()!=null && response.getData().size()!=0){
                    LoginUser loginResultUser = (LoginUser) response.getData().get(0);
                    if(loginResultUser!=null && StringUtil.isNotEmpty(loginResultUser.getCode())){
                        // The password from the stored user is put back on the server result,
                        // because handleLoginSuccess saves it to preferences.
                        loginResultUser.setPassword(password);
                        handleLoginSuccess(loginResultUser);
                    }else {
                        onLoginFailed(-1);
                    }
                }else {
                    onLoginFailed(-1);
                }
            }
        });
    }

    //离线登录：读取本地用户数据，校验用户名和密码
    private void loginFromLocalCache(String uid,String mUserName,String password){

        User user = null;
        // A database error is swallowed and leaves user null, which is then reported as
        // USER_NOT_FOUND.
        try {
             user = UserDbService.getUser(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user!=null) {
            String localPassword = user.getPassword();
            // Offline login needs an exact match of both the user name and the saved password;
            // mUserName must be non-null here.
            if (!mUserName.equals(user.getUserName()) || !password.equals(localPassword)) {
                onLoginFailed(LoginErrorCode.PASSWORD_ERROR);
            }else {
                // The cached user gets code "0" so that it passes the check in handleLoginSuccess.
                user.setCode("0");
                handleLoginSuccess(user);
            }
        }else {
            onLoginFailed(LoginErrorCode.USER_NOT_FOUND);
        }

    }

    /**
     * errorCode is not forwarded; the view only learns that login failed.
     */
    public void onLoginFailed(int errorCode) {
        this.loginView.onLoginFail();
    }


    public void login(User user) {
        boolean internetAvailable = NetworkUtil.isNetworkAvailable(ModelApplication.appContext);

        if(internetAvailable) {
            loginWithCredentials(user.getUserName(),user.getPassword());
        }else {
            String storedPassword = user.getPassword();
            loginFromLocalCache(user.getUid(),user.getUserName(),storedPassword);
        }
    }

    public void handleLoginSuccess(User user){
        if(user==null){
            loginView.onLoginFail();
            return;
        }
        // Only "0" is accepted, so a server code such as "-5" ends in failure here.
        if(!"0".equals(user.getCode())){
            loginView.onLoginFail();
            return;
        }
        QuestionNavigator.setUid(user.getUid());
        AppState.setSyncEnabled(true);
        AppState.setRegion(user.getSid());
        // This must run before the preference writes below, since they take
        // AppState.getServerUrl() as their first argument.
        AppState.setServerUrl(user.getUid());
        LoginHelper.startTimer();
        AppState.setAuthCookie(user.getAuthCookie());
        AppState.setAccessKey(user.getAccessKey());
        AppState.setDeviceModel(user.getUserName());
        AppPreferences.getInstance().setUserName(user.getUserName());
        AppPreferences.getInstance().setPassWord(user.getPassword());
        AppPreferences.getInstance().setImageUrl(AppState.getServerUrl(),user.getImageUrl());
        AppPreferences.getInstance().setFullName(AppState.getServerUrl(),user.getFullName());
        JPushManager.getInstance().bindUser(user.getUid());
        LoginHelper.registerVersionTag(user.getUid());
        LawWebHelper.loginToLaw(ModelApplication.appContext);
        LoginHelper.logLoginEvent(user.getUid(),user.getUserName(),user.getLoginType());
        // Posts under the tag "login_success" first, then the login/logout status event, and calls
        // the view last, once all state is in place.
        EventBus.getDefault().post(new LoginEvent().setUser(user),"login_success");
        //登录登出事件
        EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(true), "tag_login_and_logout");
        loginView.onLoginSuccess();
    }

}
