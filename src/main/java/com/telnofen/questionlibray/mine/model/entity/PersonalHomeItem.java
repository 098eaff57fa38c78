package com.telnofen.questionlibray.mine.model.entity;

/**
 * 个人主页列表的一行：itemType 1 用户资料，2 占位，3 动态列表
 */
public class PersonalHomeItem {

    private final String userId;
    private final int itemType;

    public PersonalHomeItem(String userId, int itemType) {
        this.userId = userId;
        this.itemType = itemType;
    }

    public String getUserId() {
        return userId;
    }

    public int getItemType() {
        return itemType;
    }
}
