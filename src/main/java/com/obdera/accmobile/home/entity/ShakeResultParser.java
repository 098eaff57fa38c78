package com.obdera.accmobile.home.entity;

import org.json.JSONObject;

/**
 * 解析摇一摇接口的返回，code 不为 1 或无法解析时返回 null
 */
public class ShakeResultParser {

    public static ShakeResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 1) {
                return null;
            }
            ShakeResult result = new ShakeResult();
            result.type = json.optInt("type");
            result.message = json.optString("msg");
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                result.userName = user.optString("userName");
                result.online = "1".equals(user.optString("online"));
                result.address = user.optString("address");
                result.province = user.optString("province");
                result.distance = user.optString("distance");
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
