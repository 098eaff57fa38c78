package com.obdera.accmobile.daytest.net.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.List;
import java.util.Properties;

/**
 * A POST to a daily practice interface with the user's id; an answer whose "code" is not 1
 * fails, otherwise subclasses read its entities.
 */
public abstract class DayTestRequest<T> extends BaseRequest<T> {

    public DayTestRequest(RequestType type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public RequestType getRequestType() {
        return (RequestType) super.getRequestType();
    }

    public void send() {
        execute();
    }

    protected abstract List<T> parse(JsonObject json);

    @Override
    public RemoteRequest getRemoteRequest() {
        Properties properties = ConfigManager.getInstance().getProperties();
        getParams().put("userID", String.valueOf(AppState.getUserId()));
        getParams().put("platformSource", "1");
        return new RemoteRequest(properties.getProperty("mobileapi", "") + properties.getProperty(
                ((DayTestRequestType) getRequestType()).getKey(), ""), HttpSender.POST);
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
            public List<T> parse(ApiResponse<T> response, String body) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                boolean ok = json.has("code") && json.get("code").getAsInt() == 1;
                response.setSuccess(ok);
                return ok ? DayTestRequest.this.parse(json) : null;
            }
        };
    }
}
