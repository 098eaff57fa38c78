/*
 * Parses the lecturer list response into Teacher objects. In parse it first caches the raw text
 * under the request's sent dis ID through CourseDataHelper. The static parseTeachers returns null
 * for empty text, a code other than 1, or an empty or missing teacherList.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主讲老师
 */
public class TeacherParser<S> extends BaseParser<S> {

	public static List<Teacher> parseTeachers(String result) {
		List<Teacher> teacherList = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			JSONObject json = new JSONObject(result);
			int code = json.optInt("code");
			if (code != 1) {
				return null;
			}
			JSONArray teacherListArray = json.optJSONArray("teacherList");
			int length = teacherListArray.length();
			if (length <= 0) {
				return null;
			}
			teacherList = new ArrayList<Teacher>();
			for (int i = 0; i < length; i++) {
				Teacher teacher = new Teacher();
				JSONObject j = teacherListArray.getJSONObject(i);
				// Key case varies: TeacherName and TeacherID start uppercase, while the others
				// start lowercase. A mismatch gives an empty string.
				teacher.setTeacherName(j.optString("TeacherName"));
				teacher.setTeacherBrief(j.optString("teacherBrief"));
				teacher.setTeacherId(j.optString("TeacherID"));
				teacher.setTeacherMobileUrl(j.optString("teacherMobileUrl"));
				teacher.setTeacherImage(j.optString("teacherImage"));
				teacher.setTeachFeature(j.optString("teachFeature"));
				teacher.setRow(j.optString("row"));
				teacherList.add(teacher);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teacherList;
	}

	@Override
	public List<S> parse(BaseRequest<S> response, String result) {
		try {
			// A request that is not a HomeRequest throws here; the catch skips caching but parsing
			// still runs.
			String disID = ((HomeRequest<S>) response).getSentDisId();
			if (disID != null && disID.length() != 0) {
				CourseDataHelper.saveData(disID, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast holds because parseTeachers returns an ArrayList or null; S must be Teacher for
		// callers.
		return (ArrayList<S>) parseTeachers(result);
	}

}
