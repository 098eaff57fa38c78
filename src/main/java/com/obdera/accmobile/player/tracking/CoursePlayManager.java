/*
 * Holds the chapter, video and knowledge-point lists of one courseware and drives their loading. A
 * request fetches the chapters: paid chapters are read from CourseDao after the request answers,
 * free ones straight from the response. The chapters are flattened into videoList and then the
 * points are requested. Each result or failure is posted on the default EventBus under tags such
 * as init_chapter, init_point, init_media and start_play. currentVideoId and playMode, set before
 * loading, decide the starting index and whether playback starts. The shared instance subscribes
 * on construction; release unsubscribes it and clears the instance.
 */
package com.obdera.accmobile.player.tracking;

import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.player.model.NodeGroup;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.factory.DataRequestFactory;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 视频播放的控制类
 */
public class CoursePlayManager {
	private static CoursePlayManager instance;

	/**
	 * A value of 1 means opened by knowledge point, and the loaders then never post start_play.
	 */
	private int playMode;

	private CourseRequest courseRequest;
	/**
	 * Flattened free-trial videos, set only by loadFreeVideoList; mergePointState copies cware ids
	 * from it.
	 */
	private List<CourseVideo> videos;

	/**
	 * 请求类型
	 */
	private RequestParams requestType;

	/** 播放来源类型，1 为按知识点打开：章节加载后不自动播放 */
	public void setType(int type) {
		setPlayMode(type);
	}

	public void setVideoId(String videoId) {
		setCurrentVideoId(videoId);
	}

	/** 已购课程的全部章节 */
	public void loadAllChapters(String cwareId, String courseId, boolean autoPlay) {
		loadVideoList(cwareId, courseId, autoPlay);
	}

	/** 试听章节 */
	public void loadFreeChapters(String cwareId, String courseId, boolean autoPlay) {
		loadFreeVideoList(cwareId, courseId, autoPlay);
	}

	/**
	 * 当前播放的videoId
	 */
	private String currentVideoId;

	/**
	 * 课件视频信息
	 */
	private List<CourseSection> chapters;

	/**
	 * All videos of the loaded chapters in order; indexOfVideo and findVideo search this list.
	 */
	private List<CourseVideo> videoList;

	private List<CourseSection> points;

	public CoursePlayManager() {
		// Registration makes the object an EventBus subscriber from construction; release is the
		// matching unregister.
		EventBus.getDefault().register(this);
	}

	public static synchronized CoursePlayManager getInstance() {
		if (instance == null) {
			instance = new CoursePlayManager();
		}
		return instance;
	}

	/**
	 * 未登录状态下合并是否试听
	 */
	private void mergePointState() {
		// For logged-out users, each point video takes the cware id of every free-trial video with
		// the same chapter id. A section whose video ends up with cware id "1" is marked selected
		// unless its extra is already "1". The lists are updated in place and posted as
		// init_point; logged-in users skip all of this.
		if (!AppState.isLoggedIn()) {
			for (int i = 0; i < points.size(); i++) {
				CourseSection data = points.get(i);
				List<CourseVideo> children = data.getVideos();
				if (children != null && children.size() > 0) {
					for (int j = 0; j < children.size(); j++) {
						CourseVideo cvd = children.get(j);

						// With no free-trial list, the point videos keep their cware ids
						// unchanged.
						if (videos == null || videos.size() <= 0) {
							continue;
						}

						for (CourseVideo cv : videos) {

							if (cv.getChapterId().equals(cvd.getChapterId())) {

								cvd.setCwareId(cv.getCwareId());
								if ("1".equals(cvd.getCwareId()) && !"1".equals(data.getExtra())) {

									data.setSelected("1");
								}
								children.set(j, cvd);
							}
						}
					}
					data.setVideos(children);
					points.set(i, data);
				}
			}

			EventBus.getDefault().post(points, "init_point");

		}
	}

	public int getPlayMode() {
		return playMode;
	}

	/** 已加载的章节，尚未加载时为 null */
	public List<CourseSection> getChapters() {
		return chapters;
	}

