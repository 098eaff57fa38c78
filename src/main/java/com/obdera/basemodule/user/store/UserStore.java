package com.obdera.basemodule.user.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.baseui.activity.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按uid保存在本地的用户信息（SharedPreferences，每个用户一条JSON）
 */
public class UserStore {

    private static final String PREFS = "basemodule_users";

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 保存用户；已保存的同一uid用户的字段会被新值覆盖，新值为空的字段保留旧值 */
    public static void save(User user) {
        if (user == null || user.getUid() == null || user.getUid().length() == 0) {
            return;
        }
        try {
            String old = prefs().getString(user.getUid(), null);
            JSONObject json = old == null ? new JSONObject() : new JSONObject(old);
            user.writeTo(json);
            prefs().edit().putString(user.getUid(), json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 读取并解析uid对应的用户，没有时返回null */
    public static UserInfo parse(String uid) {
        if (uid == null || uid.length() == 0) {
            return null;
        }
        String stored = prefs().getString(uid, null);
        if (stored == null) {
            return null;
        }
        try {
            UserInfo user = new UserInfo();
            user.readFrom(new JSONObject(stored));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    /** 退出登录时清除所有保存的用户 */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
