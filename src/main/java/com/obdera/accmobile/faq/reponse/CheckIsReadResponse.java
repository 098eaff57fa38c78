package com.obdera.accmobile.faq.reponse;

/**
 * 答疑板是否有未读回复：code为1时isRead有效
 */
public class CheckIsReadResponse {

    private int code;
    private String msg;
    private int isRead;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsRead() {
        return isRead;
    }
}
