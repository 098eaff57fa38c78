package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/**
 * 缓存的考试现场。state 为 1 表示已交卷，不再缓存。
 */
public class CachedExam implements Serializable {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
