package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 考试题目的答疑入口：题目、考点和所在答疑板
 */
public class FaqAboutItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questionId;
    private int centerId;
    private int category;
    private String chapterName;
    private String title;
    private String faqId;
    private String boardId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFaqId() {
        return faqId;
    }

    public String getBoardId() {
        return boardId;
    }
}
