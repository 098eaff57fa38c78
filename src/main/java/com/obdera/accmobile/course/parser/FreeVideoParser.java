/*
 * Parses a free-video list response into CourseWare objects and caches the raw response text.
 * parse saves the body through CourseDataHelper.saveFreeVideoData under the request's "disID"
 * before parsing. parseFreeVideos is static, so it can parse that cached text later without a
 * parser instance. Each "freeVideoList" entry becomes a CourseWare, and its "creattime" object,
 * when present, is copied field by field into a WareExtra.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.entity.WareExtra;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.remote.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeVideoParser extends
        BaseParser<CourseWare> {
    @Override
    public List<CourseWare> parse(ApiResponse<CourseWare> response,
                                  String httpString) {
        try {
            // The raw text is cached whether or not its code is "1", and a failure while caching
            // does not stop parsing.
            String disID = response.getRequest().getParams().get("disID");
            // A null or empty "disID" skips caching.
            if (disID != null && disID.length() != 0) {
                CourseDataHelper.saveFreeVideoData(disID, httpString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseFreeVideos(httpString);
    }

    public static List<CourseWare> parseFreeVideos(String httpString) {
        try {
            JSONObject jo = new JSONObject(httpString);
            // Any code other than "1" returns null. Invalid JSON, a missing "code" or
            // "freeVideoList", or a failing entry also ends in null through the catch, so a caller
            // gets either a full list or null.
            if ("1".equals(jo.getString("code"))) {
                List<CourseWare> courseWareList = new ArrayList<CourseWare>();
                JSONArray freeVideoList = jo.getJSONArray("freeVideoList");
                if (freeVideoList != null) {
                    int length = freeVideoList.length();
                    CourseWare courseWare = null;
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject =freeVideoList.getJSONObject(i);
                        courseWare = new CourseWare();
                        // The stored fields do not follow the key names; for example, "courseID"
                        // goes to setWareSummary and "url" to setWareRating. Missing keys become
                        // "".
                        courseWare.setWareId(jsonObject.optString("id", ""));
                        courseWare.setWareName(jsonObject.optString("title", ""));
                        courseWare.setWareSummary(jsonObject.optString("courseID",""));
                        courseWare.setWareImage(jsonObject.optString("subtitle",""));
                        courseWare.setWareUrl(jsonObject.optString("image",""));
                        courseWare.setWareTeacher(jsonObject.optString("year",""));
                        courseWare.setWareLevel(jsonObject.optString("praise",""));
                        courseWare.setWareStatus(jsonObject.optString("rowNum",""));
                        courseWare.setWareDuration(jsonObject.optString("pageview",""));
                        courseWare.setWareRating(jsonObject.optString("url",""));
                        courseWare.setWareCategory(jsonObject.optString("brief"));
                        courseWare.setWareTag(jsonObject.optString("abstract"));

                        // Entries without a "creattime" object get no WareExtra.
                        JSONObject jobj=jsonObject.optJSONObject("creattime");
                        if (jobj != null) {
                            WareExtra wareExtra=new WareExtra();
                            wareExtra.setSourceUrl(jobj.optString("date",""));
                            wareExtra.setSourceName(jobj.optString("day",""));
                            wareExtra.setSourceType(jobj.optString("hours",""));
                            wareExtra.setSourceId(jobj.optString("minutes",""));
                            wareExtra.setSourceDesc(jobj.optString("month",""));
                            wareExtra.setSourceCover(jobj.optString("nanos",""));
                            wareExtra.setSourceTime(jobj.optString("seconds",""));
                            wareExtra.setSourceAuthor(jobj.optString("time",""));
                            wareExtra.setSourceLevel(jobj.optString("timezoneOffset",""));
                            wareExtra.setSourceTag(jobj.optString("year",""));
                            courseWare.setExtra(wareExtra);
                        }
                        courseWareList.add(courseWare);
                    }
                }
                return courseWareList;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
