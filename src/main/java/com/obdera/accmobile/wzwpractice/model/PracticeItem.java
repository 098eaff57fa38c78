/*
 * Serializable record for one practice question: title, content, answer, remark, analysis, source,
 * question type and an integer id, set and read through accessor pairs.
 */
package com.obdera.accmobile.wzwpractice.model;

import java.io.Serializable;

/**
 * 课件练习model
 */
public class PracticeItem implements Serializable{
    private String title;
    private String content;
    private String answer;
    private String remark;
    /**
     * Passed as the questionID extra when the detail screen opens.
     */
    private int questionId;
    private String analysis;
    private String source;
    /**
     * The click listeners compare this with the string "2" to pick the single-question URL; any
     * other value, including null, takes the save-result URL.
     */
    private String questionType;

    public String getTitle() {
        return title;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource2() {
        return source;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionType() {
        return questionType;
    }
}
