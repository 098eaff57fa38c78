package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;

/**
 * 一张优惠券。useState 为 1 时可与当前所选一起使用
 */
public class CouponBean implements Serializable {

    private String detailId;
    private String couponName;
    private String couponValue;
    private String endTime;
    private String useState;
    private boolean selected;

    public String getDetailId() {
        return detailId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
