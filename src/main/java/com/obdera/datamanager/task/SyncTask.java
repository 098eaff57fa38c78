package com.obdera.datamanager.task;

/**
 * One upload to the data service: a command with its data for a user.
 */
public class SyncTask {
    private String taskId;
    private String command;
    private String uid;
    private String ignoreTime = "0";
    private String data;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIgnoreTime() {
        return ignoreTime;
    }

    /** "1" to have the server skip its time check, "0" otherwise. */
    public void setIgnoreTime(String ignoreTime) {
        this.ignoreTime = ignoreTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
