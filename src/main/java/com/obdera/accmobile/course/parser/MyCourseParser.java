/*
 * Parses the user's course list. When code is "1", it clears the purchase records under the
 * response's uid and saves one CourseDetail per entry through CourseBuyChecker. It returns only
 * the entries that have a usable subject name. Other codes are stored in the static errorCode,
 * except "-8", which is only logged. If the request's isRefresh parameter is "1", a LoginEvent
 * tagged "login_success" is posted after parsing, whatever the outcome.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 描述: 获取我的课程列表解析
 * 
 */
public class MyCourseParser extends BaseParser<CourseDetail> {
	/**
	 * Static and shared by all instances. It is reset at the start of each parse, so it must be
	 * read after a parse and before the next one.
	 */
	public static String errorCode = "";

	@Override
	public List<CourseDetail> parse(ApiResponse<CourseDetail> response,
									  String object) {
		// isRefresh is read from this parser's own request parameters, not from the response
		// argument.
		String isRefresh = getRequest().getParams().get("isRefresh");
		return parseMyCourses(object, isRefresh);
	}

	/**
	 * 解析新的返回为json数据的课程列表
	 */
	public List<CourseDetail> parseMyCourses(String response, String isRefresh) {
		errorCode = "";
		ArrayList<CourseDetail> courses = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				String uid = obj.optString("uid");
				if(TextUtils.isEmpty(uid)){
					// With no uid in the response, the server URL is used as the key for the
					// purchase records.
					uid = AppState.getServerUrl();
				}
				// code =1代表成功
				String code = obj.optString("code");
				if ("1".equals(code)) {
					// 保存我的课程信息到数据库
					if (obj.has("myCourseInfo")) {
						courses = new ArrayList<CourseDetail>();
						JSONArray array = obj.optJSONArray("myCourseInfo");
						int length = array.length();
						// 清空以前的课程状态
						CourseBuyChecker.clear(uid);
						for (int i = 0; i < length; i++) {
							JSONObject jo = array.optJSONObject(i);
							if (jo != null) {
								CourseDetail detail = new CourseDetail();
								detail.setBoardId(jo.optString("boardID"));
								String eduSubjectName = jo.optString("eduSubjectName");
								try{
									eduSubjectName = Html.fromHtml(eduSubjectName).toString().trim();
								}catch (Exception e){
									e.printStackTrace();
								}
								detail.setEduSubjectName(eduSubjectName);
								String courseId = jo.optString("eduSubjectID");
								detail.setEduSubjectId(courseId);
								// The subject id doubles as the course id.
								detail.setCourseId(courseId);
								detail.setCourseEduId(jo.optString("courseEduID"));
								detail.setDispOrder(jo.optString("dispOrder"));
								// 课程名不为空才添加
								if(!TextUtils.isEmpty(eduSubjectName)&&!"null".equals(eduSubjectName)){
									courses.add(detail);
								}
								// 保存到课程购买
								CourseBuyChecker.save(uid,detail);
							}
						}
					}
				} else if ("-8".equals(code)) {
					// 表示sid过期重新登录
					Logger.error("GetCourseCwareResquest", "sid过期，请重新登录");
				}else {
					// After "-8", errorCode stays empty.
					errorCode = code;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if("1".equals(isRefresh)){
			EventBus.getDefault().post(new LoginEvent().setData(null),"login_success");
		}
		// Null when the response is empty, the code is not "1", "myCourseInfo" is absent, or
		// parsing failed before that array was read.
		return courses;
	}
}
