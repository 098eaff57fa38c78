/*
 * Turns the current account's stored study actions into JSON, queues them with DataManager as a
 * cwareNew sync task, records the upload in PlayRecordManager and then deletes the stored actions.
 * AppState.getServerUrl() is used as the uid for the query, the task and the deletion.
 */
package com.obdera.accmobile.player.sync;

import android.content.Context;

import com.obdera.accmobile.app.manager.PlayRecordManager;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.datamanager.DataManager;
import com.obdera.datamanager.task.SyncTask;
import com.obdera.datamanager.util.TaskIdGenerator;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;

public class CwareTimeSync {
    private Context context;

    public CwareTimeSync(Context context) {
        this.context = context;
    }

    /**
     * 汇总听课记录得听课记录字符串(json)信息，提交服务器
     */
    public void saveStudyTime(boolean isIgnoreTime) {
        // The channel id feeds the deviceID field of each video entry in the JSON.
        String user_study_time = StudyActionStore.buildStudyActionJson(
                AppState.getServerUrl(),
                DeviceUtil.getChannelId(context));
        Logger.debug("SYNC", "save cware kcjy time\n");
        // The result is empty when the uid is empty, no rows exist or the query failed, and then
        // nothing is queued or deleted.
        if (StringUtil.isEmpty(user_study_time)) {
            Logger.warn("SYNC", AppState.getServerUrl() + "的听课记录为空");
            return;
        }
        SyncTask task = new SyncTask();
        task.setTaskId(new TaskIdGenerator().generate());
        task.setCommand("cwareNew"); // 听课记录command
        task.setUid(AppState.getServerUrl());
        task.setIgnoreTime(isIgnoreTime ? "1" : "0");
        task.setData(user_study_time);
        Logger.verbose("SYNC", user_study_time);
        DataManager.getInstance().addTask(task);
        PlayRecordManager.getInstance().add("上传学习记录", user_study_time);
        // Deletion follows queuing directly and does not wait for any upload result.
        StudyActionStore.deleteOldStudyActions(AppState.getServerUrl());
    }
}
