package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 未交卷的考试现场：各题作答与已用时间。state 为 1 表示已交卷，不再缓存。
 */
public class CachedExam implements Serializable {

    private int state;
    private long usedTime;
    private HashMap<String, String> answers = new HashMap<String, String>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public HashMap<String, String> getAnswers() {
        return answers;
    }
}
