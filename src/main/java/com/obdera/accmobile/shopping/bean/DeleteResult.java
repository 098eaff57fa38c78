package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 购物车删除、生成订单、促销检查等接口的结果：code 为 1 表示成功
 */
public class DeleteResult implements Serializable {

    private String code;
    private String content;
    private String orderId;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getOrderId() {
        return orderId;
    }
}
