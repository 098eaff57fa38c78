package com.obdera.accmobile.message.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 消息模块的请求（见MessageType）。没有给出userID时带上当前登录用户
 */
public class CollectionRequest<T> extends BaseRequest<T> {

    private final Params params = new Params();

    public CollectionRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    /**
     * @param method HttpSender.GET 或 HttpSender.POST（1）
     */
    public CollectionRequest(ApiType type, ResponseCallback<T> callback, int method) {
        super(type, callback);
        this.method = method;
    }

    public void send() {
        execute();
    }

    /** 本次请求的参数；execute 时交给基类 */
    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public void execute() {
        if (!params.containsKey("userID")) {
            params.put("userID", AppState.getUid());
        }
        params.put("platformSource", "1");
        super.getParams().putAll(params);
        super.execute();
    }

    public static class Params extends HashMap<String, String> {

        public void addParam(String key, String value) {
            put(key, value);
        }
    }

    @Override
    public BaseParser<T> createParser() {
        return new BaseParser<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                MessageType type = (MessageType) getConfig();
                List<T> list = new ArrayList<>();
                Gson gson = new Gson();
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                if (type.isWholeBody()) {
                    list.add((T) gson.fromJson(json, type.getEntity()));
                    response.setSuccess(true);
                    return list;
                }
                boolean ok = json.has("code") && json.get("code").getAsInt() == 1;
                response.setSuccess(ok);
                JsonElement result = json.get("result");
                if (ok && type.getEntity() != null && result != null && result.isJsonArray()) {
                    for (JsonElement element : result.getAsJsonArray()) {
                        list.add((T) gson.fromJson(element, type.getEntity()));
                    }
                }
                return list;
            }
        };
    }

    @Override
    public UrlProvider createUrlProvider() {
        Properties properties = ConfigManager.getInstance().getProperties();
        String name = getConfig().name();
        return new SimpleUrlProvider(properties.getProperty("mobileapi", "")
                + properties.getProperty(name, "/" + name));
    }

    @Override
    public LocalSource<T> createLocalSource() {
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }
}
