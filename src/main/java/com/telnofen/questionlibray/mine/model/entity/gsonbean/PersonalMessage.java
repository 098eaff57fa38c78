package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * 个人信息编辑页读取的资料
 */
public class PersonalMessage extends ResponseEntity {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private String nickName;
        private String simpleIntroduce;
        private String topicNameStr;
        private String introduce;
        private String payMoney;

        public String getNickName() {
            return nickName;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPayMoney() {
            return payMoney;
        }
    }
}
