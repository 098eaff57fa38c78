package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/**
 * 回传给订单网页的邮寄方式
 */
public class RetSendWayEntity implements Serializable {

    private String sendTypeID;
    private String sendTypeName;
    private String money;

    public void setSendTypeID(String sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
