package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/**
 * 回传给订单网页的收货地址
 */
public class RetPostHisEntity implements Serializable {

    private String postHisID;
    private String useName;
    private String phone;
    private String address;

    public void setPostHisID(String postHisID) {
        this.postHisID = postHisID;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
