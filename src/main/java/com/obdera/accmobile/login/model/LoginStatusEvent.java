/*
 * Event carrying a logged-in flag; setLoggedIn returns this, so the event can be built and posted
 * in one expression.
 */
package com.obdera.accmobile.login.model;

/**
 * 功能:登录状态
 */
public class LoginStatusEvent {

    private boolean isLoggedIn;

    public LoginStatusEvent setLoggedIn(boolean loggedIn){
        isLoggedIn = loggedIn;
        return this;
    }
    public boolean isLoggedIn(){
        return isLoggedIn;
    }
}
