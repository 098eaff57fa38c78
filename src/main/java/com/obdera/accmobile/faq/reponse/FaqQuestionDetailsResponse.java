package com.obdera.accmobile.faq.reponse;

/**
 * 网页中点击的答疑
 */
public class FaqQuestionDetailsResponse {

    private String boardID;
    private String boardName;
    private String categoryID;
    private String majorID;
    private String title;
    private String questionID;
    private String source;
    private String questionFlag;
    private String topicID;
    private String faqID;

    public String getBoardID() {
        return boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getMajorID() {
        return majorID;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getSource() {
        return source;
    }

    public String getQuestionFlag() {
        return questionFlag;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getFaqID() {
        return faqID;
    }
}
