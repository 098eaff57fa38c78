package com.obdera.accmobile.login.util;

import com.obdera.accmobile.login.api.bean.LoginUser;

/**
 * 登录过程回调。登录逻辑调用showLoading、hideLoading、showError、onLoginSuccess和onLoginFail；
 * 各页面用的其他名称依次转到下一个名称，页面覆盖其中它用的那个即可
 */
public abstract class LoginCallback {

    /** 开始请求，显示加载提示 */
    public void showLoading(String message) {
        onStart();
        onLoading(message);
    }

    public void onStart() {
    }

    public void onLoading(String message) {
        onLoginMessage(message);
    }

    public void onLoginMessage(String message) {
    }

    /** 请求结束，关闭加载提示 */
    public void hideLoading() {
        onFinish();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void onFinish() {
        onLoginStart();
    }

    public void onLoginStart() {
    }

    /** 请求未完成（网络错误、输入错误） */
    public void showError(String message) {
        onError(message);
    }

    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
        onLoginFailure(message);
    }

    public void onLoginFailure(String message) {
        onWarning(message);
    }

    public void onWarning(String message) {
    }

    /** 登录成功 */
    public void onLoginSuccess(LoginUser user) {
        onSuccess(user);
    }

    public void onSuccess(LoginUser user) {
    }

    /** 服务器拒绝登录，user带返回码和提示 */
    public void onLoginFail(LoginUser user) {
        onFailure(user);
    }

    public void onFailure(LoginUser user) {
        onLoginError(user);
    }

    public void onLoginError(LoginUser user) {
        onFinish(user);
    }

    public void onFinish(LoginUser user) {
        onWarning(user);
    }

    public void onWarning(LoginUser user) {
    }
}
