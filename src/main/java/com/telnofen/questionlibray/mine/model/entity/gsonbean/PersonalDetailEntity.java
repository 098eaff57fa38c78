package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * 个人主页的用户资料
 */
public class PersonalDetailEntity extends ResponseEntity {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private String uid;
        private String nickName;
        private String simpleIntroduce;
        private String attentionCount;
        private String attentionTopicCount;
        private String fansCount;
        private String answerCount;
        private int isAttention;
        private int isProfessor;
        private String payMoney;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getAttentionTopicCount() {
            return attentionTopicCount;
        }

        public void setAttentionTopicCount(String attentionTopicCount) {
            this.attentionTopicCount = attentionTopicCount;
        }

        public String getFansCount() {
            return fansCount;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public int getIsProfessor() {
            return isProfessor;
        }

        public String getPayMoney() {
            return payMoney;
        }
    }
}
