package com.obdera.accmobile.ebook.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.net.api.EbookApi;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A POST to an interface of the e-book server (EbookApi) with the user's id and the platform.
 * The answer is the interface's entity, or a list of them under its list key; an answer whose
 * "code" is not 1 fails.
 */
public class ApiRequest<T> extends BaseRequest<T> {

    public ApiRequest(EbookApi type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        Properties properties = ConfigManager.getInstance().getProperties();
        EbookApi type = (EbookApi) getRequestType();
        String uid = AppState.getUid();
        getParams().put("userID", uid == null ? "" : uid);
        getParams().put("platformSource", "1");
        return new RemoteRequest(properties.getProperty("mobileapi", "")
                + properties.getProperty(type.getKey(), ""), HttpSender.POST);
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
            @SuppressWarnings("unchecked")
            public List<T> parse(ApiResponse<T> response, String body) {
                EbookApi type = (EbookApi) getRequestType();
                Gson gson = new Gson();
                List<T> list = new ArrayList<>();
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                boolean ok = !json.has("code") || json.get("code").getAsInt() == 1;
                if (json.has("msg")) {
                    response.setMessage(json.get("msg").getAsString());
                }
                // a failed answer carries no entity: callers show their no-data view
                if (ok && type.getListKey() == null) {
                    list.add((T) gson.fromJson(json, type.getResultClass()));
                } else if (ok && json.get(type.getListKey()) instanceof JsonArray) {
                    for (JsonElement e : json.getAsJsonArray(type.getListKey())) {
                        list.add((T) gson.fromJson(e, type.getResultClass()));
                    }
                }
                response.setSuccess(ok);
                onParsed(list);
                return list;
            }
        };
    }

    /** Called with what an answer held, on the network's thread. */
    protected void onParsed(List<T> list) {
    }
}
