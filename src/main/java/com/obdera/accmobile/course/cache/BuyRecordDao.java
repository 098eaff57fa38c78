/*
 * Stores and reads per-user lesson play records in the local course database's record_buy and
 * record_free tables, and turns them into JSON for upload. Writes go through saveRecordIfAbsent,
 * which calls hasRecord and then insertRecord. Both pick the table and uid the same way from
 * AppState, so the check and the insert always look at the same table. queryBuyRecords returns
 * unsynced record_buy rows from the last seven days, packed into Lesson fields, and toHistoryJson
 * reads those same fields back out. markBuyRecordsSynced sets synstatus to 1, which drops those
 * rows from later queries, while new rows start at "0".
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyRecordDao {

	/** 未同步的听课记录，同 queryBuyRecords */
	public static ArrayList<Lesson> getBuyRecords(String userUnique) {
		return queryBuyRecords(userUnique);
	}

	/** 记录上传后标为已同步 */
	public static void clearHistory() {
		markBuyRecordsSynced();
	}


	/**
	 * 将播放记录转换为 history JSON
	 * @param list
	 */
	public static String toHistoryJson(List<Lesson> list) {
		// A null list gives an empty string. An empty list gives {"history":[]}.
		String json = "";
		if (list == null) {
			return json;
		}
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				JSONObject obj = new JSONObject();
				// The Lesson getters read back the slots queryBuyRecords filled: lessonTeacher
				// holds uid, chapterTitle holds cwareId, videoPath holds videoId, lessonType holds
				// the scaled nextBeginTime, lessonSummary holds updateTime and thumbUrl holds
				// cwareUrl.
				obj.put("uid", list.get(i).getLessonTeacher());
				obj.put("cwareid", list.get(i).getChapterTitle());
				obj.put("videoid", list.get(i).getVideoPath());
				obj.put("nextBegineTime",list.get(i).getLessonType());
				obj.put("updateTime", list.get(i).getLessonSummary());
				obj.put("cwareUrl", list.get(i).getThumbUrl());
				array.put(i, obj);
			}
			object.put("history", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = object.toString();
		return json;
	}
	
	
	/**
	 * 查询购买记录
	 */
	public static ArrayList<Lesson> queryBuyRecords(String userUnique){
		// A row qualifies only if synstatus is not 1, uid matches, and updateTime is less than 7
		// days before local now in fractional julianday days. A record updated 6.5 days ago is
		// kept and one updated 7.2 days ago is not. Under SQL rules a NULL synstatus does not
		// satisfy <>1. The ordering groups rows by courseware, newest first within each group.
		String str = "select videoId,cwareId,uid,updateTime,nextBeginTime,cwareUrl"
				+ " from record_buy where synstatus <>1 "
				+ " and  uid = ? and julianday(datetime('now','localtime'))-julianday(updateTime) <7  "
				+ " order by cwareId,updateTime desc";
		String[] args = { userUnique };
		Cursor cursor = CourseDbManager.getInstance().rawQuery(str, args);
		ArrayList<Lesson> list = new ArrayList<Lesson>();
		while (cursor.moveToNext()) {
			String cwId = cursor.getString(1);
			Lesson chapter = new Lesson();
			chapter.setVideoPath(cursor.getString(0));// videoId
			chapter.setChapterTitle(cwId);// cwareId
			chapter.setLessonTeacher(cursor.getString(2));// uid
			chapter.setLessonSummary(cursor.getString(3));// 更新时间
			// Integer division drops the remainder, so a stored 65400 becomes "65".
			chapter.setLessonType(cursor.getInt(4) / 1000 + "");// 用户播放到的时间,
			chapter.setThumbUrl(cursor.getString(5));// 课件地址
			list.add(chapter);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 设置本地已同步到伺服上
	 */
	public static void markBuyRecordsSynced() {
		// The uid for the update is the value of AppState.getServerUrl(). A null or empty value
		// leaves the table untouched.
		String mUid = AppState.getServerUrl();
		if (mUid != null && !mUid.isEmpty()) {
			String[] args = { mUid };
			ContentValues values = new ContentValues();
			values.put("synstatus", 1);
			CourseDbManager.getInstance().update("record_buy", values, "uid = ?", args);
		}
	}
	
	/**
	 * The existence check ignores majorId. insertRecord takes uid before cwId, the reverse of this
	 * method's parameter order, and the call below passes them in the matching order.
	 */
	public static void saveRecordIfAbsent(String videoId, String cwId, String uid,
			String eduSubjectId, String majorId) {
		if (!hasRecord(videoId, cwId, uid, eduSubjectId)) {
			insertRecord(videoId, uid, cwId, eduSubjectId, majorId);
		}
	}
	
	public static boolean hasRecord(String videoId, String cwId, String uid,
			String eduSubjectId) {
		boolean isExist = false;
		Cursor cur = null;
		String str = null;
		String[] args = null;
		// There are three cases. Syncing and logged in checks record_buy with the given uid.
		// Syncing but not logged in checks record_free with the given uid. Not syncing checks
		// record_free with the literal "notLogin" and ignores the uid argument.
		if (AppState.isSyncing()) {
			args = new String[] { videoId, cwId, uid, eduSubjectId };
			if(AppState.isLoggedIn()){
				str = "select videoId from record_buy where videoId = ? and cwId = ? and uid = ? and eduSubjectId=?";
			}else{
				str = "select videoId from record_free where videoId = ? and cwId = ? and uid = ? and eduSubjectId=?";
			}
		} else {
			args = new String[] { videoId, cwId, "notLogin", eduSubjectId };
			str = "select videoId from record_free where videoId = ? and cwId = ? and uid = ? and eduSubjectId=?";
		}
		try {
			cur = CourseDbManager.getInstance().rawQuery(str, args);
			if (cur.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isExist = false;
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
		return isExist;
	}

	public static void insertRecord(String videoId, String uid, String cwId,
			String eduSubjectId, String majorId) {
		String str = "";
		try {
			if (AppState.isSyncing()) {
				// The new row gets the current time formatted by DateUtil.format as updateTime,
				// "1" as nextBeginTime and "0" as synstatus.
				String[] args = new String[] { videoId, uid, cwId,
						DateUtil.format(new Date()), "1", eduSubjectId, "0", majorId };
				if(AppState.isLoggedIn()){
					str = "insert into record_buy(videoId,uid,cwId,updateTime,nextBeginTime,eduSubjectId,synstatus,majorID) values(?,?,?,?,?,?,?,?)";
				}else{
					str = "insert into record_free(videoId,uid,cwId,updateTime,nextBeginTime,eduSubjectId,synstatus,majorID) values(?,?,?,?,?,?,?,?)";
				}
				CourseDbManager.getInstance().execSQL(str, args);
			} else {
				String[] args = new String[] { videoId, "notLogin", cwId,
						DateUtil.format(new Date()), "1", eduSubjectId, "0", majorId };
				str = "insert into record_free(videoId,uid,cwId,updateTime,nextBeginTime,eduSubjectId,synstatus,majorID) values(?,?,?,?,?,?,?,?)";
				CourseDbManager.getInstance().execSQL(str, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
