/*
 * Maps a medal-list JSON response into CourseEntity objects, one per medalList element. It returns
 * null when the text is empty, code is not 1, or the array is empty or missing.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 徽章列表
 */
public class MedalParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(BaseRequest<S> response, String result) {
		List<S> courseEntities = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			JSONObject myMedal = new JSONObject(result);
			int code = myMedal.optInt("code");
			if (code != 1) {
				return null;
			}
			JSONArray medalList = myMedal.optJSONArray("medalList");
			int length = medalList.length();
			// Null rather than an empty list, so callers must check for null to detect no medals.
			if (length <= 0) {
				return null;
			}
			courseEntities = new ArrayList<S>();
			for (int i = 0; i < length; i++) {
				CourseEntity entity = new CourseEntity();
				JSONObject jsonObject = medalList.getJSONObject(i);
				// Each field falls back to an empty string when its key is absent.
				entity.setGiveStatus(jsonObject.optString("giveStatus", ""));
				entity.setMedalId(jsonObject.optString("medalID", ""));
				entity.setMedalImg(jsonObject.optString("medalImg", ""));
				entity.setMedalName(jsonObject.optString("medalName", ""));
				entity.setMedalOrder(jsonObject.optString("medalOrder", ""));
				entity.setMedalType(jsonObject.optString("medalType", ""));
				// The server key is spelled desccrible; that spelling must be kept for the
				// describe field to be filled.
				entity.setDescribe(jsonObject.optString("desccrible", ""));
				entity.setMedalCnt(jsonObject.optString("medalCnt", ""));
				entity.setCreateTime(jsonObject.optString("createTime", ""));
				courseEntities.add((S) entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseEntities;
	}

}
