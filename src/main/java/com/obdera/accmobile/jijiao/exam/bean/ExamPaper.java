package com.obdera.accmobile.jijiao.exam.bean;

import java.io.Serializable;

/**
 * A paper of the exam list: its id, title, kind ("正式考试" or a mock exam), time in minutes,
 * whether it can be taken now (and why not), the attempts allowed and made, and its explanation.
 */
public class ExamPaper implements Serializable {

    private String status;
    private String title;
    private String examId;
    private String isCanExam;
    private String examTotalTime;
    private String moreInfo;
    private String examType;
    private String examMaxNum;
    private String userExamNum;
    private String examExplain;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getIsCanExam() {
        return isCanExam;
    }

    public void setIsCanExam(String isCanExam) {
        this.isCanExam = isCanExam;
    }

    public String getExamTotalTime() {
        return examTotalTime;
    }

    public void setExamTotalTime(String examTotalTime) {
        this.examTotalTime = examTotalTime;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamMaxNum() {
        return examMaxNum;
    }

    public void setExamMaxNum(String examMaxNum) {
        this.examMaxNum = examMaxNum;
    }

    public String getUserExamNum() {
        return userExamNum;
    }

    public void setUserExamNum(String userExamNum) {
        this.userExamNum = userExamNum;
    }

    public String getExamExplain() {
        return examExplain;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }
}
