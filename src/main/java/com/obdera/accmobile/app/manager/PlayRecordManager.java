package com.obdera.accmobile.app.manager;

import android.util.Log;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.datamanager.DataManager;
import com.obdera.datamanager.task.SyncTask;
import com.obdera.datamanager.util.TaskIdGenerator;

/**
 * Sends study records of played course ware to the data service and logs every record sent.
 */
public class PlayRecordManager {

    private static final String TAG = "PlayRecordManager";
    static final String COMMAND = "play_record";
    private static final PlayRecordManager instance = new PlayRecordManager();

    public static PlayRecordManager getInstance() {
        return instance;
    }

    /** Queues the study actions (JSON) of one course ware for upload. */
    public void syncRecord(String cwareId, String record) {
        SyncTask task = new SyncTask();
        task.setTaskId(new TaskIdGenerator().generate());
        task.setCommand(COMMAND);
        task.setUid(AppState.getUid());
        task.setData(record);
        DataManager.getInstance().addTask(task);
        add("cware " + cwareId, record);
    }

    /** Logs a record that was handed over for upload, under a label. */
    public void add(String label, String record) {
        Log.d(TAG, label + ": " + record);
    }
}
