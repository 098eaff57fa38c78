package com.obdera.basemodule.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的账号信息：账号（第三方登录时为第三方账号）、手机号
 */
public class UserInfo extends User {

    private String account;
    private String mobile;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /** 自动登录使用的登录名，即账号 */
    public String getLoginName() {
        return account;
    }

    public void setSsoUid(String ssoUid) {
        setUid(ssoUid);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        super.writeTo(json);
        put(json, "account", account);
        put(json, "mobile", mobile);
    }

    @Override
    public void readFrom(JSONObject json) {
        super.readFrom(json);
        account = json.optString("account", null);
        mobile = json.optString("mobile", null);
    }
}
