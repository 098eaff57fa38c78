package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;

/**
 * The paper being answered: its id, title, kind, time allowed in minutes and whether it was
 * finished ("1").
 */
public class ExamPaper implements Serializable {

    private String paperId;
    private String title;
    private String examType;
    private String duration;
    private String finished;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }
}
