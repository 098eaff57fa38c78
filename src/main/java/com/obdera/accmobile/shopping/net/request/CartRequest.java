package com.obdera.accmobile.shopping.net.request;

import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 购物接口的 POST 请求。参数放在接口常量上（getParams 返回的就是它），连同公共参数放在请求体里；
 * 返回 {"code":1,"result":...}，result 按接口的实体类型解析
 */
public class CartRequest<T> extends BaseRequest<T> {

    private final CartParams params;

    public CartRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
        method = HttpSender.POST;
        params = api.getParams() instanceof CartParams ? (CartParams) api.getParams() : new CartParams();
    }

    /**
     * @param method HttpSender.GET 或 HttpSender.POST（1）
     */
    public CartRequest(ApiType api, ResponseCallback<T> callback, int method) {
        this(api, callback);
        this.method = method;
    }

    @Override
    public CartParams getParams() {
        return params;
    }

    public void request() {
        execute();
    }

    public void send() {
        execute();
    }

    private Class<?> getEntityClass() {
        ApiType api = getConfig();
        if (api instanceof CartApi) {
            return ((CartApi) api).entity;
        }
        if (api instanceof OrderH5Page) {
            return ((OrderH5Page) api).entity;
        }
        return null;
    }

    @Override
    public BaseParser<T> createParser() {
        return new BaseParser<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                response.setSuccess(HomeItemStore.isSuccess(body));
                return (List<T>) HomeItemStore.parseList(body, getEntityClass());
            }
        };
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        final ApiType api = getConfig();
        if (method != HttpSender.POST) {
            String url = ApiManager.getInstance().getUrl(api);
            return url == null ? null : new RemoteRequest(url, method);
        }
        String url = ApiManager.getInstance().getPostUrl(api);
        return url == null ? null : new RemoteRequest(url, method) {
            @Override
            public Map<String, String> getParams() {
                return ApiManager.getInstance().buildParams(api);
            }
        };
    }

    @Override
    public UrlProvider createUrlProvider() {
        return null;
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
