/*
 * Parses a response with code "1" into a single CourseDirectory that holds the teacher list and
 * the year list. parse delegates to parseTeachersAndYears. Any failure makes the result null.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.entity.CourseDirectory;
import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 获取课程按照老师和年份分类的结果的解析类
 * 
 */
@SuppressWarnings("unused")
public class TeacherYearParser extends BaseParser<CourseDirectory> {

	@Override
	public List<CourseDirectory> parse(ApiResponse<CourseDirectory> apiResponse,
                                             String response) {
		return parseTeachersAndYears(response);
	}

	/**
	 * 解析获取课程按照老师和年份分类返回的json 数据
	 */
	public List<CourseDirectory> parseTeachersAndYears(String response) {
		ArrayList<CourseDirectory> lists = null;
		try {
			JSONObject allResult = new JSONObject(response);
			// getString throws when "code" is missing, which ends in the catch and a null result.
			String code = allResult.getString("code");
			if ("1".equals(code)) {
				// 代表成功
				lists = new ArrayList<CourseDirectory>();
				CourseDirectory courseCwares = new CourseDirectory();

				// 获取所有老师列表
				JSONArray teachers = allResult.getJSONArray("videoTeacherList");
				JSONArray years = allResult.getJSONArray("yearList");
				if (teachers != null) {
					List<Teacher> teachersLists = new ArrayList<Teacher>();
					int length = teachers.length();
					for (int i = 0; i < length; i++) {
						// Every teacher entry must be a JSON object, or getJSONObject throws.
						JSONObject teachersObj = teachers.getJSONObject(i);
						Teacher teacher = new Teacher();
						// A missing teacherID or teacherName becomes an empty string.
						teacher.setTeacherId(teachersObj.optString("teacherID", ""));
						teacher.setTeacherName(teachersObj.optString("teacherName", ""));
						teachersLists.add(teacher);
					}
					courseCwares.setTeacherList(teachersLists);
				}

				// 获取年份列表
				if (years != null) {
					List<String> yearsLists = new ArrayList<String>();
					int length1 = years.length();
					for (int j = 0; j < length1; j++) {
						JSONObject yearsObj = years.getJSONObject(j);
						// A year entry without "year" adds an empty string, so the year list stays
						// as long as the array.
						String yearStr = yearsObj.optString("year", "");
						yearsLists.add(yearStr);
					}
					courseCwares.setYearList(yearsLists);
				}
				// On success the list always holds exactly one CourseDirectory.
				lists.add(courseCwares);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Resets the list so a half-built directory is never returned.
			lists = null;
		}return lists;
	}
}
