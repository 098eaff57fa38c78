package com.obdera.accmobile.faq.reponse;

/**
 * 更新答疑已读的结果，code为1时成功
 */
public class UpdateFaqIsReadResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
