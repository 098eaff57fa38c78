package com.obdera.accmobile.login.api;

import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.accmobile.login.request.LoginRequest;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 登录模块的接口调用
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LoginApi {

    private static final int GET = 0;
    private static final int POST = 1;

    /** 登录另一帐号前，清除上一个帐号的登录数据 */
    public static void beforeLogin(String uid) {
        String current = AppState.getServerUrl();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(current) && !uid.equals(current)) {
            LoginHelper.clearLoginData();
        }
    }

    public static void saveUid(String uid) {
        AppState.setServerUrl(uid);
    }

    public static void login(String userName, String password, ResponseCallback callback) {
        LoginUrlType type = start(LoginUrlType.USER_LOGIN);
        type.put("username", userName);
        type.put("passwd", password);
        send(type, POST, callback);
    }

    /** 检查用户名是否存在 */
    public static void requestUserInfo(String userName, ResponseCallback callback) {
        LoginUrlType type = start(LoginUrlType.USERNAME_CHECK);
        type.put("username", userName);
        send(type, GET, callback);
    }

    /** type 0手机号 1QQ 2微信 3微博，unionId为手机号或平台帐号 */
    public static void platformLogin(int type, String unionId, String platform, ResponseCallback callback) {
        LoginUrlType url = start(LoginUrlType.LOGIN_PLATFORM);
        url.put("logintype", String.valueOf(type));
        url.put("unionid", unionId);
        url.put("platform", platform);
        send(url, POST, callback);
    }

    /** bindType 1注册新帐号并绑定 2绑定已有帐号 */
    public static void bindPhone(String platform, String unionId, String mobile, String passwd,
                                 String bindType, ResponseCallback callback) {
        LoginUrlType type = start(LoginUrlType.LOGIN_PLATFORM_BIND);
        type.put("platform", platform);
        type.put("unionid", unionId);
        type.put("mobile", mobile);
        type.put("passwd", passwd);
        type.put("bindtype", bindType);
        send(type, POST, callback);
    }

    public static void verifyPhone(String mobile, ResponseCallback callback) {
        LoginUrlType type = start(LoginUrlType.PHONE_NUM_CHECK);
        type.put("mobile", mobile);
        send(type, GET, callback);
    }

    public static void checkPhoneRegistered(String mobile, ResponseCallback callback) {
        verifyPhone(mobile, callback);
    }

    public static void register(String mobile, String passwd, ResponseCallback callback) {
        LoginUrlType type = start(LoginUrlType.LOGIN_REGISTER);
        type.put("mobile", mobile);
        type.put("passwd", passwd);
        send(type, POST, callback);
    }

    private static LoginUrlType start(LoginUrlType type) {
        type.getParams().clear();
        return type;
    }

    private static void send(LoginUrlType type, int method, final ResponseCallback callback) {
        new LoginRequest(type, new RequestListener() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onResponse(response);
            }
        }, method).execute();
    }
}
