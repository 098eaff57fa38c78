package com.obdera.accmobile.jijiao.bean;

/**
 * The signed-in continuing-education account, as the history list reads it.
 */
public class UserSession {

    public static String getUid() {
        return UserPrefs.getUid();
    }
}
