/*
 * Runs once to register this device for pushes. On creation, if there is a network and a logged-in
 * user, it fetches the user's tag list from the server. It then adds a version-code tag, registers
 * the uid as alias with the tags, sets the allowed push hours and stops itself. A failed request
 * still registers the alias with only the version tag. Without a network or a login it stops at
 * once.
 */
package com.obdera.accmobile.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.VersionUtil;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.UrlUtil;
import com.obdera.jpush.manager.PushManager2;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送后台服务
 *
 */
public class JpushService extends Service {

    /**
     * Created per fetch and stopped in onDestroy, so no callback runs after the service has
     * stopped.
     */
    private RequestQueue requestQueue;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 判断网络状态及是否是登录状态，真则申请极光TAGS
        if (NetUtil.isNetworkAvailable(getApplicationContext()) && AppState.isLoggedIn()) {
            fetchTags(AppState.getUid());
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * 解析Tags接口
     */
    public static Set<String> parseTags(String json) {
        Set<String> tagset = new HashSet<String>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing code defaults to 0, so only an explicit 1 yields tags. Otherwise the set
            // comes back empty.
            int code = object.optInt("code", 0);
            if (code == 1) {
                JSONArray jsonArray = object.optJSONArray("tags");
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            // Each element must be a JSON string; a number would throw
                            // ClassCastException, which is not caught here. Blank entries are
                            // dropped but kept untrimmed, e.g. ["a"," ","b "] gives {"a","b "}.
                            String val = (String) jsonArray.get(i);
                            if (!TextUtils.isEmpty(val.trim())) {
                                tagset.add(val);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tagset;
    }

    /**
     * 接收窗口
     */
    private void applyPushWindow() {
        // A limited setting allows pushes from 8 to 22; otherwise the window spans 0 to 23.
        if (AppPreferences.getInstance().isPushTimeLimited()) {
            // 接受推送的时间段 8:00-22:00
            PushManager2.getInstance().setPushTime(getApplicationContext(), 8, 22);
        } else {
            // 取消该功能。
            // 控制台中的推送将立即发送给用户。哪怕是在用户的【夜间禁止打扰】选项中。
            PushManager2.getInstance().setPushTime(getApplicationContext(), 0, 23);
        }

    }

    /**
     * 上传标签
     */
    private void uploadTags(Set<String> tagsSet) {
        // 添加版本号标签信息
        if (tagsSet != null) {
            // The caller's set is changed in place; for version code 42 it gains "VersionCode_42".
            tagsSet.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            PushManager2.getInstance().setAliasAndTags(getApplicationContext(), AppState.getUid(), tagsSet);
        } else {
            Set<String> set = new HashSet<String>();
            set.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            PushManager2.getInstance().setAliasAndTags(getApplicationContext(), AppState.getUid(), set);
        }
        // 配置接收窗口
        applyPushWindow();
    }

    /**
     * 获取TAGS
     */
    private void fetchTags(String uid) {
        String url = AppConfig.getInstance().getProperties().getProperty("courseapi") + AppConfig.getInstance().getProperties().getProperty("GET_PUSH_TAGS");
        Map<String, String> params = new HashMap<>();

        String time = DateUtil.format(new Date());
        // The hash order here is uid, time, PERSONAL_KEY3 and then the ltime key.
        String pkey = HashUtil.hash(uid + time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + AppPreferences.getInstance().getLtimeKey());

        params.put("ltime", AppPreferences.getInstance().getLtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("userID", uid);
        params.put("time", time);
        params.put("version", PackageUtil.getVersionName(getApplicationContext()));

        String urlRequest = UrlUtil.appendParams(url, params);
        // 只记录不含签名参数的地址
        Log.v("jpush", url);

        StringRequest request = new StringRequest(urlRequest, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An empty reply stops the service without registering alias or tags, unlike the
                // error path.
                if (TextUtils.isEmpty(response) || response == null) {
                    stopSelf();
                    return;
                }
                Log.v("jpush", response);
                Set<String> set = parseTags(response);
                uploadTags(set);
                Log.v("jpush", "jpush service over");
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("jpush", error.toString());
                Set<String> set = new HashSet<>();
                // On a network error the alias is still set, with a set holding only the version
                // tag.
                uploadTags(set);
                stopSelf();
            }
        });

        // The reply callbacks call stopSelf, so onDestroy then stops this queue.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
}
