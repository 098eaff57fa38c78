package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 试卷
 */
public class ExamPaper implements Serializable {

    private int paperId;
    private String paperName;
    private String paperViewId;
    private String paperViewName;
    private String partId;
    private int sequence;
    private int questionCount;
    private int undoneCount;
    private int wrongCount;
    private int favoriteCount;
    private String downloadFlag;
    private String status;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public void setPaperViewId(int paperViewId) {
        this.paperViewId = String.valueOf(paperViewId);
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSortOrder() {
        return sequence;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getUndoneCount() {
        return undoneCount;
    }

    public void setUndoneCount(int undoneCount) {
        this.undoneCount = undoneCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(String downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
