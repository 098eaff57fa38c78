package com.obdera.accmobile.jijiao.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's study history of a subject from the server ("JIJIAO_API" + "JIJIAO_HISTORY"):
 * {"code":"1","historyList":[{cwId, cwareName, studyTime (minutes), lastTime}]}. The list replaces
 * the stored history of the subject.
 */
public class HistoryRecordsRequest extends Request<ArrayList<LessonItem>> {

    private final ResultCallback<ArrayList<LessonItem>> callback;
    private final String studyId;

    public HistoryRecordsRequest(Context context, NavItem subject, ResultCallback<ArrayList<LessonItem>> callback,
                                 Response.ErrorListener errorListener) {
        super(Method.GET, buildUrl(subject), errorListener);
        this.callback = callback;
        this.studyId = subject == null ? "" : subject.getSubtitle();
    }

    private static String buildUrl(NavItem subject) {
        ConfigManager config = ConfigManager.getInstance();
        return Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_HISTORY")).buildUpon()
                .appendQueryParameter("studyID", subject == null ? "" : subject.getSubtitle())
                .appendQueryParameter("uid", UserPrefs.getUid())
                .appendQueryParameter("platformSource", "1")
                .build().toString();
    }

    @Override
    protected Response<ArrayList<LessonItem>> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            if (!"1".equals(json.optString("code"))) {
                return Response.error(new ParseError(response));
            }
            String uid = UserPrefs.getUid();
            CourseDao.deleteHistory(uid, studyId);
            ArrayList<LessonItem> records = new ArrayList<>();
            JSONArray list = json.optJSONArray("historyList");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                LessonItem item = new LessonItem();
                item.setCwId(o.optString("cwId"));
                item.setCwareName(o.optString("cwareName"));
                item.setStudyTime(o.optString("studyTime", "0"));
                item.setLastTime(o.optString("lastTime"));
                item.setSortOrder(i);
                CourseDao.saveHistory(uid, studyId, item);
                records.add(item);
            }
            return Response.success(records, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayList<LessonItem> records) {
        if (callback != null) {
            callback.onSuccess(records);
        }
    }
}
