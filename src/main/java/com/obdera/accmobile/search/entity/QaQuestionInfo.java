package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A question of the Q&A found by the search.
 */
public class QaQuestionInfo implements Serializable {

    private String ansAcceptFlag;
    private String ansAcceptTime;
    private String answerCount;
    private String askUserId;
    private String browseCount;
    private String createTime;
    private String questionContent;
    private String questionId;
    private String questionTitle;
    private String questionType;
    private String rewardMoney;
    private String payMoney;


    public String getQuestionTitle() {
        return questionTitle;
    }
    public void setAnsAcceptFlag(String ansAcceptFlag) {
        this.ansAcceptFlag = ansAcceptFlag;
    }

    public void setAnsAcceptTime(String ansAcceptTime) {
        this.ansAcceptTime = ansAcceptTime;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public void setAskUserId(String askUserId) {
        this.askUserId = askUserId;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
