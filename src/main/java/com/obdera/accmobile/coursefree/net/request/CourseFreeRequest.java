package com.obdera.accmobile.coursefree.net.request;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.accmobile.coursefree.net.api.CourseFreeRequestType;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A request to the course centre (CourseFreeRequestType). The category and subject lists answer
 * one bean (CategoryListBean, MajorEduListBean) that carries the code; a subject's courses and
 * description answer the blocks of its page (CourseFreeInfo, from "moduleList" of an answer with
 * code 1).
 */
public class CourseFreeRequest<T> extends BaseRequest<T> {

    public CourseFreeRequest(com.obdera.framework.net.request.RequestParams type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        Properties properties = ConfigManager.getInstance().getProperties();
        CourseFreeRequestType type = (CourseFreeRequestType) getRequestType();
        Uri.Builder builder = Uri.parse(properties.getProperty("courseapi", "")
                + properties.getProperty(type.getKey(), "")).buildUpon()
                .appendQueryParameter("platformSource", "1")
                .appendQueryParameter("userID", AppState.getServerUrl());
        for (Map.Entry<String, String> e : type.getParams().entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new UrlRequest(builder.build().toString());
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
                Gson gson = new Gson();
                List<T> list = new ArrayList<>();
                switch ((CourseFreeRequestType) getRequestType()) {
                    case GET_CATEGORY_LIST:
                        list.add((T) gson.fromJson(body, CategoryListBean.class));
                        break;
                    case GET_MAJOR_EDU_LIST:
                        list.add((T) gson.fromJson(body, MajorEduListBean.class));
                        break;
                    default:
                        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                        JsonElement modules = json.get("moduleList");
                        if (json.has("code") && json.get("code").getAsInt() == 1 && modules instanceof JsonArray) {
                            for (JsonElement module : (JsonArray) modules) {
                                list.add((T) gson.fromJson(module, CourseFreeInfo.class));
                            }
                        }
                        break;
                }
                response.setSuccess(true);
                return list;
            }
        };
    }
}
