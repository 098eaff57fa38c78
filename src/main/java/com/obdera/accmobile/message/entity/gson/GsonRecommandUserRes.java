package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * 推荐关注的用户
 */
public class GsonRecommandUserRes extends GsonCommonRes {

    private List<MemberListEntity> memberList;

    public List<MemberListEntity> getMemberList() {
        return memberList;
    }

    public static class MemberListEntity {
        private String userID;
        private String userName;
        private String memImg;
        private String fullName;
        private String remark;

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
    }
}
