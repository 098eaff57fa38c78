package com.obdera.accmobile.app.service;

import android.content.Context;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.datamanager.DataManager;
import com.obdera.datamanager.config.DataManagerConfig;

/**
 * Syncs the signed-in user's practice data with the data service: the queued answer uploads go
 * first, then the user's current question-bank data comes back to QzDataCallback.
 */
public class ExamDataSyncer<T> {

    public ExamDataSyncer(Context context) {
        // Nothing to keep: the data manager holds its own context and queue.
    }

    public void sync() {
        DataManagerConfig.getInstance().setUserId(AppState.getUid());
        DataManager.getInstance().sync();
    }
}
