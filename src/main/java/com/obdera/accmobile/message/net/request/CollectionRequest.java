package com.obdera.accmobile.message.net.request;

import com.obdera.accmobile.app.net.request.GsonResult;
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
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                MessageType type = (MessageType) getConfig();
                return GsonResult.parse(response, body, type.getEntity(), type.isWholeBody());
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
