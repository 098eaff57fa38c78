/*
 * Parses course-list responses into CourseItem objects and returns them either flat or grouped
 * into CourseGroup lists. parse picks parseCourseList when BaseApplication.domain equals a fixed
 * domain string, and parseGroupedCourses otherwise. Both parsers read the outer "code", URL-decode
 * the "paramValue" string and map each "cwList" entry onto a CourseItem the same way. The grouped
 * variant also collects the distinct "cYearName" values and passes them, with the items, to
 * groupCwareByKey. That static method builds one group per key that has items and sorts the groups
 * by name in descending order.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseGroup;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.codec.UrlUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.remote.BaseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程列表数据解析器，解析课程数据并分组为列表
 */
public class CourseListParser extends BaseParser {
    /**
     * 将课程项按分组键分组，并按分组名倒序排列
     * @param groupTags 分组键
     * @param courseItems 课程项列表
     * @return 分组后的课程组列表
     */
    public static List<CourseGroup> groupCwareByKey(Map<String, String> groupTags,
                                        List<CourseItem> courseItems) {
        // A null or empty tag map or item list skips grouping, so an empty list is returned.
        List<CourseGroup> groupList = new ArrayList<CourseGroup>();
        if (groupTags != null && !groupTags.isEmpty()) {
            if (courseItems != null && !courseItems.isEmpty()) {
                // Iterating a copy-on-write copy lets matched items be removed inside the loop
                // without a ConcurrentModificationException. The for-each sees the snapshot taken
                // when it starts, while later tags see only the items still left. Each item
                // therefore lands in at most one group, and the caller's list is left untouched.
                CopyOnWriteArrayList<CourseItem> cachedCware = new CopyOnWriteArrayList<CourseItem>(courseItems);
                for (Map.Entry<String, String> tagEntry : groupTags.entrySet()) {
                    String tagKey = tagEntry.getKey();
                    CourseGroup group = new CourseGroup();
                    List<CourseItem> groupItems = new ArrayList<CourseItem>();
                    group.setGroupName(tagKey);
                    for (CourseItem item : cachedCware) {
                        // An item matches when its chapter id equals the tag key exactly; an item
                        // whose id matches no key ends up in no group.
                        if (tagKey.equals(item.getChapterId())) {
                            groupItems.add(item);
                            cachedCware.remove(item);
                        }
                    }
                    // Keys with no matching items produce no group.
                    if (!groupItems.isEmpty()) {
                        group.setCourseItems(groupItems);
                        groupList.add(group);
                    }
                }
            }
        }
        // HashMap iteration order is unspecified, so this sort is what fixes the group order;
        // items keep their input order within each group. Example: tags {"A","B"} and items with
        // chapter ids A, B, A, C give group B with item 2, then group A with items 1 and 3, and
        // the C item is dropped.
        Collections.sort(groupList, new Comparator<CourseGroup>() {
            @Override
            public int compare(CourseGroup p1, CourseGroup p2) {
                // Negating compareTo turns the natural string order into descending order; group
                // names must be non-null here.
                return -p1.getGroupName().compareTo(p2.getGroupName());
            }
        });
        return groupList;
    }

    @Override
    public List parse(ApiResponse response, String result) {
        // 根据站点后缀选择平铺列表或分组列表
        boolean isMainSite = "@school.example".equals(BaseApplication.domain);
        // The comparison is on the exact string, so any other domain value, including null, takes
        // the grouped path.
        if (isMainSite) {
            return parseCourseList(result);
        }
        return parseGroupedCourses(result);
    }

