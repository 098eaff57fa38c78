package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.api.ApiUrlBuilder;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 首页接口的请求。参数放在接口常量上（getParams 返回的就是它），地址由 ApiUrlBuilder 在执行时拼出；
 * 返回的 result 按接口的实体类型解析，原文按 disID 存入缓存，连不上服务器时用最近一次的结果。
 */
public class HomeRequest<T> extends BaseRequest<T> {

    private final HomeParams params;

    /** 本次调用发出时的 disID，缓存按它存 */
    private volatile String sentDisId;

    public HomeRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
        params = api.getParams() instanceof HomeParams ? (HomeParams) api.getParams() : new HomeParams();
    }

    /**
     * @param method HttpSender.GET 或 HttpSender.POST（1）
     */
    public HomeRequest(ApiType api, ResponseCallback<T> callback, int method) {
        this(api, callback);
        this.method = method;
    }

    @Override
    public HomeParams getParams() {
        return params;
    }

    /** 本次调用发出时的 disID */
    public String getSentDisId() {
        return sentDisId;
    }

    /** 直播接口（HomeApi）的一次调用只带调用者这次放进的参数 */
    @Override
    public void execute() {
        boolean oneCall = getConfig() instanceof HomeApi;
        if (oneCall) {
            params.begin();
        }
        sentDisId = params.get("disID");
        super.execute();
        if (oneCall) {
            params.sent();
        }
    }

    /** 接口返回列表的元素类型，null 表示只看 code */
    protected Class<?> getEntityClass() {
        ApiType api = getConfig();
        if (api instanceof ApiRequestType) {
            return ((ApiRequestType) api).entity;
        }
        if (api instanceof HomeApi) {
            return ((HomeApi) api).entity;
        }
        return null;
    }

    @Override
    public BaseParser<T> createParser() {
        return new BaseParser<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                String disId = sentDisId;
                if (disId != null && disId.length() > 0) {
                    CourseDataHelper.saveData(disId, body);
                }
                response.setSuccess(HomeItemStore.isSuccess(body));
                return (List<T>) HomeItemStore.parseList(body, getEntityClass());
            }
        };
    }

    /** POST 时参数（含公共参数）放在请求体里 */
    @Override
    public RemoteRequest getRemoteRequest() {
        if (method != HttpSender.POST) {
            return super.getRemoteRequest();
        }
        final ApiType api = getConfig();
        return new RemoteRequest(ApiUrlBuilder.getInstance().buildPostUrl(api), method) {
            @Override
            public Map<String, String> getParams() {
                return ApiUrlBuilder.getInstance().getParams(api);
            }
        };
    }

    @Override
    public UrlProvider createUrlProvider() {
        return new SimpleUrlProvider(ApiUrlBuilder.getInstance().buildUrl(getConfig()));
    }

    @Override
    public LocalSource<T> createLocalSource() {
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return new CacheHandler();
    }
}
