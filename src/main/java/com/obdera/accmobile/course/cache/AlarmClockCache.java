/*
 * Stores reminder records for live lessons in the alarm_clock table, one row per user and live id,
 * and reads them back as WebCastBean objects. Every query, delete and save is scoped by the uid
 * from AppState, so one user's rows are not seen by another. Saving tries an update matched on uid
 * and zbId, and inserts only when that update gives a result of zero or less, which keeps a single
 * row per pair. Database errors are printed and swallowed, so callers get null, an empty string or
 * no effect instead of an exception.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

public class AlarmClockCache {

	/** 获取闹钟集合 */
	public static ArrayList<WebCastBean> getAlarmClocks() {
		Cursor cursor = null;
		ArrayList<WebCastBean> list = null;
		try {
			// 查询用户已预约的所有直播课程
			cursor = CourseDbManager
					.getInstance()
					.query("select zbId,isFree,isFollow,starttime,playFlag,zbCode,selcourseId,price,courseName,videourl,tutorshipId from alarm_clock where uid=?",
							new String[] { AppState.getUid() });
			// No rows yields null rather than an empty list, so callers must check for null.
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<WebCastBean>();
				while (cursor.moveToNext()) {
					WebCastBean webCast = new WebCastBean();
					// Column indexes follow the order of the select list, not the table
					// definition, so a new column must be added to both the select and this
					// mapping together.
					webCast.setZbId(cursor.getInt(0));
					webCast.setIsFree(cursor.getInt(1));
					webCast.setIsFollow(cursor.getString(2));
					webCast.setStartTime(cursor.getString(3));
					webCast.setPlayFlag(cursor.getInt(4));
					webCast.setZbCode(cursor.getString(5));
					webCast.setSelCourseId(cursor.getString(6));
					webCast.setPrice(cursor.getString(7));
					webCast.setCourseName(cursor.getString(8));
					webCast.setVideoUrl(cursor.getString(9));
					webCast.setTutorshipId(cursor.getInt(10));
					list.add(webCast);
				}
			} else {
				list = null;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// list stays null if the query throws before the first row is read.
		return list;
	}

	/** 删除闹钟对象 */
	public static void deleteAlarmClock(int id) {
		// An id of zero is treated as no live lesson, and nothing is deleted.
		if (id != 0) {
			try {
				CourseDbManager.getInstance().execSQLWithArgs(
						"delete from alarm_clock where zbId = ? and  uid=?",
						new String[] { id + "", AppState.getUid() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 缓存闹钟对象 */
	public static void saveAlarmClock(WebCastBean alarmClock) {
		if (alarmClock != null) {
			try {
				String where = "uid = ? and zbId = ?";
				String[] whereParams = new String[] { AppState.getUid(),
						alarmClock.getZbId() + "" };
				ContentValues values = new ContentValues();
				values.put("uid", AppState.getUid());
				// zbId is written as text; the column's INTEGER affinity stores numeric text as an
				// integer.
				values.put("zbId", alarmClock.getZbId() + "");
				values.put("isFollow", alarmClock.getIsFollow());
				values.put("isFree", alarmClock.getIsFree());
				values.put("starttime", alarmClock.getStartTime());
				values.put("zbCode", alarmClock.getZbCode());
				values.put("selcourseId", alarmClock.getSelCourseId());
				values.put("price", alarmClock.getPrice());
				values.put("courseName", alarmClock.getCourseName());
				values.put("videourl", alarmClock.getVideoUrl());
				values.put("tutorshipId", alarmClock.getTutorshipId() + "");
				values.put("playFlag", alarmClock.getPlayFlag() + "");
				long result = CourseDbManager.getInstance().update("alarm_clock", values,
						where, whereParams);
				// A result of zero or less leads to an insert of the same values; saving zbId 12
				// twice for one user therefore leaves one row holding the fields of the second
				// save.
				if (result <= 0) {
					CourseDbManager.getInstance().insert("alarm_clock", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 获取直播课程的关注状态 */
	public static String getFollowState(String zbId) {
		String followState = "";
		if (StringUtil.isNotEmpty(zbId)) {
			String[] params = new String[] { AppState.getUid(), zbId };
			try {
				String sql = "select isFollow from alarm_clock where uid=? and zbId = ?";
				Cursor cursor = CourseDbManager.getInstance().query(sql, params);
				// An unknown zbId for this user leaves followState as the empty string, the same
				// value returned for an empty zbId or a failed query.
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						followState = cursor.getString(0);
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return followState;
	}
}