    public List<CourseItem> parseCourseList(String result) {
        // The list is created up front, so the method returns an empty list, not null, for empty
        // input, a failure code or a parse error.
        List<CourseItem> courseItems = new ArrayList<CourseItem>();
        String token = AppState.getToken();
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    String retString = jsonObject.optString("paramValue");
                    // The payload sits URL-encoded inside "paramValue" and is decoded before being
                    // parsed as a second JSON document.
                    String decodedJson = UrlUtil.decode(retString);
                    JSONObject rootJson = new JSONObject(decodedJson);

                    String courseId = rootJson.has("courseID") ? rootJson.optString("courseID") : token;
                    if (TextUtils.isEmpty(courseId)) {
                        courseId =AppState.getToken();
                    }
                    // getJSONArray and the getString calls below throw when a key is missing. The
                    // outer catch then ends parsing, and the items added so far are returned.
                    JSONArray cwList = rootJson.getJSONArray("cwList");
                    int cwLength = cwList.length();
                    if (cwLength > 0) {
                        CourseItem cwInfo = null;
                        for (int j = 0; j < cwLength; j++) {
                            cwInfo = new CourseItem();
                            JSONObject cwJson = cwList.getJSONObject(j);
                            String cwID = cwJson.getString("cwID");
                            // Wire keys go into CourseItem setters whose names differ from the
                            // keys. The grouped parser repeats this mapping key for key, so a
                            // change here must be made there too. The "cYearName" value stored as
                            // chapter id is what grouping later matches on.
                            cwInfo.setChapterId(cwJson.getString("cYearName"));
                            cwInfo.setTeacherName(cwID);
                            cwInfo.setSectionId(cwJson.getString("cwareClassName"));
                            cwInfo.setChapterName(cwJson.getString("cwareClassID"));
                            cwInfo.setLessonTitle(cwJson.getString("cwareID"));
                            if (cwJson.has("boardID")) {
                                cwInfo.setNote(cwJson.getString("boardID"));
                            }
                            String cwName = cwJson.optString("cwareName", "");
                            // Html.fromHtml strips markup and resolves entities in the name; if it
                            // throws, the raw name is kept.
                            try {
                                cwName = Html.fromHtml(cwName).toString().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cwInfo.setVideoId(cwName);
                            cwInfo.setNodeName(cwJson.getString("cwareImg"));
                            cwInfo.setVideoName(cwJson.getString("cwareUrl"));
                            cwInfo.setProgress(cwJson.getString("mobileCourseOpen"));
                            String teacherName = cwJson.getString("teacherName");
                            // An empty teacher name is replaced by the fixed default shown.
                            if (TextUtils.isEmpty(teacherName)) {
                                teacherName = "网校名师";
                            }
                            cwInfo.setNodeId(teacherName);
                            cwInfo.setVideoUrl(cwJson.optString("courseOpenExplain", ""));
                            cwInfo.setDownloadUrl(cwJson.optString("prompt", ""));
                            cwInfo.setExtraInfo(cwJson.optString("openTime", ""));
                            cwInfo.setStatusText(cwJson.optString("mobileTitle", ""));
                            // A missing "homeShowYear" defaults to "1" and a missing "specialFlag"
                            // to 1, while the other optional fields default to "".
                            cwInfo.setTagText(cwJson.optString("homeShowYear", "1"));
                            cwInfo.setViewCount(cwJson.optInt("specialFlag", 1));

                            courseItems.add(cwInfo);
                        }
                    }

                } else {
                    String msg = jsonObject.optString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseItems;
    }

    /**
     * Uses the same field mapping as parseCourseList, then groups the items. It always returns a
     * list, which is empty when nothing was parsed or no item has a usable chapter id.
     */
    public List<CourseGroup> parseGroupedCourses(String result) {
        List<CourseGroup> groupTagList = new ArrayList<CourseGroup>();
        Map<String, String> groupTagMap = new HashMap<String, String>();
        List<CourseItem> dataList = new ArrayList<CourseItem>();
        String token = AppState.getToken();
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    String retString = jsonObject.optString("paramValue");
                    String decodedJson = UrlUtil.decode(retString);
                    JSONObject rootJson = new JSONObject(decodedJson);
                    String courseId = rootJson.has("courseID") ? rootJson.optString("courseID") : token;
                    if (TextUtils.isEmpty(courseId)) {
                        courseId =AppState.getToken();
                    }
                    JSONArray cwList = rootJson.getJSONArray("cwList");
                    int cwLength = cwList.length();
                    if (cwLength > 0) {
                        CourseItem cwInfo = null;
                        for (int j = 0; j < cwLength; j++) {
                            cwInfo = new CourseItem();
                            JSONObject cwJson = cwList.getJSONObject(j);
                            String cwID = cwJson.getString("cwID");
                            cwInfo.setChapterId(cwJson.getString("cYearName"));
                            cwInfo.setTeacherName(cwID);
                            cwInfo.setSectionId(cwJson.getString("cwareClassName"));
                            cwInfo.setChapterName(cwJson.getString("cwareClassID"));
                            cwInfo.setLessonTitle(cwJson.getString("cwareID"));
                            if (cwJson.has("boardID")) {
                                cwInfo.setNote(cwJson.getString("boardID"));
                            }
                            String cwName = cwJson.optString("cwareName", "");
                            try {
                                cwName = Html.fromHtml(cwName).toString().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cwInfo.setVideoId(cwName);
                            cwInfo.setNodeName(cwJson.getString("cwareImg"));
                            cwInfo.setVideoName(cwJson.getString("cwareUrl"));
                            cwInfo.setProgress(cwJson.getString("mobileCourseOpen"));
                            String teacherName = cwJson.getString("teacherName");
                            if (TextUtils.isEmpty(teacherName)) {
                                teacherName = "网校名师";
                            }
                            cwInfo.setNodeId(teacherName);
                            cwInfo.setVideoUrl(cwJson.optString("courseOpenExplain", ""));
                            cwInfo.setDownloadUrl(cwJson.optString("prompt", ""));
                            cwInfo.setExtraInfo(cwJson.optString("openTime", ""));
                            cwInfo.setStatusText(cwJson.optString("mobileTitle", ""));
                            cwInfo.setTagText(cwJson.optString("homeShowYear", "1"));
                            cwInfo.setViewCount(cwJson.optInt("specialFlag", 1));

                            String groupName = cwInfo.getChapterId();
                            // Empty ids and the literal text "null", which getString yields for a
                            // JSON null, are not used as group keys. Items with such ids stay in
                            // dataList, but they match no key and groupCwareByKey drops them.
                            if (!TextUtils.isEmpty(groupName) && !"null".equals(groupName)) {
                                // The map serves only as a set of distinct keys, with each key
                                // stored as its own value.
                                if (!groupTagMap.containsKey(groupName)) {
                                    groupTagMap.put(groupName, groupName);
                                }
                            }
                            dataList.add(cwInfo);
                        }
                    }

                } else {
                    String msg = jsonObject.optString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grouping runs even after a parse exception, so partially parsed items are still grouped
        // and returned.
        groupTagList = groupCwareByKey(groupTagMap, dataList);
        return groupTagList;
    }
}
