package com.obdera.framework.network.request;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.Map;

/**
 * A request for a list of T whose callback may be set after it is built. Load type 0 asks the
 * server, 1 the local source; by default the local source first, then the server.
 */
public abstract class Request2<T> extends BaseRequest<T> {

    private int[] loadTypes = {1, 0};

    public Request2(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    public Map<String, String> params() {
        return getParams();
    }

    public void setLoadTypes(int[] loadTypes) {
        this.loadTypes = loadTypes;
    }

    @Override
    public void execute() {
        boolean local = false;
        boolean remote = false;
        for (int type : loadTypes) {
            local |= type == 1;
            remote |= type == 0;
        }
        execute(local, remote);
    }

    public void send() {
        execute();
    }

    public void load() {
        execute();
    }
}
