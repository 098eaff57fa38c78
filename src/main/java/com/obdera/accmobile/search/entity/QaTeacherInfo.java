package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A Q&A teacher found by the search.
 */
public class QaTeacherInfo implements Serializable {

    private String attentionCount;
    private String headUrl;
    private String introduce;
    private String isProfessor;
    private String isVip;
    private String isVipFree;
    private String myAttentionCount;
    private String nickName;
    private String payMoney;
    private String realName;
    private String recommendFlag;
    private String simpleIntroduce;
    private String topicNameStr;
    private String typeFlag;
    private String userId;

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsProfessor(String isProfessor) {
        this.isProfessor = isProfessor;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setIsVipFree(String isVipFree) {
        this.isVipFree = isVipFree;
    }

    public void setMyAttentionCount(String myAttentionCount) {
        this.myAttentionCount = myAttentionCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRecommendFlag(String recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public void setTopicNameStr(String topicNameStr) {
        this.topicNameStr = topicNameStr;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
