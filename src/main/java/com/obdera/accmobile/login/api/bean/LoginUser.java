package com.obdera.accmobile.login.api.bean;

import com.obdera.basemodule.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 登录接口返回的用户：返回码、提示信息和用户信息
 */
public class LoginUser extends UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private String unionId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserId() {
        return getUid();
    }

    /** 会话id */
    public String getRegion() {
        return getSid();
    }

    public String getToken() {
        return getSid();
    }

    /** 登录名 */
    public String getDeviceModel() {
        return getUserName();
    }

    public String getAvatar() {
        return getImageUrl();
    }

    // User不可序列化，其字段以JSON随对象写出
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        JSONObject json = new JSONObject();
        try {
            writeTo(json);
            put(json, "code", getCode());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        out.writeUTF(json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            JSONObject json = new JSONObject(in.readUTF());
            readFrom(json);
            setCode(json.optString("code", null));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
