package com.obdera.accmobile.message.entity.gson;

/**
 * IM票据：登录帐号和TLS签名
 */
public class GsonTlsSigRes extends GsonCommonRes {

    private String loginAccount;
    private String tlsSig;

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getTlsSig() {
        return tlsSig;
    }
}
