/*
 * Wraps PlayProgressService's static progress calls for one user and course, both fixed at
 * construction, so callers pass only a video id. Reads fall back to 0, and writes print any
 * exception and swallow it, so a failed call never reaches the player.
 */
package com.obdera.accmobile.jijiao.player.info;

import android.content.Context;

import com.obdera.accmobile.jijiao.service.PlayProgressService;

/**
 * 视频播放进度存储
 * 
 */
public class PlayProgressStore {
	private String userId;
	private String courseId;
	private String token;

	public PlayProgressStore(Context mContext, String user, String cwareId, String token) {
		userId = user;
		courseId =  cwareId;
		this.token = token;
	}

	/**
	 * 获取视频播放进度
	 * 
	 * @param videoId
	 */
	public int getProgress(String videoId) {
		// A caller also gets 0 when the service throws, so it can't tell a failure from a video
		// with no saved position.
		int progress = 0;
		try {
			progress = PlayProgressService.getProgress(videoId,courseId,userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progress;
	}

	/**
	 * 保存播放进度
	 * 
	 * @param videoId
	 * @param progress
	 */
	public void saveProgress(String videoId, int progress) {
		// The existence check picks insert for the first save of this video and update after that.
		if (!hasRecord(videoId)) {
			try {
				PlayProgressService.insertProgress(videoId,courseId,progress,userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				PlayProgressService.updateProgress(videoId, courseId,progress,userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void saveRecord(String videoId, String cwareId, int speed ,String userId,String token) {
		// 课程、用户与 token 使用构造时传入的值
		try {
			PlayProgressService.saveRecord(videoId,courseId,speed,this.userId,this.token,token);
			PlayProgressService.saveStudyRecord(videoId,courseId,speed,this.userId,this.token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike saveProgress, this writes only when no record exists yet, so an existing position is
	 * never overwritten.
	 */
	public void savePending(String videoId, int progress) {
		if (!hasRecord(videoId)) {
			try {
				PlayProgressService.insertProgress(videoId,courseId,progress,userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean hasRecord(String videoId) {
		return PlayProgressService.hasProgress(videoId, courseId, userId);
	}
}
