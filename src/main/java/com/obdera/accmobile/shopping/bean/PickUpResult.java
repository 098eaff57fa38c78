package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 保存客户自取信息的结果：code 为 1 表示成功，msg 为服务器的提示
 */
public class PickUpResult implements Serializable {

    private String code;
    private String msg;
    private String postHisId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPostHisId() {
        return postHisId;
    }
}
