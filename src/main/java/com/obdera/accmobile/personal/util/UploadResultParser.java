package com.obdera.accmobile.personal.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析图片上传的返回，取出图片地址：{"result":[..]} 或 {"data":[..]} 或直接为数组，元素为地址或
 * 带 url / imgUrl 的对象。解析不了时为空列表
 */
public class UploadResultParser {

    public static List<String> parseUrls(String body) {
        List<String> urls = new ArrayList<>();
        try {
            Object root = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
            JSONArray array = root instanceof JSONArray ? (JSONArray) root
                    : ((JSONObject) root).optJSONArray(((JSONObject) root).has("result") ? "result" : "data");
            for (int i = 0; array != null && i < array.length(); i++) {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    item = object.has("url") ? object.optString("url") : object.optString("imgUrl");
                }
                urls.add(String.valueOf(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }
}
