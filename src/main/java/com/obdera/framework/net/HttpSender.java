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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /**
     * Synchronous form POST on the calling thread: UTF-8 x-www-form-urlencoded body (null values
     * sent empty), 15 s timeouts, answer read as UTF-8. An HTTP error surfaces as the IOException
     * of reading the answer.
     */
    public static String postForm(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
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
