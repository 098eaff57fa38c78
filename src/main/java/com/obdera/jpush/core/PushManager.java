package com.obdera.jpush.core;

import android.content.Context;

import com.obdera.jpush.manager.PushManager2;

import java.util.Set;

/**
 * 推送开关与注册信息
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setAliasAndTags(Context context, String alias, Set<String> tags) {
        PushManager2.getInstance().setAliasAndTags(context, alias, tags);
    }

    public void stopPush(Context context) {
        setStopped(context, true);
    }

    public void resumePush(Context context) {
        setStopped(context, false);
    }

    private void setStopped(Context context, boolean stopped) {
        PushManager2.prefs(context).edit().putBoolean("stopped", stopped).apply();
    }
}
