package com.obdera.accmobile.message.entity.gson;

/**
 * 接口通用结果：{"code":1,"msg":"..."}
 */
public class GsonCommonRes {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
