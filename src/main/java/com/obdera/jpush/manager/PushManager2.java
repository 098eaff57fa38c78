package com.obdera.jpush.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送注册信息：别名（用户id）、标签和接收时段，保存在本地供推送通道注册使用
 */
public class PushManager2 {

    private static final String PREFS = "jpush_settings";
    private static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setAliasAndTags(Context context, String alias, Set<String> tags) {
        prefs(context).edit()
                .putString("alias", alias == null ? "" : alias)
                .putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<>(tags))
                .apply();
    }

    public void setTags(Context context, String userId, Set<String> tags) {
        setAliasAndTags(context, userId, tags);
    }

    public void bindUser(Context context, String userId, Set<String> tags) {
        setAliasAndTags(context, userId, tags);
    }

    /**
     * 每天接收推送的时段，startHour 到 endHour（0-23）
     */
    public void setPushTime(Context context, int startHour, int endHour) {
        if (startHour < 0 || endHour > 23 || startHour > endHour) {
            return;
        }
        prefs(context).edit().putInt("start_hour", startHour).putInt("end_hour", endHour).apply();
    }
}
