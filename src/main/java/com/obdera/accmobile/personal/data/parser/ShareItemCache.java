package com.obdera.accmobile.personal.data.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.baseui.activity.BaseApplication;

import java.util.List;

/**
 * 按用户保存的分享活动列表（JSON）
 */
public class ShareItemCache {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("share_items", Context.MODE_PRIVATE);
    }

    public static void save(String key, List<AccountInfo> items) {
        prefs().edit().putString(key, new Gson().toJson(items)).apply();
    }

    /**
     * @param remove 为 true 时读出后删除
     * @return 没有保存过时为 null
     */
    public static List<AccountInfo> load(String key, boolean remove) {
        String json = prefs().getString(key, null);
        if (remove) {
            prefs().edit().remove(key).apply();
        }
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<AccountInfo>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
