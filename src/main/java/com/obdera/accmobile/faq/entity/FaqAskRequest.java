package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 提问所在的章节、页码、题号和小节
 */
public class FaqAskRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chapterName;
    private String chapterId;
    private String sectionNumber;
    private String pageNumber;
    private String questionNumber;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(String sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
}
