/*
 * Turns a chapter-list response into CourseSection objects, each holding its own CourseVideo list.
 * parse reads cwID from the request parameters and passes the body to parseChapters. parseChapters
 * checks the outer code, decodes the "ret" string with UrlUtil.decode and parses the result as
 * JSON. It then walks "chapterlist" and each chapter's "videoChapterList". The caller gets null
 * for empty input, for a code other than 1 or for an empty chapter list; otherwise it gets the
 * sections in response order.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.codec.UrlUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterListParser extends BaseParser{

	public ArrayList<CourseSection> parseChapters(String data,
			String cwID) {
		String trueData = "";
		ArrayList<CourseSection> results = null;
		// Any failure after this point is printed, for example a missing "chapterlist" that leaves
		// chapterList null. The method then returns the sections added so far, or null if there
		// were none.
		try {
			// 数据非空判断
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			JSONObject json = new JSONObject(data);
			// 数据返回状态判断
			if (json.optInt("code") != 1) {
				return null;
			} else {
				// 取得ret值并解码
				trueData = json.optString("ret");
				String dex = UrlUtil.decode(trueData);
				JSONObject teacherInfo = new JSONObject(dex);
				JSONArray chapterList = teacherInfo.optJSONArray("chapterlist");
                String updateTime = teacherInfo.optString("updateTime");
				int chapterLength = chapterList.length();
				// With zero chapters, results stays null, so callers see null rather than an empty
				// list.
				if (chapterLength > 0) {
					results = new ArrayList<CourseSection>();
					for (int i = 0; i < chapterLength; i++) {
						CourseSection courseSection = new CourseSection();
						JSONObject chapter = chapterList.optJSONObject(i);
						courseSection.setCode(chapter.optString("chapterid"));
						courseSection
								.setTitle(chapter.optString("chaptertname"));
						courseSection.setOrder(chapter.optString("order"));
						courseSection.setOuterChapterId(chapter
								.optString("outchapterID"));
						JSONArray videoChapterList = chapter
								.optJSONArray("videoChapterList");
						// Every section and every video is tagged with the caller's cwID, which
						// ties them to the request that fetched them.
						courseSection.setParentId(cwID);
						// A section without videos is still added to results; it just has no video
						// list set.
						if (videoChapterList != null
								&& videoChapterList.length() > 0) {
							ArrayList<CourseVideo> courseVideos = new ArrayList<CourseVideo>();
							CourseVideo cour = null;
							for (int j = 0; j < videoChapterList.length(); j++) {
								cour = new CourseVideo();
								JSONObject videoObject = videoChapterList
										.optJSONObject(j);
								// A blank "videoname" falls back to "title"; because of the trim,
								// both "" and " " count as blank here.
								if(!videoObject.optString("videoname").trim().equals("")){
									cour.setVideoName(videoObject.optString("videoname"));
								}else{
									cour.setVideoName(videoObject.optString("title"));
								}
								cour.setDescription(videoObject
										.optString("pointname"));
								cour.setCwareId(videoObject
										.optString("demotype"));

								
								String colorIndexString = courseSection.getExtra();
								
								// The section's extra keeps taking the latest "demotype" while it
								// is blank or "1", so it settles on the first value other than
								// "1". Example: demotypes "1", "2", "3" set extra to "1", then
								// "2", and it then stays "2".
								if (StringUtil.isBlank(colorIndexString) || (!StringUtil.isEmpty(colorIndexString) && colorIndexString.equals("1"))) {
									courseSection.setExtra(videoObject
											.optString("demotype"));
								}
								cour.setCover(videoObject.optString("pointid"));
								cour.setChapterId(videoObject
										.optString("videoOrder"));
								cour.setZipUrl(videoObject
										.optString("videozipurl"));
								cour.setHdZipUrl(videoObject
										.optString("videoHDzipurl"));
								cour.setChapterRef(videoObject
										.optString("chapterid"));
								cour.setAudioUrl(videoObject
										.optString("audiourl"));
								cour.setVideoLink(videoObject
										.optString("videourl"));
								cour.setVideoUrl(videoObject
										.optString("modTime"));
								cour.setNote(videoObject.optString("title"));
								cour.setAudioZipUrl(videoObject
										.optString("audiozipurl"));
								cour.setNodeId(videoObject.optString("NodeID"));
								cour.setHdVideoUrl(videoObject
										.optString("videoHDurl"));
								// The "length" text is turned into a duration by
								// TimeUtil.parseDuration.
								cour.setDuration(TimeUtil.parseDuration(videoObject
										.optString("length")));
								cour.setThumbnail(videoObject
										.optString("videotype"));
								cour.setVideoId(videoObject.optString("videoID"));
								cour.setCourseId(cwID);
								// Every parsed video is marked finished.
								cour.setFinished(true);
								courseVideos.add(cour);
							}
							courseSection.setVideos(courseVideos);
						}
                        results.add(courseSection);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	public List parse(ApiResponse response, String httpString) {
		// The cast expects "cwID" to be a String parameter of the request; whatever it yields
		// becomes the parent id of every section and video.
		String cwid=(String) response.getRequest().getParams().get("cwID");
		return parseChapters(httpString,cwid);
	}

}
