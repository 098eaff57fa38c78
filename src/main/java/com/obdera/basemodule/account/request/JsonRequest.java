package com.obdera.basemodule.account.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.basemodule.account.api.ApiClient;
import com.obdera.framework.http.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 按接口类型请求，参数作为表单提交，结果以字符串（JSON文本）交给listener
 */
public class JsonRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Map<String, String> params;

    public JsonRequest(int method, ApiClient client, RequestParams requestParams,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, client.getRequestUrl(requestParams), errorListener);
        this.listener = listener;
        this.params = requestParams.getParams();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
