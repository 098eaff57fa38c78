/*
 * Turns a chapter-list response into CourseSection objects, each with its CourseVideo list. The
 * path is: parse delegates to parseChaptersForCourse, which reads the course id from the request,
 * then to parseChapters. parseChapters requires code 1, decrypts the "ret" field with UrlUtil and
 * walks its "chapterlist". Every video and chapter is written through CourseDao while it is
 * parsed, so the rows are saved before the method returns. Any exception is printed and the list
 * built so far is returned, so the result can be partial, or null if nothing was added.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.crypto.UrlUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.parser.BaseParser;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 章节请求的Json结果解析
 * 
 */
public class ChapterParser<S> extends BaseParser<S> {
	public ArrayList<S> parseChapters(String response, String cwareId) {
		ArrayList<S> chapterList = null;
		try {
			if (TextUtils.isEmpty(response)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.optInt("code");
			if (code != 1) {
				return null;
			}
			String ret = jsonObject.optString("ret");
			// 将ret的密文转化为明文
			ret = UrlUtil.decrypt(ret);
			// 构造新的json对象
			jsonObject = new JSONObject(ret);
			JSONArray chapterArray = jsonObject.optJSONArray("chapterlist");
			String updateTime = jsonObject.optString("updateTime");
			// If "chapterlist" is absent, optJSONArray returns null and this call throws; the
			// catch then makes the method return null.
			int length = chapterArray.length();
			// The list is created only when there is at least one chapter, so an empty
			// "chapterlist" gives null rather than an empty list.
			if (length > 0) {
				chapterList = new ArrayList<S>();
			}
			for (int i = 0; i < length; i++) {
				CourseSection chapter = new CourseSection();
				JSONObject jo = chapterArray.optJSONObject(i);
				chapter.setChapterId((jo.optString("chapterid")));
				chapter.setChapterName(jo.optString("chaptertname"));
				chapter.setOrder(jo.optString("order"));
				chapter.setOutChapterId(jo.optString("outchapterID"));
				chapter.setCwId(cwareId);
				JSONArray videoArray = jo.optJSONArray("videoChapterList");
				// A chapter without videoChapterList is kept with no videos.
				int videoSize = videoArray == null ? 0 : videoArray.length();
				if (videoSize > 0) {
					List<CourseVideo> videoList = new ArrayList<CourseVideo>();
					for (int j = 0; j < videoSize; j++) {
						CourseVideo video = new CourseVideo();
						JSONObject videoObj = videoArray.optJSONObject(j);
						// A video name that is blank after trimming falls back to the "title"
						// field.
						if (!videoObj.optString("videoname").trim().equals("")) {
							video.setVideoName(videoObj.optString("videoname"));
						} else {
							video.setVideoName(videoObj.optString("title"));
						}
						video.setPointName(videoObj.optString("pointname"));
						// The login flag reflects the app state at parse time, and the chapter
						// gets the same value as its videos. A chapter with no videos never has
						// its flag set here.
						if (!AppState.isLoggedIn()) {
							video.setLoginFlag("0");
							chapter.setLoginFlag("0");
						} else {
							video.setLoginFlag("1");
							chapter.setLoginFlag("1");
						}
						video.setPointId(videoObj.optString("pointid"));
						video.setVideoOrder(videoObj.optString("videoOrder"));
						video.setVideoZipUrl(videoObj.optString("videozipurl"));
						video.setVideoHdZipUrl(videoObj.optString("videoHDzipurl"));
						video.setChapter(videoObj.optString("chapterid"));
						video.setAudioUrl(videoObj.optString("audiourl"));
						video.setSource(videoObj.optString("videourl"));
						video.setVideoUrl(videoObj.optString("modTime"));
						video.setAudioZipUrl(videoObj.optString("audiozipurl"));
						video.setNodeId(videoObj.optString("NodeID"));
						video.setVideoHdUrl(videoObj.optString("videoHDurl"));
						String len = videoObj.optString("length");
						// TimeUtil converts the "length" text into the int duration stored on the
						// video.
						int lens = TimeUtil.parseDuration(len);
						video.setDuration(lens);
						String videotype = videoObj.optString("videotype");
						video.setVideoType(videotype);
						video.setVideoId(videoObj.optString("videoID"));
						// The course id comes from the request's cwID parameter, not from the
						// video JSON.
						video.setCourseId(cwareId);
						videoList.add(video);
						// Each video is saved before its chapter. An exception later in the loop
						// leaves the earlier rows stored.
						CourseDao.saveVideo(video);
					}
					chapter.setVideoList(videoList);
				}
				// Unchecked cast: callers' S must accept CourseSection.
				chapterList.add((S) chapter);
				CourseDao.saveChapter(chapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterList;
	}

	@Override
	public List parse(ApiResponse apiResponse, String response) {
		return parseChaptersForCourse(apiResponse,response);
	}
	public ArrayList<S> parseChaptersForCourse(ApiResponse<S> apiResponse,
                                                         String response) {
		// If the request has no "cwID" parameter, null is passed through as the chapter and video
		// course id.
		String cwareId = apiResponse.getRequest().getParams().get("cwID");
		return parseChapters(response, cwareId);
	}
}
