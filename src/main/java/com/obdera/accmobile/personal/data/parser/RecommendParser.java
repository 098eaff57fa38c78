package com.obdera.accmobile.personal.data.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdera.accmobile.personal.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析应用推荐列表：[{appName, appIcon, packageName, downloadUrl, sortIndex}, ...]，
 * 也可以包在 {"result":[...]} 里。无法解析时得到空列表
 */
public class RecommendParser {

    public static List<ResultInfo> parse(String body) {
        List<ResultInfo> list = new ArrayList<>();
        try {
            JsonElement root = new JsonParser().parse(body);
            if (root.isJsonObject() && root.getAsJsonObject().has("result")) {
                root = root.getAsJsonObject().get("result");
            }
            if (root.isJsonArray()) {
                JsonArray array = root.getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, ResultInfo.class));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
