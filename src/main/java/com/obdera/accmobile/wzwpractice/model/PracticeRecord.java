/*
 * Serializable result of one practice attempt: an id, a score, the user's answer, the correct
 * answer, an analysis and a remark, each stored by its own setter.
 */
package com.obdera.accmobile.wzwpractice.model;

import java.io.Serializable;

/**
 * 课件练习记录
 */
public class PracticeRecord implements Serializable {
    /**
     * Defaults to 0 until setRecordId is called.
     */
    private int recordId;
    private int score;
    /**
     * Read by both getUserAnswer and getTitle, so setting it changes what both return.
     */
    private String userAnswer;
    private String correctAnswer;
    private String analysis;
    private String remark;

    public int getRecordId() { return recordId;}

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setScore(int score) { this.score = score; }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** A resource's name, which the parsers keep in userAnswer. */
    public String getTitle() {
        return userAnswer;
    }
}
