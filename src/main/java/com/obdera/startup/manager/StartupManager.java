package com.obdera.startup.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后定时向服务器查询当前会话状态（"WATCHDOG_URL"，参数uid和本次登录的sid），
 * 按返回的code发出踢号/会话过期/警告广播，由KickReceiver处理：
 * "-1" 账号在别处登录（踢号，消息为服务器的msg），"-2" 会话过期（SIDOVERTIME），"-3" 警告。
 */
public class StartupManager {

    public static final String ACTION_KICK = "android.intent.action.BRAOADCAST_ACTION_KICK";
    public static final String ACTION_WARNING = "android.intent.action.BRAOADCAST_ACTION_WARNING";

    private static final String TAG = "StartupManager";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 2 * 60 * 1000L;
    private String uid;
    private String sid;
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (running) {
                requestStatus();
                handler.postDelayed(this, interval);
            }
        }
    };

    /** 恢复上次保存的启动信息：登录用户的uid（为空表示未登录） */
    public void init(String startupInfo) {
        this.uid = startupInfo;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** 本次登录的会话id：另一次登录换了会话时，服务器据此回答被踢 */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /** 开始定时查询，第一次查询在一个间隔之后 */
    public void start() {
        handler.removeCallbacks(check);
        running = true;
        handler.postDelayed(check, interval);
    }

    /** 停止查询 */
    public void shutdown() {
        running = false;
        handler.removeCallbacks(check);
    }

    /** 停止查询并清除用户 */
    public void release() {
        shutdown();
        uid = null;
    }

    private void requestStatus() {
        String url = ConfigManager.getInstance().getProperties().getProperty("WATCHDOG_URL");
        if (url == null || url.length() == 0 || uid == null || uid.length() == 0) {
            return;
        }
        url = Uri.parse(url).buildUpon().appendQueryParameter("uid", uid)
                .appendQueryParameter("sid", sid == null ? "" : sid).build().toString();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleStatus(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "会话状态查询失败: " + error);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private void handleStatus(String response) {
        if (!running) {
            return;
        }
        String code;
        String msg;
        try {
            JSONObject json = new JSONObject(response);
            code = json.optString("code");
            msg = json.optString("msg");
        } catch (JSONException e) {
            Logger.error(TAG, "会话状态解析失败: " + response);
            return;
        }
        if ("-1".equals(code)) {
            shutdown();
            broadcast(ACTION_KICK, msg.length() == 0 ? "您的账号已在其他设备登录" : msg);
        } else if ("-2".equals(code)) {
            broadcast(ACTION_KICK, "SIDOVERTIME");
        } else if ("-3".equals(code)) {
            broadcast(ACTION_WARNING, msg);
        }
    }

    private void broadcast(String action, String message) {
        Context context = BaseApplication.appContext;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("pakagename", context.getPackageName());
        intent.putExtra("WatchDog_message", message);
        context.sendBroadcast(intent);
    }
}
