package com.obdera.accmobile.message.event;

import com.obdera.accmobile.login.model.LoginStatusEvent;

/**
 * 登录、退出后发给消息中心的登录状态（tag_login_and_logout）
 */
public class LoginStateEvent extends LoginStatusEvent {

    public LoginStateEvent setLogin(boolean login) {
        setLoggedIn(login);
        return this;
    }
}
