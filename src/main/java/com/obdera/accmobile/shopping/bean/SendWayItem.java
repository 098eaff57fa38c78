package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 一种邮寄方式
 */
public class SendWayItem implements Serializable {

    private String sendTypeId;
    private String sendTypeName;
    private String money;

    public String getSendTypeId() {
        return sendTypeId;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public String getMoney() {
        return money;
    }

    public String getSendTypeID() {
        return sendTypeId;
    }
}
