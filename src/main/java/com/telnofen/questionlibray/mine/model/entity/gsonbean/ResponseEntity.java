package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * 问答接口的通用返回：code 为 1 表示成功，msg 为说明
 */
public class ResponseEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
