package com.obdera.accmobile.home.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 类目列表的请求：不用缓存的结果，连不上服务器时由调用者读本地保存的类目
 */
public class HomeListRequest<T> extends HomeRequest<T> {

    public HomeListRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }
}
