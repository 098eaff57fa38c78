package com.obdera.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 应用偏好设置的基类，子类直接读写 {@link #sharedPreferences}
 */
public class BasePreference {
    protected SharedPreferences sharedPreferences;

    public BasePreference() {
        this(BaseVolleyApplication.appContext);
    }

    public BasePreference(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
