/*
 * Parses a picture-list response into CourseTeacher objects, using the teacher fields as slots for
 * picture data. It caches the raw response first, and skips that step when the request is null.
 * Parsing returns null for empty text, a code other than 1, or an empty or missing pictureList.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程图片
 */
public class PictureParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(BaseRequest<S> response, String resp) {

		try {
			if (response != null) {
				String disID = ((HomeRequest<S>) response).getSentDisId();
				if (disID != null && disID.length() != 0) {
					// The raw text is stored whatever its code, before any parsing.
					CourseDataHelper.saveData(disID, resp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<S> CourseTeachers = null;
		try {
			if (TextUtils.isEmpty(resp)) {
				return null;
			}

			JSONObject json = new JSONObject(resp);
			int code = json.optInt("code");
			if (code != 1) {
				return null;
			}

			JSONArray teacherArray = json.optJSONArray("pictureList");
			// A missing pictureList makes length throw; the catch then returns null because the
			// list is not yet created.
			if (teacherArray.length() <= 0) {
				return null;
			}

			CourseTeachers = new ArrayList<S>();
			for (int i = 0; i < teacherArray.length(); i++) {
				JSONObject jsonobj = teacherArray.getJSONObject(i);
				CourseTeacher teacher = new CourseTeacher();
				// Fields map by position, not meaning: imgurl goes to the description, imgstate to
				// the name, linkurl to the photo and sort to the rank. Readers must fetch each
				// picture value from the matching teacher field.
				teacher.setTeacherDesc(jsonobj.optString("imgurl"));
				teacher.setTeacherId(jsonobj.optString("id"));
				teacher.setTeacherTitle(jsonobj.optString("imgname"));
				teacher.setTeacherName(jsonobj.optString("imgstate"));
				teacher.setTeacherPhoto(jsonobj.optString("linkurl"));
				teacher.setTeacherRank(jsonobj.optInt("sort"));
				teacher.setTeacherLevel(jsonobj.optString("courseEduID"));
				teacher.setTeacherSubject(jsonobj.optString("courseID"));
				teacher.setTeacherEmail(jsonobj.optString("eduSubjectID"));
				teacher.setTeacherSite(jsonobj.optString("typeFlag"));
				teacher.setTeacherAddress(jsonobj.optString("cwareID"));
				teacher.setTeacherIntro(jsonobj.optString("columnType"));
				teacher.setTeacherAvatar(jsonobj.optString("majorName"));
				CourseTeachers.add((S)teacher);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CourseTeachers;
	}

}
