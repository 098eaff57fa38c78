package com.obdera.accmobile.app.allcatch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.platform.util.PlatformUtil;
import com.obdera.accmobile.app.allcatch.db.AllCatchDao;
import com.obdera.accmobile.app.allcatch.bean.AllCatchCommon;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.bean.AllCatchToJson;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.IdentifierUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时上传全局捕捉数据的服务
 */
public class UpLoadAllCatchDataService extends Service {
    /**
     * A single Timer drives the periodic upload check. The uploading flag blocks a second request
     * while one is in flight, and the json field holds the payload until Volley asks for the
     * request parameters.
     */
    private Timer timer;
    private boolean uploading;
    private int taskCount;
    private String json;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancel any earlier timer first, so repeated start commands leave one upload schedule
        // running, not several.
        if (timer != null) timer.cancel();
        timer = new Timer();
        scheduleUpload();
        return super.onStartCommand(intent, 1, startId);
    }

    private void scheduleUpload() {
        // The first check runs 5000 ms after the service starts, then every 120000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {

                    taskCount++;
                    Logger.log("注入：", "第" + taskCount + "次任务,数据：" + AllCatchDao.getCount() + "条");
                    if (NetworkUtil.isConnected(getApplicationContext())) {
                        // Upload only when at least 50 records are stored and no earlier request
                        // is pending. Both listeners clear uploading, so the next tick can try
                        // again.
                        if (AllCatchDao.getCount() >= 50 && !uploading) {
                            // This must be set before the request is queued, because getParams
                            // reads the field only when Volley sends the request.
                            json = buildJson(getApplicationContext());
                            uploading = true;
                            RequestQueue queue = BaseVolleyApplication.getInstance().getRequestQueue();
                            String uploadUrl = ConfigManager.getInstance().getProperties().getProperty("ALLCATCH");
                            StringRequest request = new StringRequest(Request.Method.POST, uploadUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Logger.log("注入：", "数据上传成功，更改上传状态，开始删除数据库");
                                    // Stored rows are deleted only after a successful response. On
                                    // failure they stay and are sent again on a later tick.
                                    AllCatchDao.deleteBatch();
                                    uploading = false;
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Logger.log("注入：", "数据上传失败，更改上传状态");
                                    uploading = false;
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    // The same timestamp goes into both pkey and time, so the two
                                    // values always match.
                                    long t = System.currentTimeMillis();
                                    String key = Md5Util.md5(t + "YOUR_PKEY_SALT");
                                    map.put("pkey", key);
                                    map.put("time", String.valueOf(t));
                                    map.put("json", json);
                                    return map;
                                }
                            };
                            queue.add(request);

                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps an exception from escaping run(). An uncaught exception
                    // would end the Timer thread and stop all later checks.
                    e.printStackTrace();
                    Logger.log("注入：", "全局捕捉定时上传任务出现异常");
                    Logger.log("注入：", e.toString());
                }
            }
            //每隔2分钟检测一次
        }, 5000L, 120000L);

    }

    /**
     * Builds one payload from the rows returned by queryBatch plus a common block of device and
     * app details. Returns "" if any step throws.
     */
    private String buildJson(Context context) {
        String result = "";
        try {
            List<AllCatchData> pageData = AllCatchDao.queryBatch();
            AllCatchToJson toJson = new AllCatchToJson();//用于输出到json的对象
            AllCatchCommon allCatchCommon = new AllCatchCommon();
            allCatchCommon.setIsJailBreak(false);
            allCatchCommon.setPlatformSource("1");
            allCatchCommon.setDeviceIdentifier(IdentifierUtil.getDeviceIdentifier(context));
            allCatchCommon.setDeviceName(DeviceUtil.getDeviceName());
            allCatchCommon.setPlatform(PlatformUtil.getPlatform());
            allCatchCommon.setSystemVersion(DeviceUtil.getSystemVersion());
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
            allCatchCommon.setAppVersion(packageInfo.versionName);
            allCatchCommon.setAppIdentifier(IdentifierUtil.getAppIdentifier(context));
            allCatchCommon.setDataVersion("1.0");


            toJson.setList(pageData);
            toJson.setCommon(allCatchCommon);
            Gson gson = new Gson();
            result = gson.toJson(toJson);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", "捕捉数据转化成Json串出现异常");
            Logger.log("注入：", e.toString());
        }
        return result;

    }
}
