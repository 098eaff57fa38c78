/*
 * Parses a courseware-list response and stores its items through CourseBuyChecker. parseCwareList
 * first builds a map from "cwid" to rounded "thisProgress" out of "videoList". For "cwList" it
 * then settles the subject id and uid and saves the subject. Each entry is mapped onto a
 * CourseItem, given its progress from that map and persisted with saveCourse. The result always
 * comes from CourseBuyChecker.loadCourses with the final subject id and uid, so an empty or
 * failing response still yields whatever was stored before.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表解析
 */
public class CwareListParser extends
        BaseParser<CourseItem> {

	@Override
	public List<CourseItem> parse(ApiResponse<CourseItem> response,
			String httpString) {
		// The subject id comes from the parser's own request parameters and is the fallback when
		// the response names none.
		String eduSubjectID = getRequest().getParams().get("eduSubjectID");
		return parseCwareList(httpString,eduSubjectID);
	}

	public List<CourseItem> parseCwareList(String httpString,String eduSubject) {
		Map<String, String> parentNodeNameIndex = new HashMap<String, String>();
		List<CourseItem> cwaresList = new ArrayList<CourseItem>();
		// The uid starts as AppState.getServerUrl() and is replaced only by a non-empty "uid" from
		// the response.
		String uid = AppState.getServerUrl();
		Map<String, Double> cwareProgressMap = new HashMap<String, Double>();
		if (!TextUtils.isEmpty(httpString)) {
			try {
				JSONObject o = new JSONObject(httpString);
				// The code is compared as the string "1"; a numeric 1 in the JSON also passes,
				// because getString converts it to text.
				if (o.has("code") && "1".equals(o.getString("code"))) {
					// 获取视频进度
					JSONArray progressList = o.optJSONArray("videoList");
					if (progressList != null) {
						int videoNum = progressList.length();
						for (int i = 0; i < videoNum; i++) {
							JSONObject videoProgress = progressList
									.optJSONObject(i);
							String cwId = videoProgress.optString("cwid").trim();
							if (!TextUtils.isEmpty(cwId)
									&& !"null".equals(cwId)) {
								Double vedio = videoProgress
										.optDouble("thisProgress");
								// Progress is rounded to two decimals through text; for example,
								// 0.456 becomes "0.46" and then 0.46. If that text can't be parsed
								// back, the unrounded value is kept.
								DecimalFormat df = new DecimalFormat("0.00");
								try {
									String a = df.format(vedio);
									vedio = Double.parseDouble(a);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// When a cwid appears more than once, the first progress value
								// wins.
								if (!cwareProgressMap.containsKey(cwId)) {
									cwareProgressMap.put(cwId, vedio);
								}
							}
						}
					}
					// 解析课程列表
					if (o.has("cwList")) {
						// 课程ID
						String cId = "";
						if (o.has("edusubjectID")) {
							cId = o.getString("edusubjectID");
						}
						// 如果返回的JSON中没有eduSubjectID,则使用请求参数中的eduSubjectID
						if (!TextUtils.isEmpty(cId)) {
							eduSubject = cId;
						}
						//批量存储课程数据
						try{
							// The subject is saved before the items. A failure anywhere in this
							// block skips the remaining items but still reaches the load at the
							// end.
							CourseBuyChecker.saveCourseSubject(AppState.getServerUrl(), eduSubject);
							// 如果有返回的uid则使用
							if (o.has("uid")) {
								uid = o.getString("uid");
							}
							// uid为空时使用本地的uid
							if (TextUtils.isEmpty(uid)) {
								uid = AppState.getServerUrl();
							}
							JSONArray cwList = o.optJSONArray("cwList");
							// A missing or non-array "cwList" throws into the catch below. Items
							// saved before that stay saved.
							for (int i = 0; i < cwList.length(); i++) {
								JSONObject jObj = cwList.getJSONObject(i);
								CourseItem c = new CourseItem();
								// 讲次ID
								String cwId = jObj.optString("cwID", "");
								if (cwId != null) {
									cwId = cwId.trim();
								}
								// 讲次最后更新时间
								String updateTime = jObj.optString("updateTime",
										"");
								// 视频是否可见
								String mobileCourseOpen = jObj.optString(
										"mobileCourseOpen", "");
								String cwareName = jObj.optString("cwareName",
										"");
								try {
									cwareName = Html.fromHtml(cwareName).toString().trim();
								} catch (Exception e) {
									e.printStackTrace();
								}
								c.setVideoId(cwareName);
								c.setVideoName(jObj.optString("cwareUrl", ""));
								String boardID = jObj.optString("boardID", "");
								c.setNote(boardID);
								c.setNodeName(jObj.optString("cwareImg", ""));
								c.setPlayUrl(updateTime);
								c.setSectionId(jObj
										.optString("cwareClassName", ""));
								c.setProgress(mobileCourseOpen);
								c.setChapterId(jObj.optString("cYearName", ""));
								c.setVideoUrl(jObj.optString("courseOpenExplain", ""));
								c.setDownloadUrl(jObj.optString("prompt", ""));
								c.setExtraInfo(jObj.optString("openTime", ""));
								c.setStatusText(jObj.optString("mobileTitle", ""));
								c.setTagText(jObj.optString("homeShowYear", "1"));
								c.setEndTime(jObj.optString("datNum", ""));
								c.setStartTime(jObj.optString("queNum", ""));
								c.setCoverUrl(jObj.optString("liveFlag", ""));
								c.setSubtitle(jObj.optString("zbCode", ""));
								// 课程分类
								String periodCode = c.getChapterId();
								// Collects the distinct "cYearName" values, skipping empty ones
								// and the literal "null".
								if (!TextUtils.isEmpty(periodCode)
										&& !"null".equals(periodCode)) {
									if (!parentNodeNameIndex
											.containsKey(periodCode)) {
										parentNodeNameIndex.put(periodCode,
												periodCode);
									}

								}
								c.setLessonTitle(jObj.optString("cwareID", ""));
								// The trimmed cwID is stored as the teacher name, and the progress
								// lookup below matches map keys against this field.
								c.setTeacherName(cwId);
								c.setSectionName(jObj
										.optString("cwareTitle", ""));
								c.setChapterName(jObj
										.optString("cwareClassID", ""));
								String courseid = "";
								if (jObj.has("courseid")) {
									courseid = jObj.optString("courseid", "");
								}

								String teacherName = jObj.optString("teacherName", "");
								if (TextUtils.isEmpty(teacherName)) {
									teacherName = "网校名师";
								}
								c.setNodeId(teacherName);
								// Only the exact value "Y" for "downLoad" gives 1; anything else,
								// including a missing key, gives 0.
								c.setTotalCount("Y".equals(jObj
										.optString("downLoad")) ? 1 : 0);
								c.setCategory(jObj.optString("liveFlag"));
								c.setLessonName(jObj.optString("liveStartTime"));
								c.setCoverImage(jObj.optString("dateEnd"));
                                int specialFlag =jObj.optInt("specialFlag");
                                c.setViewCount(specialFlag);
                                c.setLikeCount(jObj.optInt("isMobileClass"));
                                c.setCommentCount(jObj.optInt("classOrder"));
								// An item with specialFlag 2 is left out of cwaresList but is
								// still saved by saveCourse below.
								if(specialFlag != 2){
                                    cwaresList.add(c);
                                }
								// 给课时赋值进度
								if (cwareProgressMap != null
										&& !cwareProgressMap.isEmpty()) {
									try {
										// The scan stops at the first key equal to the item's
										// cwID; an item with no entry keeps whatever rating
										// CourseItem starts with.
										for (Map.Entry<String, Double> entry : cwareProgressMap
												.entrySet()) {
											String key = entry.getKey();
											if (key.equals(c.getTeacherName())) {
												Double value = entry.getValue();
												c.setRating(value);
												break;
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
										Logger.error("CwareLsitParser",e.toString());
									}

								}
								// Each item is saved with the settled uid and subject id plus its
								// own "courseid", which is "" when absent.
								CourseBuyChecker.saveCourse(c, uid, eduSubject, courseid);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				} else if (o.has("code")) {
					// A code of "-8" only logs a warning; nothing is saved, and the stored data is
					// still returned.
					if ("-8".equals(o.getString("code"))) {
						Logger.warn("GetCourseCwareResquest",
								"sid过期，请重新登录");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 返回本地存储的课程数据
		return CourseBuyChecker.loadCourses(eduSubject,uid);
	}

}
