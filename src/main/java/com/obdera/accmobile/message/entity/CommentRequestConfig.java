package com.obdera.accmobile.message.entity;

import android.widget.RelativeLayout;

import com.obdera.accmobile.message.net.type.MessageType;

/**
 * 评论组件的请求设置：哪条动态、列表接口、发表接口（无则不能回复）和放输入栏的根布局
 */
public class CommentRequestConfig {

    private String messageId;
    private String userId;
    private MessageType listType;
    private MessageType saveType;
    private RelativeLayout rootView;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MessageType getListType() {
        return listType;
    }

    public void setListType(MessageType listType) {
        this.listType = listType;
    }

    public MessageType getSaveType() {
        return saveType;
    }

    public void setSaveType(MessageType saveType) {
        this.saveType = saveType;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
    }
}
