package com.obdera.framework.http.request;

import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.cache.RequestCache;
import com.obdera.framework.http.request.core.ResponseParser;
import com.obdera.framework.http.request.data.DataLoader;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.request.RequestCallback;

/**
 * A request whose parts (HTTP request, local data, cache, parser) subclasses create.
 */
public abstract class RequestFactory<T> extends BaseRequest<T> {

    public RequestFactory(RequestParams requestParams, RequestCallback<T> callback) {
        super(requestParams, callback);
    }

    public abstract DataLoader<T> createDataLoader();

    public abstract RequestCache createCache();

    public abstract ResponseParser<T> createParser();

    public abstract com.obdera.framework.http.request.core.BaseRequest createRequest();

    @Override
    public RemoteRequest getRemoteRequest() {
        return createRequest();
    }

    @Override
    public LocalSource<T> getLocalSource() {
        return createDataLoader();
    }

    @Override
    public CacheSource getCacheSource() {
        return createCache();
    }

    @Override
    public ResponseParser<T> getParser() {
        return createParser();
    }
}
