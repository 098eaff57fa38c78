package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * 关注或粉丝列表
 */
public class GsonFollowListRes extends GsonCommonRes {

    private List<FollowListEntity> followList;

    public List<FollowListEntity> getFollowList() {
        return followList;
    }

    public static class FollowListEntity {
        private String userID;
        private String userName;
        private String memImg;
        private String fullName;
        private String remark;
        private String isFollow;

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getMemImg() {
            return memImg;
        }

        public String getFullName() {
            return fullName;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsFollow() {
            return isFollow;
        }
    }
}
