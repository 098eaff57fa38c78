package com.obdera.accmobile.login.presenter;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 用已验证的手机号和密码注册，成功后用手机号和密码登录
 */
public class PasswordLoginTask {

    private LoginCallback callback;

    public PasswordLoginTask(LoginCallback callback) {
        this.callback = callback;
    }

    public void submit(final String phone, final String password) {
        if (password == null || !password.matches("[0-9A-Za-z]{6,15}")) {
            callback.showError(LoginErrorMessages.passwordFormatError);
            return;
        }
        callback.showLoading("正在注册，请稍候...");
        LoginApi.register(phone, password, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.hideLoading();
                if (!response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
                    callback.showError("网络错误");
                    return;
                }
                LoginUser user = (LoginUser) response.getData().get(0);
                if ("0".equals(user.getCode())) {
                    new LoginManager(ModelApplication.appContext, callback).loginWithAccount(phone, password);
                } else {
                    callback.onLoginFail(user);
                }
            }
        });
    }
}
