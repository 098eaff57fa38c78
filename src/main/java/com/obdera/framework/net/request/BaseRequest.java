package com.obdera.framework.net.request;

import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * A request for a list of T built from a server interface (api): subclasses give its address,
 * parser, local source and cache. GET unless method is set to POST (1).
 */
public abstract class BaseRequest<T> extends com.obdera.framework.http.request.BaseRequest<T> {

    protected RequestParams api;
    protected int method = HttpSender.GET;

    public BaseRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
        this.api = api instanceof RequestParams ? (RequestParams) api : null;
    }

    public abstract BaseParser<T> createParser();

    public abstract UrlProvider createUrlProvider();

    public abstract com.obdera.framework.net.request.local.LocalSource<T> createLocalSource();

    public abstract CacheHandler createCacheHandler();

    /** The interface this request calls, with its parameters. */
    public ApiType getConfig() {
        return getRequestType();
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        UrlProvider provider = createUrlProvider();
        return provider == null ? null : new RemoteRequest(provider.getUrl(), method);
    }

    @Override
    public LocalSource<T> getLocalSource() {
        return createLocalSource();
    }

    @Override
    public CacheSource getCacheSource() {
        return createCacheHandler();
    }

    @Override
    public BaseParser<T> getParser() {
        return createParser();
    }
}
