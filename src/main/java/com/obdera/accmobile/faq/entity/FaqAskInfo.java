package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 一次提问的内容：提问方式、所在答疑板（课程）、类别、章节和问题
 */
public class FaqAskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 0从答疑详情提问 1选择章节后提问 */
    private int askType;
    /** 3为考试题目的答疑 */
    private int type;
    private String askFlag;
    private String boardId;
    private String topicId;
    private String categoryId;
    private String categoryType;
    private String majorId;
    private String questionId;
    private String sessionToken;
    private String uid;
    private String title;
    private String content;
    private FaqAskExtra extra;
    private FaqAskRequest askRequest;

    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAskFlag() {
        return askFlag;
    }

    public void setAskFlag(String askFlag) {
        this.askFlag = askFlag;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /** 答疑板即网校课程，其id为提问的课程id */
    public String getCourseId() {
        return boardId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FaqAskExtra getExtra() {
        return extra;
    }

    public void setExtra(FaqAskExtra extra) {
        this.extra = extra;
    }

    public FaqAskRequest getAskRequest() {
        return askRequest;
    }

    public void setAskRequest(FaqAskRequest askRequest) {
        this.askRequest = askRequest;
    }
}
