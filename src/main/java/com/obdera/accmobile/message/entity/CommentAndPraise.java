package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * 一条动态及其评论、点赞信息。带科目和练习日期的是每日一练动态
 */
public class CommentAndPraise implements Serializable {

    private String messageID;
    /** 动态所属用户 */
    private String userID;
    /** 发表评论或点赞的用户 */
    private String uid;
    private String headUrl;
    private String nickName;
    private String createTime;
    private String level;
    private String content;
    /** "1"为已赞 */
    private String praiseFlag;
    private int praiseCount;
    private int replyCount;
    private String subjectID;
    private String subjectName;
    private String practiceDate;

    public String getMessageId() {
        return messageID;
    }

    public String getUserId() {
        return userID;
    }

    public String getUid() {
        return uid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(String praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /** 每日一练动态的练习入口，其他动态为null */
    public DayTestSimpleObject getDayTest() {
        if (subjectID == null || subjectID.length() == 0) {
            return null;
        }
        DayTestSimpleObject dayTest = new DayTestSimpleObject();
        dayTest.setSubjectId(subjectID);
        dayTest.setSubjectName(subjectName);
        dayTest.setPracticeDate(practiceDate);
        return dayTest;
    }
}
