/*
 * Accumulates watched seconds for the current video and turns them into study records.
 * updatePlayRecord fills the StudyRecord with the position, ids, speed and timestamps.
 * syncPlayTime adds pendingSeconds to the stored total study time and, when enabled, stores an
 * action for the watched range, uploads all stored actions through PlayRecordManager and resets
 * pendingSeconds. saveStudyHistory separately writes a Lesson row to the play history.
 */
package com.obdera.accmobile.player.tracking;

import android.util.Log;

import com.obdera.accmobile.app.manager.PlayRecordManager;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.entity.StudyRecord;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.sync.StudyActionStore;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;
import com.tencent.qalsdk.service.QalService;

import java.util.Date;

/**
 * 学习记录相关操作。
 */
public class PlayTimeTracker {

	// 待提交到记录存储中的未入库播放时间
	private int pendingSeconds = 0;// 秒

	/**
	 * 同步机制的播放记录
	 */
	private StudyRecord playRecord;

	/**
	 * 是否同步学习记录的判断依据
	 */
	private boolean enabled;

	/**
	 * 播放信息，视频数据存在于此
	 */
	private PlayerSession playerInfo;

	/**
	 * 播放时间分析工具
	 *
	 * @param playerInfo
	 */
	public PlayTimeTracker(boolean online, PlayerSession playerInfo, StudyRecord record) {
		// The online flag decides in syncPlayTime whether records are built and uploaded, or only
		// the total time is kept.
		this.enabled = online;
		this.playRecord = record;
		this.playerInfo = playerInfo;
	}

	/**
	 * 保存学习痕迹
	 */
	public static void saveStudyHistory(CourseItem videoInfo, CourseVideo video, String lessonType) {
		// A null videoInfo skips saving. Any exception, including one from a null video, is logged
		// and swallowed.
		if (videoInfo != null) {
			try {
				Lesson lesson = new Lesson();
				// Values go into differently named Lesson setters, such as course id as remark and
				// chapter id as video path. Anything that reads the history must use the same
				// mapping.
				lesson.setRemark(videoInfo.getCourseId());
				lesson.setVideoPath(video.getChapterId());
				lesson.setVideoUrl(videoInfo.getTeacherName());
				lesson.setChapterTitle(videoInfo.getLessonTitle());
				lesson.setLessonName(videoInfo.getVideoId());
				lesson.setThumbUrl(videoInfo.getVideoName());
				lesson.setLessonCode(video.getSource());
				lesson.setLessonType(lessonType);
				Log.e("history",
						videoInfo.getCourseId() + ">>>" + video.getChapterId() + ">>>" + videoInfo.getTeacherName() + ">>>" + videoInfo.getLessonTitle()
								+ ">>>" + videoInfo.getVideoId() + ">>>" + videoInfo.getVideoName() + ">>>" + video.getSource() + ">>>"
								+ lesson.getLessonType());

				PlayHistoryDao.saveHistory(lesson);
			} catch (Exception e) {
				Logger.info("saveStudyHistory", e.toString());
			}
		}
	}

	/**
	 * 播放的记录类
	 */
	public StudyRecord getPlayRecord() {
		return playRecord;
	}

	/**
	 * 单次有效时间缓存
	 *
	 * @param pendingSeconds
	 */
	public void setPendingSeconds(int pendingSeconds) {
		this.pendingSeconds = pendingSeconds;
	}

	/**
	 * 更新播放记录
	 */
	public void updatePlayRecord(int startPonit, String videoId, String speed) {
		// Example: 2 is stored as "0", while 3 stays "3".
		if (startPonit < 3) {
			startPonit = 0;
		}
		playRecord.setStartPoint(startPonit + "");
		playRecord.setCwareId(videoId);
		// Needs playRecord and a playerInfo with a current video; the video id is overwritten only
		// when a chapter id exists.
		if (playerInfo.getCurrentVideo().getChapterId() != null) {
			playRecord.setVideoId(playerInfo.getCurrentVideo().getChapterId());
		}
		playRecord.setUid(AppState.getServerUrl());
		playRecord.setSpeed("" + speed);
		playRecord.setTimeStart(System.currentTimeMillis() + "");
		String studyTime = DateUtil.format(new Date());
		playRecord.setStudyTime(studyTime);
	}

	/**
	 * 同步播放时间到接口
	 */
	public void syncPlayTime(final String cwareId, int playPoint) {
		try {
			if (enabled && playRecord != null) {
				if (pendingSeconds > 0) {
					// The stored running total grows by pendingSeconds in both branches.
					long studyTime = AppPreferences.getInstance().getPlayStudyTime();
					studyTime = studyTime + pendingSeconds;
					AppPreferences.getInstance().setPlayStudyTime(studyTime);

					// Speed text that is null or not a number leaves the factor at 1.
					Double speedFactor = 1d;
					try {
						String speed = playRecord.getSpeed();
						speedFactor = Double.valueOf(speed);
					} catch (Exception e) {
					}

					// Example: playPoint 100, pendingSeconds 20 and speed 1.5 give start 100 - 30
					// - 3 = 67 and end 105, with the end capped at rangeEnd when it is set. The
					// range is stored only if the end exceeds the start.
					int startPoint = playPoint - ((int) (pendingSeconds * speedFactor)) - 3;
					if (startPoint < 0) {
						startPoint = 0;
					}

					int endPoint = playPoint + 5;
					String duration = playRecord.getRangeEnd();

					if (!StringUtil.isEmpty(duration)) {

						int maxDur = Integer.parseInt(duration);
						if (endPoint > maxDur) {
							endPoint = maxDur;
						}
					}
					if (endPoint > startPoint) {
						playRecord.setStartPoint("" + startPoint);
						playRecord.setEndPoint(endPoint + "");
						playRecord.setLastPoint(endPoint + "");
						playRecord.setTimeEnd(System.currentTimeMillis() + "");
						StudyActionStore.insertStudyAction(playRecord, pendingSeconds);
					}
				}
				// The upload runs even when no new action was stored, sending everything in
				// StudyActionStore. A failure is printed and pendingSeconds is still reset.
				String param = StudyActionStore.buildStudyActionJson(AppState.getServerUrl(), DeviceUtil.getDeviceId(QalService.context));
				try {
					PlayRecordManager.getInstance().syncRecord(cwareId, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pendingSeconds = 0;
			} else {
				// Offline, or with no record, only the running total is updated.
				long studyTime = AppPreferences.getInstance().getPlayStudyTime();
				studyTime = studyTime + pendingSeconds;
				AppPreferences.getInstance().setPlayStudyTime(studyTime);
				pendingSeconds = 0;
			}
		} catch (Exception e) {
			Logger.error("player_tag", e.toString());
		}
	}
}
