package com.obdera.accmobile.login.util;

/**
 * 自动登录（LoginPresenter）的结果
 */
public interface LoginResultListener {

    void onSuccess();

    void onFailure();

    default void onLoginSuccess() {
        onSuccess();
    }

    default void onLoginFail() {
        onFailure();
    }
}
