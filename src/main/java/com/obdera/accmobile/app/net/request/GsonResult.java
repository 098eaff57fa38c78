package com.obdera.accmobile.app.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.framework.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the usual answer {"code":1,"result":[...]} into entities with Gson: code 1 is success and
 * each element of result becomes one entity. A whole-body interface instead makes the answer
 * itself one entity and always succeeds.
 */
public final class GsonResult {

    private GsonResult() {
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parse(ApiResponse<T> response, String body, Class<?> entity, boolean wholeBody) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        if (wholeBody) {
            list.add((T) gson.fromJson(json, entity));
            response.setSuccess(true);
            return list;
        }
        boolean ok = json.has("code") && json.get("code").getAsInt() == 1;
        response.setSuccess(ok);
        JsonElement result = json.get("result");
        if (ok && entity != null && result != null && result.isJsonArray()) {
            for (JsonElement element : result.getAsJsonArray()) {
                list.add((T) gson.fromJson(element, entity));
            }
        }
        return list;
    }
}
