package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * 每日一练的入口：科目和练习日期
 */
public class DayTestSimpleObject implements Serializable {

    private String subjectId;
    private String subjectName;
    private String practiceDate;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPracticeDate() {
        return practiceDate;
    }

    public void setPracticeDate(String practiceDate) {
        this.practiceDate = practiceDate;
    }
}
