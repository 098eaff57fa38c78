package com.obdera.accmobile.login.model;

import com.obdera.basemodule.user.User;

/**
 * 登录成功事件，带登录的用户
 */
public class LoginEvent {

    private User user;

    public LoginEvent setUser(User user) {
        this.user = user;
        return this;
    }

    public LoginEvent withUser(User user) {
        return setUser(user);
    }

    public LoginEvent setData(User user) {
        return setUser(user);
    }

    public User getUser() {
        return user;
    }
}
