package com.obdera.accmobile.app.service;

import android.content.Context;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.datamanager.callback.DataCallback;
import com.obdera.framework.BaseVolleyApplication;

/**
 * Keeps the question-bank ("qz") part of the data service's answer: the signed-in user's practice
 * and favourite data, stored per user with the time it came.
 */
public class QzDataCallback implements DataCallback {

    static final String PREFS = "qz_data";

    @Override
    public void onData(String module, String data) {
        String uid = AppState.getUid();
        BaseVolleyApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(uid + "_data", data)
                .putLong(uid + "_time", System.currentTimeMillis())
                .apply();
    }
}
