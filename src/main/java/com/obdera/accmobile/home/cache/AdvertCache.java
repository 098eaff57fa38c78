package com.obdera.accmobile.home.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdera.accmobile.home.entity.AdvertBean;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 按用户保存首页弹窗广告及其显示记录（剩余次数、上次显示时间）
 */
public class AdvertCache {

    private static final String PREFS = "home_advert";

    private static SharedPreferences prefs() {
        return BaseApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String userId) {
        return "advert_" + (userId == null ? "" : userId);
    }

    public static void saveAdvert(AdvertBean advert, String userId) {
        if (advert != null) {
            prefs().edit().putString(key(userId), new Gson().toJson(advert)).apply();
        }
    }

    /** 没有保存过时返回 null */
    public static AdvertBean getAdvert(String userId) {
        String json = prefs().getString(key(userId), null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdvertBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** 清除所有用户保存的广告 */
    public static void clearAdvert() {
        prefs().edit().clear().apply();
    }
}
