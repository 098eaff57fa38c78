package com.obdera.accmobile.timchat.logic.view;

/**
 * IM登录界面
 */
public interface LoginView {

    void startLogin();

    void onNeedLogin();

    boolean isLoggedIn();
}
