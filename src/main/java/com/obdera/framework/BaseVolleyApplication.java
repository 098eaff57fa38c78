package com.obdera.framework;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 持有全局 Context 与 Volley 请求队列的 Application 基类
 */
public class BaseVolleyApplication extends Application {
    public static final String TAG = "VolleyPatterns";

    public static Context context;
    public static Context appContext;
    private static BaseVolleyApplication sInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appContext = getApplicationContext();
        context = appContext;
    }

    public static BaseVolleyApplication getInstance() {
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void addToRequestQueue(Request request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void addToRequestQueue(Request request) {
        addToRequestQueue(request, TAG);
    }

    public void addRequest(Request request) {
        addToRequestQueue(request);
    }
}
