package com.obdera.accmobile.message.entity;

/**
 * 联系人：关注、粉丝、推荐和搜索列表中的一个用户
 */
public class ContactEntity {

    private String userId;
    private String userName;
    private String fullName;
    private String memImg;
    private String remark;
    /** "1"为已关注 */
    private String isFollow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhotoUrl() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    /** 个人说明，即接口中的remark */
    public String getSign() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFollowState() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
