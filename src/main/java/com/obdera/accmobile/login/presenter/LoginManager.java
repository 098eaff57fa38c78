/*
 * Drives account login and third-party login for a screen that implements LoginCallback, plus a
 * silent re-login that refreshes the session id. loginWithAccount and loginWithPlatform check
 * their input; performLogin or performPlatformLogin then show loading, call LoginApi, and route
 * the first returned LoginUser by its code to handleLoginResponse or handlePlatformLoginResult.
 * Codes "0" and "-5" count as success, "-12" and "-18" open the device-reset screen, platform code
 * "-4" opens a binding screen, and anything else reports failure. Every view call is null-checked,
 * so the manager also runs with a null callback.
 */
package com.obdera.accmobile.login.presenter;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.ui.LoginBindingActivity;
import com.obdera.accmobile.login.ui.LoginResetDeviceActivity;
import com.obdera.accmobile.login.ui.PasswordEditActivity;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.basemodule.user.User;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;

/**
 * 用于登录
 */
public class LoginManager {

    private LoginCallback view;
    private Context context;
    /**
     * Set only by the three-argument constructor; when true, a successful fetchSessionId also
     * starts the web auto-login flow.
     */
    private boolean webAutoLogin = false;

    public LoginManager(Context mContext, LoginCallback viewListener) {
        this.context = mContext;
        this.view = viewListener;
    }

    public LoginManager(Context mContext, LoginCallback viewListener, boolean autoLogin) {
        this.context = mContext;
        this.view = viewListener;
        webAutoLogin = autoLogin;
    }

    /**
     * Maps the numeric platform type to the name sent to the server and to the device-reset
     * screen: 0 mobile, 1 qq1, 2 webchat1, 3 weibo; any other value gives an empty string.
     */
    private String platformName(int type) {

        String typeName = "";
        if (type == 0) {
            typeName = "mobile";
        } else if (type == 1) {
            typeName = "qq1";
        } else if (type == 2) {
            typeName = "webchat1";
        } else if (type == 3) {
            typeName = "weibo";
        }
        return typeName;
    }

    //处理平台登录结果
    private void handlePlatformLoginResult(final LoginUser resultUser, final int type, final String unionID, final String typeName) {
        // The caller guarantees a non-null code, since switching on a null String throws.
        String code = resultUser.getCode();
        switch (code){
            case "0":
            case "-5":
                // Stamps the platform type, as a string, and the union id onto the result before
                // the view sees it; for example, type 2 becomes loginType "2".
                resultUser.setLoginType(""+type);
                resultUser.setUnionId(unionID);
                clearUserCache(resultUser);
                if (view != null) {
                    view.onLoginSuccess(resultUser);
                }
                LoginHelper.logLoginEvent(resultUser.getUid(),resultUser.getUserName(),resultUser.getLoginType());
                LoginHelper.requestUserLoginTimes();
                //账号保存
                if(type==0){
                    // For phone login the union id is the phone number, so it is remembered as the
                    // last login phone.
                    AppPreferences.getInstance().setLoginPhone(unionID);
                }
                break;
            //跳转绑定
            case "-4":
                // Phone users go to password setup with their number; other platforms open the
                // binding screen with the extras unionID and platType. Either way the view still
                // gets onLoginFail.
                if(type==0){
                    PasswordEditActivity.start(context, unionID);
                }else{
                    Intent it = new Intent(context, LoginBindingActivity.class);
                    it.putExtra("unionID", unionID);
                    it.putExtra("platType", type);
                    context.startActivity(it);
                }
                if (view != null) {
                    view.onLoginFail(resultUser);
                }
                break;
            //跳转更换设备页面
            case "-12":
            case "-18":
                // The platform name travels with the user name to the reset screen, and the login
                // still counts as failed.
                LoginResetDeviceActivity.start(context, resultUser.getUserName(), typeName);
                if (view != null) {
                    view.onLoginFail(resultUser);
                }
                break;
            default:
                if (view != null) {
                    view.onLoginFail(resultUser);
                }
                break;

        }
    }

    //处理登陆结果
    private void handleLoginResponse(LoginUser resultUser, LoginCallback view) {
        // Unlike the platform path, the cache is cleared for every result code, not only for
        // successful ones.
        clearUserCache(resultUser);
        String code = resultUser.getCode();
        switch (code){
            case "0":
            case "-5":
                if (view != null) {
                    view.onLoginSuccess(resultUser);
                }
                // Remembers the account name for the next visit; phone logins are saved separately
                // in the platform path.
                AppPreferences.getInstance().setLoginAcc(resultUser.getUserName());
                LoginHelper.requestUserLoginTimes();
                break;
            //跳转更换设备页面
            case "-12":
            case "-18":
                // Account login has no platform name, so an empty one is passed.
                LoginResetDeviceActivity.start(context, resultUser.getUserName(), "");
                if (view != null) {
                    view.onLoginFail(resultUser);
                }
                break;
            default:
                if (view != null) {
                    view.onLoginFail(resultUser);
                }
                break;
        }
    }

