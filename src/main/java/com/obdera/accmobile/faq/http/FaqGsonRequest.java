package com.obdera.accmobile.faq.http;

import com.google.gson.Gson;
import com.obdera.accmobile.faq.answer.FaqRequestHelper;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.core.GetRequest;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑接口的GET请求，返回的JSON解析为itemType的列表：数组本身、对象的result数组，
 * 或没有result时对象本身一项
 */
public class FaqGsonRequest<T> extends BaseRequest<T> {

    private final FaqRequestType type;
    private final Class<?> itemType;

    public FaqGsonRequest(FaqRequestType type, Class<?> itemType, ResponseCallback<T> callback) {
        super(type, callback);
        this.type = type;
        this.itemType = itemType;
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        return new GetRequest(FaqRequestHelper.getInstance().getUrl(type));
    }

    @Override
    public LocalSource<T> getLocalSource() {
        return null;
    }

    @Override
    public CacheSource getCacheSource() {
        return null;
    }

    @Override
    public BaseParser<T> getParser() {
        return new BaseParser<T>() {
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                return parse(body);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private List<T> parse(String body) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            String text = body == null ? "" : body.trim();
            JSONArray array;
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("result");
                if (array == null) {
                    list.add((T) gson.fromJson(text, itemType));
                    return list;
                }
            }
            for (int i = 0; i < array.length(); i++) {
                list.add((T) gson.fromJson(array.get(i).toString(), itemType));
            }
        } catch (JSONException | RuntimeException e) {
            list.clear();
        }
        return list;
    }
}
