package com.obdera.framework.net;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.BaseVolleyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends one request through the application's Volley queue. The body is parsed on the network
 * thread; the result or the error reaches the handler on the main thread.
 */
public final class HttpSender {

    public static final int GET = 0;
    public static final int POST = 1;
    private static final int TIMEOUT_MS = 15000;

    public interface Handler<R> {
        R parse(String body) throws Exception;

        void onResult(R result);

        void onError(String message);
    }

    private HttpSender() {
    }

    public static <R> Request<R> send(int method, String url, final Map<String, String> params,
            final Handler<R> handler) {
        final boolean post = method == POST;
        Request<R> request = new Request<R>(post ? Request.Method.POST : Request.Method.GET,
                post ? url : appendQuery(url, params), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onError(describe(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return post ? params : null;
            }

            @Override
            protected Response<R> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(handler.parse(bodyOf(response)),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(R result) {
                handler.onResult(result);
            }
        };
        // no retry: a POST must not reach the server twice
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
        return request;
    }

    private static String bodyOf(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    private static String appendQuery(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    private static String describe(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "network unavailable";
        }
        if (error instanceof TimeoutError) {
            return "request timed out";
        }
        if (error instanceof ParseError) {
            return "unreadable response: " + error.getCause();
        }
        if (error instanceof ServerError && error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }
}
