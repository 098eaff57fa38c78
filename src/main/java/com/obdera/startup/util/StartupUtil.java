package com.obdera.startup.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.startup.task.StartupLoader;

/**
 * 启动统计：上报应用启动和页面访问（"STARTUP_REPORT_URL"），没有配置地址时不上报
 */
public class StartupUtil {

    private static final String TAG = "StartupUtil";

    /** 上报应用启动 */
    public static void report(Context context, String platformSource) {
        send(context, platformSource, "launch", null);
    }

    /** 上报进入页面，页面名为界面的类名 */
    public static void trackPage(Context context, String platformSource) {
        send(context, platformSource, "page", context.getClass().getSimpleName());
    }

    private static void send(Context context, String platformSource, String action, String page) {
        String url = ConfigManager.getInstance().getProperties().getProperty("STARTUP_REPORT_URL");
        if (url == null || url.length() == 0) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("action", action)
                .appendQueryParameter("platformSource", platformSource);
        String version = StartupLoader.versionName(context.getApplicationContext());
        if (version != null) {
            builder.appendQueryParameter("version", version);
        }
        if (page != null) {
            builder.appendQueryParameter("page", page);
        }
        StringRequest request = new StringRequest(Request.Method.GET, builder.build().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug(TAG, "上报成功: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "上报失败: " + error);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
