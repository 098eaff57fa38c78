/*
 * Parses the live-class list response into WebCastBean objects and caches the raw response text.
 * parse first stores the unparsed string through CourseDataHelper.saveData under the request's
 * sent dis ID. It then hands the text to the static parseLiveClasses, which needs no parser
 * instance.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播
 */
public class LiveClassParser<S> extends BaseParser<S> {

	/**
	 * Always returns a non-null list. It is empty when the text is empty, code is not 1,
	 * liveClassList is absent or the first element fails. If an element fails partway through, the
	 * entries read before it are kept.
	 */
	public static List<WebCastBean> parseLiveClasses(String result) {
		List<WebCastBean> liveClasses = new ArrayList<WebCastBean>();
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject myLiveclass = new JSONObject(result);

				int code=myLiveclass.optInt("code");
				if (code==1) {
					JSONArray myliveClassList = myLiveclass.optJSONArray("liveClassList");
					int length = myliveClassList.length();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							WebCastBean liveClass = new WebCastBean();
							JSONObject jsonObject = myliveClassList.getJSONObject(i);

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
							liveClasses.add(liveClass);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveClasses;
	}

	@Override
	public List<S> parse(BaseRequest<S> response, String result) {
		try {
			// The cast requires a HomeRequest; any failure here, including a ClassCastException,
			// is caught so parsing still runs.
			String disID = ((HomeRequest<S>) response).getSentDisId();
			if (disID != null && disID.length() != 0) {
				// Saved before and regardless of the code check, so an error response with a
				// non-empty dis ID is cached too.
				CourseDataHelper.saveData(disID, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The unchecked cast relies on S being WebCastBean.
		return (List<S>) parseLiveClasses(result);
	}

}
