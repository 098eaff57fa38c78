/*
 * Uploads locally stored lesson history to the course server through a Volley request signed with
 * an MD5 pkey. uploadStudyHistory reads the buy records for the current server URL and passes them
 * to uploadHistory. uploadHistory builds the URL from config properties, fills the form parameters
 * and queues the request under the SYNC tag. A reply whose code is "1" clears the stored history,
 * and failures are only logged.
 */
package com.obdera.accmobile.player.sync;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.BuyRecordDao;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryUploader {

    private Context context;
    /**
     * Loaded once in the constructor, it supplies the API base, the interface path and
     * PERSONAL_KEY3.
     */
    private Properties properties;

    public HistoryUploader(Context context) {
        this.context = context;
        properties = ConfigManager.getInstance().getProperties();
    }

    /**
     * 提交所有播放记录
     */
    public void uploadStudyHistory() {
        List<Lesson> buyRecords = BuyRecordDao.getBuyRecords(AppState.getServerUrl());
        // A null or empty list only logs and sends nothing.
        if (buyRecords != null && buyRecords.size() > 0)
            uploadHistory(buyRecords);
        else {
            Logger.info("SYNC", "没有听课数据");
        }
    }

    /**
     * 向服务器提交学习历史
     */
    public void uploadHistory(final List<Lesson> lessons) {
        String commonAPI = properties.getProperty("courseapi");
        String COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE = properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
        // This is plain concatenation, so the base must end where the interface path begins, and a
        // missing property becomes the text "null" in the URL.
        String url = commonAPI + COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE;

        StringRequestWithBody stringRequest = new StringRequestWithBody(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String res) {
                Logger.info("TAG", "学习纪录提交成功\n");
                if (StringUtil.isNotEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        String errorID = json.getString("code");
                        // Only code "1" clears the stored history; any other code, an empty body
                        // or a parse error keeps it.
                        if ("1".equals(errorID)) {
                            BuyRecordDao.clearHistory();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("SYNC", "学习纪录提交失败" + error.toString());

            }
        });

        try {
            Map<String, String> params = stringRequest.getParams();
            String curTime = DateUtil.format(new Date());
            String ltime = AppPreferences.getInstance().getLastSyncTime();

            String key = AppPreferences.getInstance().getSignKey();
            String buyRecordString = BuyRecordDao.toHistoryJson(lessons);
            String version = DeviceUtil.getVersionName(context);

            // The hash input order is history, "1", version, time, sign key and PERSONAL_KEY3, and
            // these match the history, platformSource, version and time params put below, so
            // changing any of those params means changing this line too.
            String pkey = Md5Util.getMd5(buyRecordString + "1" + version + curTime + key + properties.getProperty("PERSONAL_KEY3"));

            params.put("pkey", pkey );
            params.put("ltime", ltime);
            params.put("time", curTime);
            params.put("history", buyRecordString);
            params.put("platformSource", "1");
            params.put("version", version);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        BaseApplication.getInstance().addRequest(stringRequest, "SYNC");
    }

}
