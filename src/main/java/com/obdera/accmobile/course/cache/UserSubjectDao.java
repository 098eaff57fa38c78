/*
 * Tracks the subjects a user has chosen in subject_user, keyed by uid plus subjectId. The uid is
 * taken from AppState the same way as in the other record classes. state "0" marks an active
 * subject, and markSubjectFinished sets it to "1". saveUserSubject upserts and resets state to
 * "0", and every reader returns only state-0 rows. getUserSubjects fills PlayerState with
 * SubjectDao's slot mapping plus count for majorID. The two CourseDetail readers fill courseId
 * with subjectId, courseName with subjectName and endDate with the courseId column.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class UserSubjectDao {
	
	/**
	 * 根据专业Id获取用户科目列表
	 */
	public static ArrayList<CourseDetail> getUserSubjectsByMajor(String majorId) {
		String userUnique;
		if (AppState.isSyncing()) {
			userUnique = AppState.getServerUrl();
		} else {
			userUnique = "notLogin";
		}
		String[] args = { userUnique, majorId };
		String str = "select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID"
				+ " from subject_user where  uid= ? and majorID = ?and state=0 order by seqence asc";
		Cursor c = CourseDbManager.getInstance().rawQuery(str, args);
		ArrayList<CourseDetail> list = new ArrayList<CourseDetail>();
		while (c.moveToNext()) {
			CourseDetail cj = new CourseDetail();
			cj.setCourseId(c.getString(0));
			cj.setCourseName(c.getString(1));
			// endDate receives the courseId column (index 4), not a date.
			cj.setEndDate(c.getString(4));
			list.add(cj);
		}
		c.close();
		return list;
	}
	
	//清空用户所有专业历史数据
	public static void clearUserSubjects() {
		try {
			// This deletes the rows of every uid, including "notLogin".
			CourseDbManager.getInstance().execSQL("delete from subject_user");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void markSubjectFinished(PlayerState state) {
		try {
			String userUnique;
			if (AppState.isSyncing()) {
				userUnique = AppState.getServerUrl();
			} else {
				userUnique = "notLogin";
			}
			String[] args = { userUnique,state.getCourseId() };
			ContentValues values = new ContentValues();
			// Only an existing row is changed. Finishing a subject that was never saved does
			// nothing.
			values.put("state", "1");
			 CourseDbManager.getInstance().update("subject_user",
					values, "uid = ?and subjectId=?", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 保存用户选择的专业
	 */
	public static void saveUserSubject(PlayerState state, String majorSeqence) {
		try {
			String userUnique;
			if (AppState.isSyncing()) {
				userUnique = AppState.getServerUrl();
			} else {
				userUnique = "notLogin";
			}
			String[] args = { userUnique,state.getCourseId() };
			ContentValues values = new ContentValues();
			values.put("subjectId", state.getCourseId());
			values.put("subjectName", state.getCwareId());
			values.put("seqence", state.getPosition());
			values.put("boardID", state.getUrl());
			values.put("courseId", state.getTitle());
			// majorID comes from getCount() and majorName from getVideoId(), the same slots
			// SubjectDao.getMajorSubjects fills.
			values.put("majorID", state.getCount());
			values.put("majorName", state.getVideoId());
			values.put("mobileTitle", state.getSubtitle());
			values.put("majorSeqence", majorSeqence);
			values.put("uid", userUnique);
			// Saving a finished subject again makes it active, since state is reset to "0".
			values.put("state", "0");
			int u = CourseDbManager.getInstance().update("subject_user",
					values, "uid = ?and subjectId=?", args);
			if (u <= 0) {
				CourseDbManager.getInstance().insert("subject_user", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用户selectedSubject
	 */
	public static List<PlayerState> getUserSubjects() {
		List<PlayerState> empty = new ArrayList<PlayerState>();
		try {
			String userUnique;
			if (AppState.isSyncing()) {
				userUnique = AppState.getServerUrl();
			} else {
				userUnique = "notLogin";
			}
			String[] args = { userUnique, "0"};
			String sql = "select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID"
					+ " from subject_user where  uid= ? and state=? order by seqence asc";
			Cursor c = CourseDbManager.getInstance().rawQuery(sql, args);
			if (c.getCount() > 0 && c.moveToFirst()) {
				do {
					PlayerState newState = new PlayerState();
					newState.setCourseId(c.getString(c.getColumnIndex("subjectId")));
					newState.setCwareId(c.getString(c.getColumnIndex("subjectName")));
					newState.setPosition(c.getInt(c.getColumnIndex("seqence")));
					newState.setUrl(c.getString(c.getColumnIndex("boardID")));
					newState.setTitle(c.getString(c.getColumnIndex("courseId")));
					newState.setSubtitle(c.getString(c.getColumnIndex("mobileTitle")));
					newState.setCount(c.getInt(c.getColumnIndex("majorID")));
					// Rows with an empty courseId column are left out.
					if (!TextUtils.isEmpty(newState.getTitle())) {
						empty.add(newState);
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return empty;
	}
	
	
	
	/**
	 * 获取用户state为0的科目列表
	 */
	public static ArrayList<CourseDetail> getPendingSubjects() {
		String userUnique;
		if (AppState.isSyncing()) {
			userUnique = AppState.getServerUrl();
		} else {
			userUnique = "notLogin";
		}
		String[] args = { userUnique, "0" };
		String str = "select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID"
				+ " from subject_user where  uid= ?and state=? order by seqence asc";
		Cursor c = CourseDbManager.getInstance().rawQuery(str, args);
		ArrayList<CourseDetail> list = new ArrayList<CourseDetail>();
		while (c.moveToNext()) {
			CourseDetail cj = new CourseDetail();
			cj.setCourseId(c.getString(0));
			cj.setCourseName(c.getString(1));
			cj.setEndDate(c.getString(4));
			list.add(cj);
		}
		c.close();
		return list;
	}
	
}
