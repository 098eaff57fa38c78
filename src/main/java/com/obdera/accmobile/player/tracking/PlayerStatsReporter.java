/*
 * Sends player events through DownloadRecordUtil.record: effect changes, speed changes, generic
 * actions and play/pause state. Each event carries the server url, the current video's note and
 * ids, a position converted from milliseconds to whole seconds, and a media tag. Every method does
 * nothing without a PlayerSession, and errors are logged rather than thrown.
 */
package com.obdera.accmobile.player.tracking;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.framework.log.Logger;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.stats.constants.ReportAction;

public class PlayerStatsReporter {
	private String tag = "SYNCPlayerAgent";

	private boolean online = true;

	private PlayerSession playerInfo;

	public PlayerStatsReporter(boolean online, PlayerSession playerInfo) {
		this.online = online;
		this.playerInfo = playerInfo;
	}

	/**
	 * A video length of 0 gives the "video_" prefix and any other value gives "audio_"; offline
	 * replaces the id with "local". Example: length 0 with id "12" gives "video_12" online and
	 * "video_local" offline.
	 */
	private String buildMediaTag(int videoLen, String video_id) {
		String result = "";
		try {
			if (videoLen == 0) {
				result = "video_";
			} else {
				result = "audio_";
			}
			if (!online) {
				video_id = "local";
			}
			result += video_id;
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public void reportVideoEffect(int position) {
		if (playerInfo != null) {
			try {
				DownloadRecordUtil.record(AppState.getServerUrl(), playerInfo.getCurrentVideo().getNote(), playerInfo.getCurrentVideo().getChapterId(),
						ReportAction.CHANGE_VIDEO_EFFECT, position / 1000 + "", "", "", "flash_b", "", buildMediaTag(playerInfo.getVideoLength(),
								playerInfo.getVideoId()));
			} catch (Exception e) {
				Logger.error(tag, e.toString());
			}
		}
	}

	/**
	 * speed is divided by 1000 like a position, and speedString is passed on separately in its own
	 * slot.
	 */
	public void reportSpeedChange(int speed, String speedString) {
		if (playerInfo != null) {
			try {
				DownloadRecordUtil.record(AppState.getServerUrl(), playerInfo.getCurrentVideo().getNote(), playerInfo.getCurrentVideo().getChapterId(),
						ReportAction.CHANGE_SPEED, speed / 1000 + "", "", speedString, "", "", buildMediaTag(playerInfo.getVideoLength(),
								playerInfo.getVideoId()));
			} catch (Exception e) {
				Logger.error(tag, e.toString());
			}
		}
	}

	public void reportAction(ReportAction action, int position, String pointName, String tindex) {
		if (playerInfo != null) {
			try {
				DownloadRecordUtil.record(AppState.getServerUrl(), playerInfo.getCurrentVideo().getNote(), playerInfo.getCurrentVideo().getChapterId(),
						action, position / 1000 + "", pointName, "", "", tindex, buildMediaTag(playerInfo.getVideoLength(), playerInfo.getVideoId()));
			} catch (Exception e) {
				Logger.error(tag, e.toString());
			}
		}
	}

	/**
	 * Uses the record overload that takes a playing flag and the video title in place of the
	 * chapter id.
	 */
	public void reportPlayState(boolean isPlaying, int position) {
		if (playerInfo != null) {
			try {
				DownloadRecordUtil.record(AppState.getServerUrl(), playerInfo.getCurrentVideo().getNote(), playerInfo.getVideoTitle(), isPlaying, ""
						+ (position / 1000), buildMediaTag(playerInfo.getVideoLength(), playerInfo.getVideoId()));
			} catch (Exception e) {
				Logger.error(tag, e.toString());
			}
		}
	}
}
