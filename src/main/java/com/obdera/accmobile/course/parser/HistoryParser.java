/*
 * Saves play-history entries from a response locally. parse passes the body to parseHistory and
 * always returns null. Its only effect is that each "history" entry is mapped onto a Lesson and
 * saved through PlayHistoryDao.saveSynced.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryParser extends BaseParser<Object>{

	@Override
	public List<Object> parse(ApiResponse<Object> response, String result) {
		parseHistory(result);
		return null;
	}

	/**
	 * 解析历史数据
	 * 
	 */
	public Object parseHistory(String data) {
		// Returns a fresh Object as a success marker when the code is "1" and every entry was
		// saved; otherwise it returns null.
		Object res = null;
		try {
			JSONObject obj = new JSONObject(data);
			String code = obj.getString("code");
			Logger.debug("history", data);
			if ("1".equals(code)) {
				JSONArray array = obj.getJSONArray("history");
				int length = array.length();
				// Entries saved before an exception stay saved, even though the method then
				// returns null.
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					Lesson less = new Lesson();
					// Values are trimmed with trim(); only "videoid" goes through
					// StringUtil.trimValue instead.
					less.setLessonName(object.optString("cwareName").trim());
					less.setVideoName(object.optString("videoName").trim());
					less.setThumbUrl(object.optString("cwid").trim());
					less.setLessonTeacher(object.optString("uid").trim());
					less.setChapterTitle(object.optString("cwareid").trim());
					less.setVideoUrl(StringUtil
							.trimValue(object.optString("videoid")));
					less.setLessonType(object.optString("nextBeginTime").trim());
					less.setLessonSummary(object.optString("updateTime").trim());
					less.setLessonCode(object.optString("eduSubjectID").trim());
					less.setRemark(object.optString("cwareUrl").trim());

					/* 历史记录储存 */
					PlayHistoryDao.saveSynced(less);
				}
				res = new Object();
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}
	
}
