package com.obdera.jpush.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 极光推送的用户绑定：登录后以用户id为别名，退出时清空
 */
public class JPushManager {

    private static JPushManager instance;
    private final Context context;

    private JPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new JPushManager(context);
        }
    }

    public static JPushManager getInstance() {
        if (instance == null) {
            init(BaseApplication.getInstance());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PushManager2.prefs(context);
    }

    public void setVersion(String version) {
        prefs().edit().putString("version", version).apply();
    }

    public void setAlias(String alias) {
        prefs().edit().putString("alias", alias == null ? "" : alias).apply();
    }

    public void setUid(String uid) {
        setAlias(uid);
    }

    public void bindUid(String uid) {
        setAlias(uid);
    }

    public void bindUser(String uid) {
        setAlias(uid);
    }
}
