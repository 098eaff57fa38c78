package com.obdera.accmobile.timchat.model;

/**
 * 当前IM登录帐号：标识和票据
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private String identifier;
    private String userSig;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
