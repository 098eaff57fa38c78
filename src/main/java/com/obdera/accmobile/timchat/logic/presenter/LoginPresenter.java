package com.obdera.accmobile.timchat.logic.presenter;

import com.obdera.accmobile.timchat.logic.view.LoginView;

/**
 * 已有有效登录时直接登录IM，否则先走登录流程
 */
public class LoginPresenter {

    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void start() {
        if (view.isLoggedIn()) {
            view.startLogin();
        } else {
            view.onNeedLogin();
        }
    }
}
