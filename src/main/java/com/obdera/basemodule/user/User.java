package com.obdera.basemodule.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户，可序列化为JSON保存在本地
 */
public class User {

    private String uid;
    private String userName;
    private String password;
    private String sid;
    private String code;
    private String loginType;
    private String imageUrl;
    private String fullName;
    private String authCookie;
    private String accessKey;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** 登录cookie */
    public String getAuthCookie() {
        return authCookie;
    }

    public void setAuthCookie(String authCookie) {
        this.authCookie = authCookie;
    }

    /** 访问密钥 */
    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void writeTo(JSONObject json) throws JSONException {
        put(json, "uid", uid);
        put(json, "userName", userName);
        put(json, "password", password);
        put(json, "sid", sid);
        put(json, "loginType", loginType);
        put(json, "imageUrl", imageUrl);
        put(json, "fullName", fullName);
        put(json, "authCookie", authCookie);
        put(json, "accessKey", accessKey);
    }

    /** 空值不写入，保留JSON中原有的值 */
    protected static void put(JSONObject json, String key, String value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }

    public void readFrom(JSONObject json) {
        uid = json.optString("uid", null);
        userName = json.optString("userName", null);
        password = json.optString("password", null);
        sid = json.optString("sid", null);
        loginType = json.optString("loginType", null);
        imageUrl = json.optString("imageUrl", null);
        fullName = json.optString("fullName", null);
        authCookie = json.optString("authCookie", null);
        accessKey = json.optString("accessKey", null);
    }
}
