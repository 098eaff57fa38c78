/*
 * Remembers, for each identity and course, the last courseware record saved to record_paper. Reads
 * and writes choose the identity the same way: AppState.getServerUrl() while syncing, otherwise
 * "notLogin". savePaperRecord upserts on uid plus courseId. getPaperRecord returns the first row
 * of queryPaperRecords, ordered by _id descending, or null when there is none.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseVideo;

import java.util.ArrayList;

public class PaperRecordDao {

	public static CourseVideo getPaperRecord(String courseId) {
		// The initial list is replaced right away by the query result.
		ArrayList<CourseVideo> list = new ArrayList<CourseVideo>();
		if (AppState.isSyncing()) {
			list = queryPaperRecords(AppState.getServerUrl(), courseId);
		} else {
			list = queryPaperRecords("notLogin", courseId);
		}
		// A query error (null) and no rows (empty) both produce null.
		if (list != null && list.size() != 0) {
			return list.get(0);
		} else
			return null;
	}
	
	public static ArrayList<CourseVideo> queryPaperRecords(String userUnique, String courseId){
		// The result is null on any exception and an empty list when nothing matches.
		ArrayList<CourseVideo> list = null;
		Cursor c = null;
		try {
			list = new ArrayList<CourseVideo>();
			String[] args = { userUnique,courseId };
			String str = "select distinct videoId,cwareID,cwareUrl,cwareName,downloadPath"
					+ " from record_paper where uid = ?and courseId=? order by _id desc";
			c = CourseDbManager.getInstance().rawQuery(str, args);
			while (c.moveToNext()) {
				CourseVideo temp = new CourseVideo();
				temp.setVideoId(c.getString(0));
				temp.setCwareIdentifier(c.getString(1));
				temp.setCwareUrl(c.getString(2));
				temp.setCwareName(c.getString(3));
				temp.setDownloadPath(c.getString(4));
				list.add(temp);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
	public static void savePaperRecord(String courseId, String cwareIdentifier, String cwareUrl,
			String cwareName, String videoId, String path) {
		String userUnique;
		if (AppState.isSyncing()) {
			userUnique = AppState.getServerUrl();
		} else {
			userUnique = "notLogin";
		}

		String[] args = { userUnique, courseId };
		ContentValues values = new ContentValues();
		values.put("uid", userUnique);
		values.put("courseId", courseId);
		values.put("videoId", videoId);
		values.put("cwareID", cwareIdentifier);
		values.put("cwareUrl", cwareUrl);
		values.put("cwareName", cwareName);
		values.put("downloadPath", path);
		// The update rewrites every column, including videoId and downloadPath. The insert runs
		// only when no uid and courseId row matched, so saving course "A" twice leaves one row
		// holding the second save.
		int update = CourseDbManager.getInstance().update("record_paper",
				values, "uid= ? and courseId =?", args);
		if (update <= 0) {
			CourseDbManager.getInstance().insert("record_paper", null, values);
		}
	}

	public static CourseVideo getLastRecord(String courseId) {
		return getPaperRecord(courseId);
	}
}
