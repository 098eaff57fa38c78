package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * Whether the user bought the course of a point (isBuyFlag "1").
 */
public class BuyFlagInfo implements Serializable {

    private String msg;
    private String code;
    private String isBuyFlag;

    public String getBuyFlag() {
        return isBuyFlag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsBuyFlag(String isBuyFlag) {
        this.isBuyFlag = isBuyFlag;
    }
}
