package com.obdera.accmobile.app.service;

import android.content.Context;

import com.google.gson.Gson;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.datamanager.DataManager;
import com.obdera.datamanager.task.SyncTask;
import com.obdera.datamanager.util.TaskIdGenerator;

import java.util.List;

/**
 * Uploads the favourite questions as one data-service task (a JSON array of them) for the
 * signed-in user; the data manager posts it at once and keeps it until the post succeeds.
 */
public class FavoriteSyncer<T> {

    static final String COMMAND = "qz_favorite";

    public FavoriteSyncer(Context context) {
        // Nothing to keep: the data manager holds its own context and queue.
    }

    public void upload(List<T> favorites) {
        SyncTask task = new SyncTask();
        task.setTaskId(new TaskIdGenerator().generate());
        task.setCommand(COMMAND);
        task.setUid(AppState.getUid());
        task.setData(new Gson().toJson(favorites));
        DataManager.getInstance().addTask(task);
    }
}
