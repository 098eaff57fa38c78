/*
 * Turns a JSON response into one list of WebCastBean live-class entries. parse returns null when
 * the text is empty or code is not 1. Otherwise it reads the followZBCourseList array and then the
 * myliveClassList array, and appends both to one list in that order. Entries from the first array
 * are marked as followed. Each bean is cast to S, so callers must use S as WebCastBean.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播
 */
public class FollowLiveParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(BaseRequest<S> response, String result) {
		// Stays null until the code check passes, so the catch returns null only for failures
		// before that check and a possibly partial list after it.
		List<S> courseEntities = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			JSONObject myCourse = new JSONObject(result);
			int code=myCourse.optInt("code");
			if (code!=1) {
				return null;
			}
			courseEntities = new ArrayList<S>();
			// If the key is absent, optJSONArray gives null and length throws; the catch then
			// returns the empty list without reading the second array.
			JSONArray myliveClassList = myCourse
					.optJSONArray("followZBCourseList");
			int length = myliveClassList.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					WebCastBean liveClass = new WebCastBean();
					JSONObject jsonObject = myliveClassList.getJSONObject(i);

					// Keys must match the server spelling exactly (imageurl, rownum, selcourseId,
					// starttime): a mismatch yields 0 or an empty string rather than an error.
					liveClass.setId(jsonObject.optInt("id"));

					liveClass.setTitle(jsonObject.optString("title"));
					liveClass.setName(jsonObject.optString("name"));
					liveClass.setImageUrl(jsonObject.optString("imageurl"));

					liveClass.setIsFree(jsonObject.optInt("isFree"));
					liveClass.setPlayFlag(jsonObject.optInt("playFlag"));
					// Only entries from this array get follow flag "1"; entries read from
					// myliveClassList below never have it set here.
					liveClass.setFollowFlag("1");
					liveClass.setIsOpen(jsonObject.optInt("isOpen"));
					liveClass.setIsSale(jsonObject.optInt("isSale"));
					liveClass.setMobileVideoUrl(jsonObject.optString("mobileVideoUrl"));
					liveClass.setPrice(jsonObject.optString("price"));
					liveClass.setRoomNum(jsonObject.optString("roomNum"));
					liveClass.setRowNum(jsonObject.optInt("rownum"));

					liveClass.setSelCourseId(jsonObject.optString("selcourseId"));
					liveClass.setTutorshipId(jsonObject.optInt("tutorshipId"));
					liveClass.setStartTime(jsonObject.optString("starttime"));
					liveClass.setEndTime(jsonObject.optString("endtime"));

					liveClass.setZbCode(jsonObject.optString("zbCode"));
					courseEntities.add((S) liveClass);
				}
			}
			// Appended after the followed entries, so with 2 followed and 3 other items the result
			// holds indices 0–1 from followZBCourseList and 2–4 from here.
			JSONArray myliveClassList1 = myCourse
					.optJSONArray("myliveClassList");
			int length1 = myliveClassList1.length();
			if (length1 > 0) {
				for (int i = 0; i < length1; i++) {
					WebCastBean liveClass = new WebCastBean();
					JSONObject jsonObject = myliveClassList1.getJSONObject(i);

					liveClass.setId(jsonObject.optInt("id"));

					liveClass.setTitle(jsonObject.optString("title"));
					liveClass.setName(jsonObject.optString("name"));
					liveClass.setImageUrl(jsonObject.optString("imageurl"));

					liveClass.setIsFree(jsonObject.optInt("isFree"));
					liveClass.setIsOpen(jsonObject.optInt("isOpen"));
					liveClass.setIsSale(jsonObject.optInt("isSale"));
					liveClass.setMobileVideoUrl(jsonObject.optString("mobileVideoUrl"));
					liveClass.setPlayFlag(jsonObject.optInt("playFlag"));
					liveClass.setPrice(jsonObject.optString("price"));
					liveClass.setRoomNum(jsonObject.optString("roomNum"));
					liveClass.setRowNum(jsonObject.optInt("rownum"));

					liveClass.setSelCourseId(jsonObject.optString("selcourseId"));
					liveClass.setTutorshipId(jsonObject.optInt("tutorshipId"));
					liveClass.setStartTime(jsonObject.optString("starttime"));
					liveClass.setEndTime(jsonObject.optString("endtime"));

					liveClass.setZbCode(jsonObject.optString("zbCode"));
					courseEntities.add((S) liveClass);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseEntities;
	}

}
