/*
 * Builds the course chapter tree for the player from a response whose "ret" field carries
 * URL-encoded JSON. parseResponse and parseChapterResponse both end in parseChapterTree, which
 * ignores the ApiResponse. Each "chapterlist" entry becomes a CourseSection, and each entry of its
 * "videoPointList" becomes a CourseVideo with times, ids and a login flag read from AppState at
 * parse time. Null is returned for empty input, a code other than 1, an empty chapter list, or a
 * failure before the list exists.
 */
package com.obdera.accmobile.player.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.codec.UrlUtil;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterTreeParser<S> extends BaseParser<S> {

	public ArrayList<S> parseChapterTree(String result) {
		JSONArray array;
		int len;
		ArrayList<S> courseSectionList = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(result);
			// optInt yields 0 when code is missing or not numeric, so such responses return null
			// here.
			if (jsonObject.optInt("code") != 1) {
				return null;
			}
			String encodRet = jsonObject.optString("ret");
			// The payload is decoded first and only then parsed, so ret must hold encoded JSON
			// text, not a nested object.
			String ret = UrlUtil.decode(encodRet);
			JSONObject retJsonObject = new JSONObject(ret);
			array = retJsonObject.optJSONArray("chapterlist");
			retJsonObject.optString("updateTime");
			// A missing chapterlist leaves array null and this call throws; the catch below then
			// returns the still-null list.
			len = array.length();
			
			// An empty chapter list returns null, not an empty list, unlike the practice parsers.
			if (len <= 0) {
				return null;
			}
			courseSectionList = new ArrayList<S>();
			for (int i = 0; i < len; i++) {
				CourseSection courseSection = new CourseSection();
				JSONObject jsObj = array.optJSONObject(i);
				String chapterId = jsObj.optString("chapterid");
				String chapterName = jsObj.optString("chaptertname");
				String order = jsObj.optString("order");
				String outchapterID = jsObj.optString("outchapterID");
				courseSection.setChapterId(chapterId);// 章节id
				courseSection.setChapterName(chapterName);// 章节名
				courseSection.setOrder(order);// 排序
				courseSection.setOutChapterId(outchapterID);
				JSONArray pointArray = jsObj.optJSONArray("videoPointList");
				// A chapter without videoPointList is treated as a chapter with no points.
				int pointLen = pointArray == null ? 0 : pointArray.length();
				if (pointLen > 0) {
					List<CourseVideo> courseVideoList = new ArrayList<CourseVideo>();
					for (int j = 0; j < pointLen; j++) {
						CourseVideo courseVideo = new CourseVideo();
						JSONObject pointObject = pointArray.optJSONObject(j);
						String pointName = pointObject.optString("pointName");
						String videoid = pointObject.optString("videoID");
						videoid = StringUtil.formatVideoId(videoid);
						String pointId = pointObject.optString("pointID");
						String starttime = pointObject.optString("pointTime");
						String pointTimeEnd = pointObject
								.optString("pointTimeEnd");
						String innerCwareId = pointObject
								.optString("innerCwareID");
						String smallListId = pointObject
								.optString("smallListID");

						courseVideo.setPointName(pointName);// 视频节点名称
						courseVideo.setVideoId(videoid);// videoid（视频编码）
						courseVideo.setPointId(pointId);// 视频节点id（节点编码）
						courseVideo.setStartTime(starttime);// 视频的起始时间
						courseVideo.setEndTime(pointTimeEnd);// 视频的停止时间
						courseVideo.setInnerCwareId(innerCwareId);
						courseVideo.setSmallListId(smallListId);
						// 按登录状态标记 "0" / "1"
						if (!AppState.isLoggedIn()) {
							courseVideo.setLoginFlag("0");
							courseSection.setLoginFlag("0");
						} else {
							courseVideo.setLoginFlag("1");
							courseSection.setLoginFlag("1");
						}
						courseVideoList.add(courseVideo);
					}
					courseSection.setVideoList(courseVideoList);
				}
				courseSectionList.add((S) courseSection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return courseSectionList;

	}

	@Override
	public List parseResponse(ApiResponse response, String result) {
		return parseChapterResponse(response, result);
	}

	public ArrayList<S> parseChapterResponse(ApiResponse<S> response, String result) {
		return parseChapterTree(result);
	}

}
