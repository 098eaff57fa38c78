package com.obdera.accmobile.course.net.request;

import com.obdera.accmobile.course.parser.ResponseParser;
import com.obdera.accmobile.course.request.ModeRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.network.request.Request2;

/**
 * The errata list of a subject (CourseApiPath.GET_ERRATA_LIST), parsed by ResponseParser; mode 0
 * sends the parameters in the query, any other in the body (as ModeRequest).
 */
public class ErrataListRequest<T> extends Request2<T> {

    private final ModeRequest<T> mode;

    public ErrataListRequest(RequestParams params, int mode) {
        super(params, null);
        this.mode = new ModeRequest<>((com.obdera.framework.http.params.RequestParams) params, null, mode);
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        return mode.getRemoteRequest();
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
        return new ResponseParser<>();
    }
}