	/**
	 * 合并各章节下的视频列表
	 *
	 * @param groups
	 * @return 列表为空时返回null
	 */
	public List<CourseVideo> extractVideos(List<CourseSection> groups) {
		// Example: sections with 2 videos, a null list and 3 videos give one list of 5 in section
		// order. A null or empty groups argument gives null, not an empty list.
		List<CourseVideo> chapters = null;
		if (groups != null && groups.size() > 0) {
			chapters = new ArrayList<>();
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).getVideos() != null) {
					chapters.addAll(groups.get(i).getVideos());
				}
			}
		}
		return chapters;
	}

	/**
	 * 播放模式
	 *
	 * @param playMode 视频播放模式
	 */
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	/**
	 * 当前播放的视频id
	 *
	 * @param currentVideoId
	 */
	public void setCurrentVideoId(String currentVideoId) {
		this.currentVideoId = currentVideoId;
	}

	/**
	 * 加载视频试听
	 *
	 * @param cwareId
	 */
	public void loadVideoPoints(final String cwareId, final String courseId) {
		// A blank cware id sends no request and posts no event.
		if (TextUtils.isEmpty(cwareId)) {
			return;
		}

		// If no chapters are loaded yet, a chapter load without autoplay starts first. It runs
		// asynchronously and calls loadVideoPoints again itself when it succeeds.
		if (chapters == null) {
			if (AppState.isLoggedIn()) {
				loadVideoList(cwareId, courseId, false);
			} else {
				loadFreeVideoList(cwareId, courseId, false);
			}
		}
		DataRequestFactory request = new DataRequestFactory<>(PlayerApi.GETVIDEOPOINT, new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				if (response != null) {

					// A null response or an empty list posts init_point_fail. Otherwise logged-out
					// users receive the merged list and logged-in users the raw list, both under
					// init_point.
					points = (ArrayList<CourseSection>) response.getData();
					if (points == null || points.size() <= 0) {
						EventBus.getDefault().post(0, "init_point_fail");
						return;
					}
					if (!AppState.isLoggedIn()) {
						mergePointState();
					} else {
						EventBus.getDefault().post(points, "init_point");
					}
				} else {
					EventBus.getDefault().post(0, "init_point_fail");
				}
			}
		});
		request.getParams().addParam("cwID", cwareId);
		request.execute();
	}

	/**
	 * 需要会员权限的视频列表.
	 * <p>
	 *
	 * @param cwareId
	 * @param autoPlay 是否自动播放
	 */
	public void loadVideoList(final String cwareId, final String courseId, final boolean autoPlay) {
		if (TextUtils.isEmpty(cwareId)) {
			return;
		}
		requestType = CourseRequestType.VIDEO_LIST;
		requestType.addParam("cwID", cwareId);

		courseRequest = new CourseRequest<>(requestType, new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				Logger.info("VideoListDataModel", "收费");

				// The response body is not read here; chapters come from CourseDao, keyed by cware
				// id, server url and course id. An empty result posts both the chapter and the
				// point failure.
				chapters = null;
				chapters = CourseDao.getChaptersWithVideos(cwareId, AppState.getServerUrl(), courseId);

				if (null == chapters || chapters.size() <= 0) {
					EventBus.getDefault().post(0, "init_chapter_fail");
					EventBus.getDefault().post(0, "init_point_fail");
					return;
				}
				videoList = extractVideos(chapters);
				EventBus.getDefault().post(chapters, "init_chapter");
				// Points load after init_chapter is posted; the media and start events below go
				// only to logged-in users.
				loadVideoPoints(cwareId, courseId);
				if (AppState.isLoggedIn()) {
					NodeGroup groups = new NodeGroup();
					// The starting index comes from currentVideoId and is 0 when the id is unset
					// or not found.
					groups.count = getCurrentVideoIndex();
					groups.nodes = chapters;
					if (autoPlay) {
						EventBus.getDefault().post(groups, "init_media");
					}

					// start_play needs both autoPlay and a play mode other than 1, while
					// init_media needs only autoPlay.
					if (playMode != 1 && autoPlay) {
						EventBus.getDefault().post(0, "start_play");
					}
				}
			}
		});
		courseRequest.execute();
	}

	/**
	 * A linear search by video id. An unknown id, or no list at all, returns 0, which is the same
	 * value as the first video.
	 */
	public int indexOfVideo(String videoId) {
		if (videoList != null) {
			for (int i = 0; i < videoList.size(); i++) {
				if (videoId.equals(videoList.get(i).getVideoId())) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * 免费试听的视频列表.
	 * <p>
	 *
	 * @param cwareId
	 * @param autoPlay 是否自动播放
	 */
	public void loadFreeVideoList(final String cwareId, final String courseId, final boolean autoPlay) {
		if (TextUtils.isEmpty(cwareId)) {
			return;
		}

		requestType = CourseRequestType.FREE_VIDEO;
		requestType.addParam("cwID", cwareId);
		courseRequest = new CourseRequest<>(requestType, new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				// Unlike the paid path, chapters come straight from the response, and init_media
				// is posted whether or not autoPlay is set. A null list posts both failure events.
				chapters = null;
				chapters = (ArrayList) response.getData();
				if (chapters != null) {
					// videos keeps the free-trial list for mergePointState, while videoList is a
					// separate list with the same contents.
					videos = extractVideos(chapters);
					videoList = extractVideos(chapters);
					EventBus.getDefault().post(chapters, "init_chapter");
					loadVideoPoints(cwareId, courseId);
					NodeGroup groups = new NodeGroup();
					groups.count = getCurrentVideoIndex();
					groups.nodes = chapters;
					EventBus.getDefault().post(groups, "init_media");
					if (playMode != 1 && autoPlay) {
						EventBus.getDefault().post(0, "start_play");
					}

				} else {
					EventBus.getDefault().post(0, "init_chapter_fail");
					EventBus.getDefault().post(0, "init_point_fail");
				}
			}
		});
		courseRequest.execute();
	}

	public int getCurrentVideoIndex() {
		if (TextUtils.isEmpty(currentVideoId)) {
			return 0;
		}
		return indexOfVideo(currentVideoId);
	}

	/**
	 * Compares the argument with each video's video id and returns the first match. Returns null
	 * when there is no match or no list has loaded.
	 */
	public CourseVideo findVideo(String chapterId) {
		if (videoList != null) {
			for (int i = 0; i < videoList.size(); i++) {
				if (chapterId.equals(videoList.get(i).getVideoId())) {
					return videoList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * With a non-empty argument, returns the first chapter holding a video whose normalized id
	 * equals currentVideoId, then sets currentVideoId to the argument. With an empty argument,
	 * returns the first chapter holding a completed video and makes that video current. No match
	 * returns 0.
	 */
	public int findChapterIndex(String chapterId) {
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {

				List<CourseVideo> children = chapters.get(i).getVideos();
				if (children != null) {
					for (int j = 0; j < children.size(); j++) {
						if (StringUtil.isNotEmpty(chapterId)) {
							if (StringUtil.normalize(children.get(j).getVideoId())
									.equals(currentVideoId)) {
								currentVideoId = chapterId;
								return i;
							}
						} else {
							if (children.get(j).isCompleted()) {
								currentVideoId = children.get(j).getVideoId();
								return i;
							}

						}

					}

				}

			}
		}

		return 0;
	}

	public void release() {
		// The next getInstance creates and registers a fresh manager. Any reference to this one
		// keeps its lists but no longer receives events.
		EventBus.getDefault().unregister(this);
		instance = null;
	}

	/**
	 * Runs the same search and currentVideoId update as findChapterIndex, but over the point
	 * sections.
	 */
	public int findPointChapterIndex(String chapterId) {
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {

				List<CourseVideo> children = points.get(i).getVideos();
				if (children != null) {
					for (int j = 0; j < children.size(); j++) {
						if (StringUtil.isNotEmpty(chapterId)) {
							if (StringUtil.normalize(children.get(j).getVideoId())
									.equals(currentVideoId)) {
								currentVideoId = chapterId;
								return i;
							}
						} else {
							if (children.get(j).isCompleted()) {
								currentVideoId = children.get(j).getVideoId();
								return i;
							}

						}

					}

				}

			}
		}

		return 0;
	}
}
