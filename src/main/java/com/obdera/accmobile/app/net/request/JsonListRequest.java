package com.obdera.accmobile.app.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.net.api.ApiKey;
import com.obdera.accmobile.app.net.api.ApiKeyStore;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * GETs the address of an ApiKey and hands the callback, on the main thread, the rows of the
 * answer as E: the answer's "result" array, or the answer itself when it is one object. A failed
 * request, or one without an address, answers with no rows and success false.
 */
abstract class JsonListRequest<T, E> {

    private final ApiKey key;
    private final ResponseCallback<T> callback;
    private final Class<E> rowType;

    JsonListRequest(ApiKey key, ResponseCallback<T> callback, Class<E> rowType) {
        this.key = key;
        this.callback = callback;
        this.rowType = rowType;
    }

    public void execute() {
        final String url = ApiKeyStore.getInstance().getKey(key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<T> response = new ApiResponse<>();
                List<E> rows = new ArrayList<>();
                try {
                    JsonElement answer = new JsonParser().parse(get(url));
                    JsonElement result = answer.isJsonObject() && answer.getAsJsonObject().has("result")
                            ? answer.getAsJsonObject().get("result") : answer;
                    Gson gson = new Gson();
                    if (result.isJsonArray()) {
                        for (JsonElement row : (JsonArray) result) {
                            rows.add(gson.fromJson(row, rowType));
                        }
                    } else if (result.isJsonObject()) {
                        rows.add(gson.fromJson((JsonObject) result, rowType));
                    }
                    response.setSuccess(true);
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setMessage(e.toString());
                }
                setRows(response, rows);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    /** The rows go in as the response's data; callers type the response by the row class. */
    @SuppressWarnings("unchecked")
    private void setRows(ApiResponse<T> response, List<E> rows) {
        response.setData((List<T>) (List<?>) rows);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
