/*
 * Fetches the chapters and lessons of one subject the current user studies, stores them in the
 * user's course cache, and passes them to the callback. It follows the same steps as
 * AreaCourseRequest, but keys the cache by uid instead of area, signs the query with the uid, and
 * also keeps each lesson's userStudy value. getUrl builds the signed address. parseNetworkResponse
 * parses, rewrites the cache and calls the callback on Volley's worker thread, and Volley's
 * delivery step ends in an empty handleResult.
 */
package com.obdera.accmobile.jijiao.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppVersionUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据科目获取课程
 *
 */
public class UserStudyCourseRequest extends Request<String> {

    private ResultCallback<ArrayList<LessonChapter>> callback;
    /**
     * Only getSubtitle is read, as the study id for the query and the cache.
     */
    private NavItem studyInfo;
    private Context context;

    public UserStudyCourseRequest(Context context,
                                  NavItem studyInfo,
                                  ResultCallback<ArrayList<LessonChapter>> callback,
                                  Response.ErrorListener listener) {
        // This URL is ignored; Volley obtains the address from getUrl.
        super(Method.GET, "", listener);
        this.context = context;
        this.studyInfo = studyInfo;
        this.callback = callback;
    }

    /**
     * Empty: the chapters were already handed to the callback during parsing.
     */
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
        // Each call takes a new timestamp, so pkey and the URL change whenever Volley asks for the
        // URL again in a later second.
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String agentId = UserPrefs.getAgentId();
        String version = AppVersionUtil.getVersionName(context);
        // Falls back to the configured default agent id when none is stored.
        if (agentId == null) {
            agentId = AppConfig.getInstance().getDefaultAgentId();
        }
        // pkey is the MD5 of a fixed prefix plus agent id, area id, study id, uid, version name
        // and time, joined without separators. For example, agent 20, area 3, study 7, uid 77 and
        // version 1.2 hash the prefix, then "2037771.2", then the time text.
        String pkey = Md5Util.md5("YOUR_PKEY_SALT" + agentId + UserPrefs.getAreaId()
                + studyInfo.getSubtitle() + uid + version + time);
        params.put("agentID", agentId);
        params.put("areaId", UserPrefs.getAreaId());
        params.put("studyId", studyInfo.getSubtitle());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("uid", uid);
        params.put("version", version);
        String url = StringUtil.buildUrl("http://edu-api.example/mobileapi/User/GetUserStudyCourse", params);
        Logger.info("request", url);
        return url;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String resultStr = "";
        try {
            resultStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(resultStr);
            // Success needs code "1" and a courseClass array; anything else, or an unreadable
            // body, goes to onFailure.
            if (json.optString("code").equals("1")) {
                JSONArray array = json.optJSONArray("courseClass");
                if (array != null) {
                    // The user's stored chapters for this subject are cleared before rewriting, so
                    // an empty courseClass array leaves none and reports success with an empty
                    // list.
                    CourseDao.deleteCourseClasses(UserPrefs.getUid(), studyInfo.getSubtitle());
                    ArrayList<LessonChapter> lessonChapters = new ArrayList<>();
                    int size = array.length();
                    JSONObject obj;
                    for (int i = 0; i < size; i++) {
                        obj = array.optJSONObject(i);
                        LessonChapter lessonChapter = new LessonChapter();
                        // title carries classId and is the chapter key for the lesson cache calls;
                        // code carries className.
                        lessonChapter.setTitle(obj.optString("classId", ""));
                        lessonChapter.setCode(obj.optString("className", ""));
                        lessonChapter.setSortOrder(obj.optInt("showOrder"));
                        JSONArray cwareArray = obj.optJSONArray("courseList");
                        ArrayList<LessonItem> lessonItems = new ArrayList<>();
                        // A missing courseList counts as zero lessons, yet the chapter's stored
                        // lessons are still deleted below.
                        int lessonSize = cwareArray == null ? 0 : cwareArray.length();
                        CourseDao.deleteCwares(UserPrefs.getUid(), studyInfo.getSubtitle(), lessonChapter.getTitle());
                        for (int j = 0; j < lessonSize; j++) {
                            obj = cwareArray.optJSONObject(j);
                            LessonItem lessonItem = new LessonItem();
                            lessonItem.setTeacher(obj.optString("cwId", ""));
                            lessonItem.setDescription(obj.optString("cwareID", ""));
                            lessonItem.setImageUrl(obj.optString("pathurl", ""));
                            lessonItem.setChapterId(obj.optString("pointOpenMode", ""));
                            lessonItem.setDuration(obj.optString("courseName", ""));
                            lessonItem.setVideoUrl(obj.optString("mobileopen", ""));
                            lessonItem.setCoverUrl(obj.optString("courseHour", ""));
                            // userStudy is kept in pageUrl, a field that AreaCourseRequest leaves
                            // unset.
                            lessonItem.setPageUrl(obj.optString("userStudy",""));
                            lessonItem.setSortOrder(obj.optInt("showOrder"));
                            lessonItems.add(lessonItem);
                            // Lessons are saved one by one as they are built, and each chapter is
                            // saved after its lessons.
                            CourseDao.saveCware(UserPrefs.getUid(),
                                    studyInfo.getSubtitle(), lessonChapter.getTitle(),
                                    lessonItem);
                        }
                        lessonChapter.setLessons(lessonItems);
                        lessonChapters.add(lessonChapter);
                        CourseDao.saveCourseClass(UserPrefs.getUid(),
                                studyInfo.getSubtitle(), lessonChapter);
                    }
                    callback.onSuccess(lessonChapters);
                } else {
                    callback.onFailure();
                }
            } else {
                callback.onFailure();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        } catch (JSONException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        // The result is success even after onFailure, so parse problems caught above never reach
        // the error listener.
        return Response.success(resultStr,
                HttpHeaderParser.parseCacheHeaders(response));

    }
}
