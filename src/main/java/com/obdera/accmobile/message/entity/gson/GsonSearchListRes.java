package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * 按用户名搜索的结果
 */
public class GsonSearchListRes extends GsonCommonRes {

    private List<SearchListEntity> searchList;

    public List<SearchListEntity> getSearchList() {
        return searchList;
    }

    public static class SearchListEntity {
        private String userID;
        private String userName;
        private String memImg;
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

        /** "1" 已关注 */
        public String getIsFollow() {
            return isFollow;
        }
    }
}
