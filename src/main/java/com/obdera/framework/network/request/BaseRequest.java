package com.obdera.framework.network.request;

import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.cache.RequestCache;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.network.params.RequestParams;
import com.obdera.framework.network.request.core.BaseHttpRequest;
import com.obdera.framework.network.request.core.BaseParser;
import com.obdera.framework.network.request.encoder.BodyEncoder;

import java.util.Map;

/**
 * A request for a list of T to the interface urlType: subclasses give its HTTP request, body
 * encoder, cache and parser.
 */
public abstract class BaseRequest<T> extends com.obdera.framework.http.request.BaseRequest<T> {

    protected RequestParams urlType;

    public BaseRequest(RequestParams urlType, RequestListener<T> listener) {
        super(urlType, listener);
        this.urlType = urlType;
    }

    public abstract BaseHttpRequest createRequest();

    public abstract BodyEncoder<T> createBodyEncoder();

    public abstract RequestCache createCache();

    public abstract BaseParser<T> createParser();

    @Override
    public RemoteRequest getRemoteRequest() {
        final BaseHttpRequest request = createRequest();
        final BodyEncoder<T> encoder = createBodyEncoder();
        if (request == null || encoder == null) {
            return request;
        }
        return new RemoteRequest(request.getUrl(), request.getMethod()) {
            @Override
            public Map<String, String> getParams() {
                return encoder.encode(request.getParams());
            }
        };
    }

    @Override
    public LocalSource<T> getLocalSource() {
        return null;
    }

    @Override
    public CacheSource getCacheSource() {
        return createCache();
    }

    @Override
    public BaseParser<T> getParser() {
        return createParser();
    }
}
