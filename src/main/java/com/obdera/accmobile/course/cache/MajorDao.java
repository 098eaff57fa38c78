/*
 * Persists majors in the major table and reads them back with their subjects attached. Chapter
 * carries a major: chapterId is majorid, chapterName is majorname and sectionCount is seqence.
 * getMajors walks majors by ascending seqence and asks SubjectDao.getSubjectsByMajor for each one.
 * saveMajor upserts keyed on majorid.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.PlayerState;
import com.obdera.accmobile.home.entity.FirstLevelBean;

import java.util.ArrayList;
import java.util.List;

public class MajorDao {
	
	public static List<Chapter> getMajors(){
		Cursor c = CourseDbManager.getInstance()
			.rawQuery("select * from major order by seqence ASC", null);
		// The result is null when the table has no rows. It is an empty list when rows exist but
		// none of them has subjects.
		List<Chapter> majors = null;
		// The do-while reads the current row before testing. Checking the count and moveToFirst
		// keeps it from reading an empty cursor.
		if (c.getCount() > 0 && c.moveToFirst()) {
			majors = new ArrayList<Chapter>();
			do {
				Chapter major = new Chapter();
				String majorId = c.getString(c.getColumnIndex("majorid"));
				major.setChapterId(majorId);
				major.setChapterName(c.getString(c.getColumnIndex("majorname")));
				major.setSectionCount(c.getInt(c.getColumnIndex("seqence")));
				// This runs one extra query per major. A major whose subject list is empty is left
				// out of the result.
				List<PlayerState> subjectList = SubjectDao.getSubjectsByMajor(majorId);
				if(subjectList != null && !subjectList.isEmpty()){
					major.setSections(subjectList);
					majors.add(major);
				}
			} while (c.moveToNext());
		}
		c.close();
		return majors;
	}
	
	public static void saveMajor(Chapter major){
		String[] args = { major.getChapterId() };
		ContentValues values = new ContentValues();
		values.put("majorid", major.getChapterId());
		values.put("seqence", major.getSectionCount());
		values.put("majorname", major.getChapterName());
		// When update matches zero rows, the values are inserted instead, so each save either
		// overwrites or creates the majorid row.
		int update = CourseDbManager.getInstance().update("major",
				values, "majorid = ?", args);
		if (update <= 0) {
			CourseDbManager.getInstance().insert("major", null, values);
		}
	}
	
	
	/**
	 * Only an existing major row is changed. If no row has this majorId, nothing is inserted.
	 */
	public static void updateSecondColumnId(FirstLevelBean bean){
		String[] args = {bean.getSecondColumnId(), bean.getMajorId()};
		String sql = "update major set secondColumnID = ? where majorid = ?";
		CourseDbManager.getInstance().execSQL(sql, args);
	}
	

	public static void saveOrUpdate(Chapter major) {
		saveMajor(major);
	}

	public static List<Chapter> getAll() {
		return getMajors();
	}
}
