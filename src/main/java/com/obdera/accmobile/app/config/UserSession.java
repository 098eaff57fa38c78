package com.obdera.accmobile.app.config;

import com.obdera.accmobile.app.settings.AppState;

/**
 * The signed-in user as the login screens record it. The login flag, sid, user id and user name
 * go through AppState (the flag and sid are kept across restarts there); the rest lives for the
 * process.
 */
public class UserSession {

    private static String account = "";
    private static String uid = "";
    private static String userType = "";
    private static String userLevel = "";
    private static String accessKey = "";
    private static String sessionId = "";

    public static boolean isLoggedIn() {
        return AppState.isLogin();
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppState.setLogin(loggedIn);
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        UserSession.account = account;
    }


    public static void setUid(String uid) {
        UserSession.uid = uid;
        AppState.setUserId(uid);
    }

    public static void setUserId(String userId) {
        setUid(userId);
    }

    public static void setUserName(String userName) {
        AppState.setUserName(userName);
    }


    public static void setUserType(String userType) {
        UserSession.userType = userType;
    }


    public static void setUserLevel(String userLevel) {
        UserSession.userLevel = userLevel;
    }

    public static void setSid(String sid) {
        AppState.setSid(sid);
    }


    /** The key a scanned login confirms with; "" once used. */
    public static void setAccessKey(String accessKey) {
        UserSession.accessKey = accessKey;
    }


    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        UserSession.sessionId = sessionId;
        AppState.setSessionId(sessionId);
    }
}
