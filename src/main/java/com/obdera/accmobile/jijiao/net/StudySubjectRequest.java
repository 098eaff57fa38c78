/*
 * Fetches the subjects the current user has signed up for, caches them per uid, and passes them to
 * the callback. getUrl signs the query from stored user preferences. parseNetworkResponse does the
 * parsing, the cache rewrite and the callback, while Volley's delivery step calls an empty
 * handleResult.
 */
package com.obdera.accmobile.jijiao.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AppVersionUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户报名科目
 *
 */
public class StudySubjectRequest extends Request<String> {

    private Context context;
    private ResultCallback<List<NavItem>> callback;
    public StudySubjectRequest(ResultCallback<List<NavItem>> callback,
                               Context context, Response.ErrorListener listener) {
        // The URL comes from getUrl, so the empty string here is not used.
        super(Method.GET, "", listener);
        this.context = context;
        this.callback = callback;
    }

    protected void handleResult(String resultStr) {
    }

    @Override
    protected void deliverResponse(String response) {
        handleResult(response);
    }

    @Override
    public String getUrl() {
        String uid = UserPrefs.getUid();
        Map<String, String> params = new HashMap<>();
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = UserPrefs.getAgentId();
        String version = AppVersionUtil.getVersionName(context);
        // When no agent id is stored, the configured default is used, so pkey and the agentID
        // parameter carry the same value.
        if (agentId == null) {
            agentId = AppConfig.getInstance().getDefaultAgentId();
        }
        // pkey hashes a fixed prefix followed by agent id, area id, the literal 1, uid, version
        // name and time, with no separators. For example, agent 20, area 3, uid 77 and version 1.2
        // give the prefix, then "2031771.2", then the time text. A null area id or uid is joined
        // as "null".
        String pkey = Md5Util.md5("YOUR_PKEY_SALT" + agentId  +UserPrefs.getAreaId()
                + 1 + uid + version+ time);
        params.put("agentID", agentId);
        params.put("areaId",UserPrefs.getAreaId());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("uid", uid);
        params.put("version", version);
        return StringUtil.buildUrl("http://edu-api.example/mobileapi/User/GetUserStudy", params);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String resultStr = "";
        try {
            resultStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject json=new JSONObject(resultStr);
            if(json.optString("code").equals("1")){
                // getJSONArray throws if subjectList is missing, which lands in the JSONException
                // branch. An empty array reports failure and keeps the stored subjects.
                JSONArray array=json.getJSONArray("subjectList");
                if(array.length()>0){
                    // Stored subjects are deleted only once the list is known to be non-empty;
                    // each item is then saved as it is parsed.
                    CourseDao.deleteSubjects(UserPrefs.getUid());
                    List<NavItem> subject=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        JSONObject o=array.getJSONObject(i);
                        NavItem item=new NavItem();
                        // JSON fields map onto NavItem setters as listed here, not by matching
                        // names. For example, studyId goes to subtitle, which the course requests
                        // later send back as studyId.
                        item.setCode(o.optString("endDate"));
                        item.setName(o.optString("showOrder"));
                        item.setSubtitle(o.optString("studyId"));
                        item.setIconUrl(o.optString("studyName"));
                        item.setLinkUrl(o.optString("studyNeed"));
                        item.setSortOrder(o.optString("userProgress"));
                        item.setStatus(o.optString("userStudy"));
                        subject.add(item);
                        CourseDao.saveSubject(UserPrefs.getUid(),item);
                    }
                    callback.onSuccess(subject);
                }else{
                    callback.onFailure();
                }
            }else{
                callback.onFailure();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        } catch (JSONException e) {
            callback.onFailure();
            e.printStackTrace();
        }

        // Success is returned regardless of the callback outcome, so parse problems caught above
        // never reach Volley's error listener.
        return Response.success(resultStr,
                HttpHeaderParser.parseCacheHeaders(response));

    }
}
