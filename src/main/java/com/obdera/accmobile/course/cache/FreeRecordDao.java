/*
 * Reads free-trial play records from record_free for the current identity, newest updateTime
 * first. getFreeRecords takes the uid from AppState.getServerUrl() while syncing and uses
 * "notLogin" otherwise, the same choice BuyRecordDao makes when writing record_free rows without
 * sync. It then hands that uid to queryFreeRecords, which maps each row onto Lesson fields.
 */
package com.obdera.accmobile.course.cache;

import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.Lesson;

import java.util.ArrayList;

public class FreeRecordDao {

	public static ArrayList<Lesson> getFreeRecords() {
		String userUnique;
		if (AppState.isSyncing()) {
			userUnique = AppState.getServerUrl();
		} else {
			userUnique = "notLogin";
		}
		// 取到免费试听
		return queryFreeRecords(userUnique);
	}
	
	public static ArrayList<Lesson> queryFreeRecords(String userUnique){
		ArrayList<Lesson> list = null;
		Cursor c = null;
		try {
			// The result is an empty list when no rows match. It is null when the query or the
			// mapping throws, so callers must handle both cases.
			list = new ArrayList<Lesson>();
			String[] args = { userUnique};
			// DISTINCT applies to all ten selected columns, so two rows collapse only when every
			// one of them is equal.
			String str = "select distinct videoId,cwareId,updateTime,nextBeginTime,cwareName,videoName,cwareUrl,cwId,eduSubjectId,majorID"
					+ " from record_free where uid = ? order by updateTime desc";
			c = CourseDbManager.getInstance().rawQuery(str, args);
			while (c.moveToNext()) {
				Lesson temp = new Lesson();
				// Lesson setters serve as column slots: videoUrl holds cwId, remark holds
				// eduSubjectId and lessonStatus holds majorID. Duration holds nextBeginTime
				// unscaled, unlike BuyRecordDao's division by 1000.
				temp.setVideoPath(c.getString(0));// videoId
				temp.setChapterTitle(c.getString(1));// cwareId
				temp.setRawDate(c.getString(2));// updateTime
				temp.setDuration(c.getInt(3));// nextBeginTime
				temp.setLessonName(c.getString(4));// cwareName
				temp.setLessonCode(c.getString(5));// videoName
				temp.setThumbUrl(c.getString(6));// cwareUrl
				temp.setVideoUrl(c.getString(7));// cwId
				temp.setRemark(c.getString(8));// eduSubjectId
				temp.setLessonStatus(c.getString(9));// majorID
				list.add(temp);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
