package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 一道题的作答结果。status：1 正确，0 部分正确，-1 错误
 */
public class QuestionResult implements Serializable {

    private String questionId;
    private String userAnswer;
    private String rightAnswer;
    private String earnedScore = "0";
    private String score;
    private String splitScore;
    private int questionType;
    private String analysis;
    private int sequence;
    private int status;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getEarnedScore() {
        return earnedScore;
    }

    public void setEarnedScore(String earnedScore) {
        this.earnedScore = earnedScore;
    }

    public String getUserScore() {
        return earnedScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(String splitScore) {
        this.splitScore = splitScore;
    }

    public int getQuesType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
