package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/**
 * 回传给订单网页的客户自取信息
 */
public class RetPostHisPickUpEntity implements Serializable {

    private String postHisId;
    private String fullName;
    private String mobile;
    private String addressType;
    private String payedOrderApplyInvoice;
    private String tagUrl;

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setPayedOrderApplyInvoice(String payedOrderApplyInvoice) {
        this.payedOrderApplyInvoice = payedOrderApplyInvoice;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
