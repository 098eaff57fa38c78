package com.obdera.accmobile.faq.utils;

import com.google.gson.Gson;

/**
 * 把网页或接口返回的JSON解析为对象
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
