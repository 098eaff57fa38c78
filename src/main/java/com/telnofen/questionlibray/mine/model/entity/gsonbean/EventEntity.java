package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * 编辑页改动的一项个人信息：type（1 昵称 2 一句话介绍 4 个人简介 5 提问费用）与新内容
 */
public class EventEntity {

    private final int type;
    private final String info;

    public EventEntity(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
