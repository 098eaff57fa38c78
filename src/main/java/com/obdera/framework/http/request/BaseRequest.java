package com.obdera.framework.http.request;

import android.net.Uri;

import com.android.volley.Request;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request for a list of T. execute() answers from the local source when it has data;
 * otherwise it sends the remote request, parses the body with the parser and hands the result
 * to the callback on the main thread. A cache source keeps good bodies and answers from them
 * when the server cannot be reached.
 */
public abstract class BaseRequest<T> {

    private final ApiType type;
    protected RequestParams requestParams;
    protected ResponseCallback<T> callback;
    private final Map<String, String> params = new HashMap<>();
    private Request<?> running;

    public BaseRequest(ApiType type, ResponseCallback<T> callback) {
        this.type = type;
        this.requestParams = type instanceof RequestParams ? (RequestParams) type : null;
        this.callback = callback;
    }

    public abstract RemoteRequest getRemoteRequest();

    public abstract LocalSource<T> getLocalSource();

    public abstract CacheSource getCacheSource();

    public abstract BaseParser<T> getParser();

    /** The parameters of the call; those put here are sent with the remote request's own. */
    public Map<String, String> getParams() {
        return params;
    }

    public void setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    /** The interface this request calls; what the response's getRequestType() answers. */
    public ApiType getRequestType() {
        return type;
    }

    public boolean isRunning() {
        return running != null;
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public void execute() {
        execute(true, true);
    }

    /**
     * Answers from the local source if useLocal and it has data, else from the server if
     * useRemote, else from what the cache kept.
     */
    protected void execute(boolean useLocal, boolean useRemote) {
        cancel();
        LocalSource<T> local = useLocal ? getLocalSource() : null;
        if (local != null) {
            List<T> list = local.load();
            if (list != null && !list.isEmpty()) {
                ApiResponse<T> response = newResponse(1);
                response.setData(list);
                response.setSuccess(true);
                deliver(response);
                return;
            }
        }
        RemoteRequest remote = getRemoteRequest();
        if (remote == null || remote.getUrl() == null) {
            deliver(failure("no address for this request"));
            return;
        }
        // the values kept on the request type (shared by all its requests) give way to this request's own
        Map<String, String> own = type == null ? null : type.getParams();
        Map<String, String> form = new HashMap<>();
        if (own != null) {
            form.putAll(own);
        }
        form.putAll(params);
        if (remote.getMethod() == HttpSender.POST) {
            if (remote.getParams() != null) {
                form.putAll(remote.getParams());
            }
        } else {
            // the URL was built from the interface's parameters: only the others are added
            if (own != null) {
                form.keySet().removeAll(own.keySet());
            }
            form.keySet().removeAll(Uri.parse(remote.getUrl()).getQueryParameterNames());
        }
        final BaseParser<T> parser = getParser();
        final CacheSource cache = getCacheSource();
        final String key = remote.getUrl() + form;
        if (!useRemote) {
            deliverStored(parser, cache, key, "nothing stored for this request");
            return;
        }
        running = HttpSender.send(remote.getMethod(), remote.getUrl(), form,
                new HttpSender.Handler<ApiResponse<T>>() {
                    @Override
                    public ApiResponse<T> parse(String body) throws Exception {
                        ApiResponse<T> response = parseBody(parser, body, 0);
                        if (cache != null && response.isSuccess()) {
                            cache.put(key, body);
                        }
                        return response;
                    }

                    @Override
                    public void onResult(ApiResponse<T> response) {
                        running = null;
                        deliver(response);
                    }

                    @Override
                    public void onError(String message) {
                        running = null;
                        deliverStored(parser, cache, key, message);
                    }
                });
    }

    /** Answers from the body the cache kept for key, or with the failure message. */
    private void deliverStored(BaseParser<T> parser, CacheSource cache, String key, String message) {
        String body = cache == null ? null : cache.get(key);
        if (body != null) {
            try {
                deliver(parseBody(parser, body, 1));
                return;
            } catch (RuntimeException e) {
                message = e.toString();
            }
        }
        deliver(failure(message));
    }

    private ApiResponse<T> newResponse(int type) {
        ApiResponse<T> response = new ApiResponse<>(type);
        response.setRequestType(getRequestType());
        response.setRequest(this);
        return response;
    }

    private ApiResponse<T> parseBody(BaseParser<T> parser, String body, int type) {
        ApiResponse<T> response = newResponse(type);
        if (parser == null) {
            response.setSuccess(body != null && body.length() > 0);
            return response;
        }
        parser.setRequest(this);
        List<T> list = parser.parseResponse(response, body);
        response.setData(list);
        if (!response.isSuccess() && list != null && !list.isEmpty()) {
            response.setSuccess(true);
        }
        return response;
    }

    private ApiResponse<T> failure(String message) {
        ApiResponse<T> response = newResponse(0);
        response.setSuccess(false);
        response.setMessage(message);
        return response;
    }

    private void deliver(ApiResponse<T> response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
