package com.obdera.accmobile.login.data;

import com.google.gson.Gson;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.login.api.bean.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析登录模块接口返回的JSON。用户类接口得到一个LoginUser；
 * 手机号检查得到[返回码, 提示信息, 是否已注册]
 */
@SuppressWarnings("unchecked")
public class LoginDataParser<S> {

    public List<S> parseUserLogin(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            LoginUser user = new LoginUser();
            user.setCode(obj.optString("code", null));
            user.setMessage(obj.optString("msg"));
            user.setUid(obj.optString("uid", null));
            user.setUserName(obj.optString("userName", null));
            user.setSid(obj.optString("sid", null));
            user.setFullName(obj.optString("fullName", null));
            user.setImageUrl(obj.optString("imageUrl", null));
            user.setAuthCookie(obj.optString("authCookie", null));
            user.setAccessKey(obj.optString("accessKey", null));
            return (List<S>) single(user);
        } catch (JSONException e) {
            return null;
        }
    }

    public List<S> parsePlatformLogin(String json) {
        return parseUserLogin(json);
    }

    public List<S> parsePlatformBind(String json) {
        return parseUserLogin(json);
    }

    public List<S> parseRegister(String json) {
        return parseUserLogin(json);
    }

    public List<S> parsePhoneCheck(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            List<Object> result = new ArrayList<>();
            result.add(obj.optString("code"));
            result.add(obj.optString("msg"));
            result.add(obj.optString("isRegister", "0"));
            return (List<S>) result;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<S> parseUsernameCheck(String json) {
        try {
            return (List<S>) single(new Gson().fromJson(json, SubmitResponseEntity.class));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<S> parseOfflineTime(String json) {
        try {
            return (List<S>) single(new JSONObject(json).optString("offlineTime"));
        } catch (JSONException e) {
            return null;
        }
    }

    private static List<Object> single(Object item) {
        List<Object> list = new ArrayList<>();
        if (item != null) {
            list.add(item);
        }
        return list;
    }
}
