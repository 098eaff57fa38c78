package com.obdera.framework.session;

import android.preference.PreferenceManager;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 当前登录用户：读取应用偏好设置（{@link com.obdera.framework.preference.BasePreference} 的同一文件）中的用户编号
 */
public class Session {
    private static final String KEY_UID = "uusid";

    public static String getUid() {
        if (BaseVolleyApplication.appContext == null) {
            return "";
        }
        return PreferenceManager.getDefaultSharedPreferences(BaseVolleyApplication.appContext).getString(KEY_UID, "");
    }
}