    private void clearUserCache(User user){
        LoginApi.beforeLogin(user.getUid());
    }

    private void performLogin(final String mUserName, final String plainPassword) {
        if (view != null) {
            view.showLoading("");
        }
        ResponseCallback response = new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (view != null) {
                    view.hideLoading();
                }
                // One generic network-error text covers a failed request, an empty data list, a
                // null user and an empty code.
                String errorMessage = "网络错误";
                if(response.isSuccess() && response.getData()!=null && response.getData().size()!=0){
                    LoginUser loginResultUser = (LoginUser) response.getData().get(0);
                    if(loginResultUser!=null && StringUtil.isNotEmpty(loginResultUser.getCode())){
                        // The server result is given the password that was entered, so the object
                        // handed to onLoginSuccess carries it.
                        loginResultUser.setPassword(plainPassword);
                        handleLoginResponse(loginResultUser,view);
                    }else {
                        if (view != null) {
                            view.showError(errorMessage);
                        }
                    }
                }else {
                    if (view != null) {
                        view.showError(errorMessage);
                    }
                }
            }
        };
        LoginApi.login(mUserName,plainPassword,response);
    }

    /**
     * 先检测平台登陆是否存在
     */
    public void loginWithPlatform(final String unionID, final int type) {
        if (StringUtil.isNotEmpty(unionID)) {
            // Surrounding whitespace is trimmed before the id is sent; a null or empty id shows
            // infoError instead.
            performPlatformLogin(unionID.trim(), type);
        } else {
            if (view != null) {
                view.showError(LoginErrorMessages.infoError);
            }
        }
    }

    public void requestUserInfo(String sessionID,ResponseCallback response){
        LoginApi.requestUserInfo(sessionID,response);
    }

    public void loginWithAccount(String userName, String password) {
        // Both arguments must be non-null, because equals is called on them. An empty user name
        // reports enterUserName before the password is checked.
        if ((!"".equals(userName)) && (!userName.equals(null))) {
            if ((!"".equals(password)) && (!password.equals(null))) {
                performLogin(userName, password);
            } else {
                if (view != null) {
                    view.showError(LoginErrorMessages.enterPassword);
                }
            }

        } else {
            if (view != null) {
                view.showError(LoginErrorMessages.enterUserName);
            }
        }
    }

    //平台登录
    public void performPlatformLogin(final String unionID, final int type) {

        final String typeName = platformName(type);
        ResponseCallback response = new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if(view!=null)view.hideLoading();
                String errorMessage = "网络错误";
                if(response.isSuccess() && response.getData()!=null && response.getData().size()!=0){
                    LoginUser loginResultUser = (LoginUser) response.getData().get(0);
                    // Only a null code is rejected here; an empty code passes through and ends in
                    // the default failure branch.
                    if(loginResultUser!=null && loginResultUser.getCode()!=null){
                        handlePlatformLoginResult(loginResultUser,type,unionID,typeName);
                    }else {
                        if (view != null) {
                            view.showError(errorMessage);
                        }
                    }
                }else {
                    if (view != null) {
                        view.showError(errorMessage);
                    }
                }
            }
        };
        // Loading is shown just before the request, and the callback hides it on every response.
        if (view != null) {
            view.showLoading("");
        }
        LoginApi.platformLogin(type, unionID, typeName, response);
    }
    /**
     * 自动登录，重新请求登录，确保sid可用
     */
    public void fetchSessionId(String userName, final String plaintextPassword){
        // No loading indicator is shown here, although hideLoading runs on the response.
        LoginApi.login(userName,plaintextPassword,new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if(view!=null)view.hideLoading();
                if(response.isSuccess() && response.getData()!=null && response.getData().size()!=0){
                    LoginUser loginResultUser = (LoginUser) response.getData().get(0);
                    // Only codes "0" and "-5" keep the session; the new sid is stored through
                    // AppState.setRegion.
                    if(loginResultUser!=null && ("0".equals(loginResultUser.getCode()) || "-5".equals(loginResultUser.getCode()))){
                        AppState.setRegion(loginResultUser.getSid());
                        if(webAutoLogin) {
                            Logger.info("网页自动登陆","开始走网页自动登陆逻辑");
                            ActivityTransition.autoLogin();
                        }
                    }else {
                        Logger.info("获取sid失败","User==null||user.getCode()==null");
                        // Any failure logs the user out and reopens the login screen, so a stale
                        // session is not kept.
                        LoginHelper.logout();
                        LoginHelper.openLogin(context, true);
                    }
                }else {
                    Logger.info("获取sid失败","请求失败，order.getState()为false||order.getData() == null || order.getData().size() == 0");
                    LoginHelper.logout();
                    LoginHelper.openLogin(context,true);
                }
            }
        });
    }
}
