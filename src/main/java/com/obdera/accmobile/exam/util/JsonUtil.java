package com.obdera.accmobile.exam.util;

import com.google.gson.Gson;

/**
 * JSON 工具
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
