/*
 * Manages the subject table, which holds subjects grouped under majors. saveSubject inserts one
 * row per subject and deleteSubjectsByMajor removes every row for a majorID. getSubjectsByMajor
 * reads one major's subjects for MajorDao.getMajors, and getMajorIdBySubject does the reverse
 * lookup. getMajorSubjects groups all rows into Chapter and PlayerState lists. PlayerState fields
 * act as column slots: courseId for subjectId, cwareId for subjectName, position for seqence, url
 * for boardID, title for courseId and subtitle for mobileTitle.
 */
package com.obdera.accmobile.course.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.PlayerState;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectDao {
	
	public static ArrayList<Chapter> getMajorSubjects(){
		String strSQL = "select majorID,majorName, majorSeqence, subjectId, subjectName, seqence ,courseId from subject order by _id, majorSeqence,seqence ";
		Cursor cursor = CourseDbManager.getInstance().rawQuery(strSQL, null);
		ArrayList<Chapter> list = new ArrayList<Chapter>();
		ArrayList<PlayerState> chapterList = new ArrayList<PlayerState>();
		// Grouping starts a new Chapter whenever majorID changes from the previous row. Since rows
		// are ordered by _id first, majors in row order 5, 5, 7, 5 produce three groups, with
		// major 5 appearing twice. The -1 start value assumes no real majorID is -1.
		int preMajorId = -1;
		int curMajorId;
		while (cursor.moveToNext()) {
			curMajorId = cursor.getInt(0);
			if (preMajorId != curMajorId) {
				preMajorId = cursor.getInt(0);
				Chapter section = new Chapter();
				section.setChapterId(cursor.getString(0));
				section.setChapterName(cursor.getString(1));
				section.setSectionCount(cursor.getInt(2));
				chapterList = new ArrayList<PlayerState>();
				section.setSections(chapterList);
				list.add(section);
			}
			PlayerState newState = new PlayerState();
			// This mapping differs from getSubjectsByMajor. count holds majorID, videoId holds
			// majorName, courseId holds subjectId, cwareId holds subjectName and title holds the
			// courseId column.
			newState.setCount(cursor.getInt(0));
			newState.setVideoId(cursor.getString(1));
			newState.setCourseId(cursor.getString(3));
			newState.setCwareId(cursor.getString(4));
			newState.setPosition(cursor.getInt(5));
			newState.setEnabled(false);
			newState.setTitle(cursor.getString(6));
			chapterList.add(newState);
		}
		cursor.close();
		return list;
	}
	
	public static void saveSubject(PlayerState state, Chapter chapter){
		try {
			// The argument order follows the column list. subjectId takes state.getCourseId(),
			// majorID takes chapter.getChapterId() and majorSeqence takes
			// chapter.getSectionCount().
			Object[] args = new Object[] {
					state.getCourseId(),
					state.getCwareId(),
					state.getPosition(),
					state.getUrl(),
					state.getTitle(),
					chapter.getChapterId(),
					state.getSubtitle(),
					chapter.getChapterName(),
					chapter.getSectionCount()};
			String sql = "insert into subject(subjectId,subjectName,seqence,boardID,courseId,majorID,mobileTitle,majorName,majorSeqence) values (?,?,?,?,?,?,?,?,?)";
			CourseDbManager.getInstance().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据majorId删除专业下的子科目
	 */
	public static void deleteSubjectsByMajor(String majorId) {
		// A null or empty majorId deletes nothing.
		if (StringUtil.isNotEmpty(majorId)) {
			try {
				String[] args = { majorId };
				String sql = "delete from subject where majorID = ?";
				CourseDbManager.getInstance().execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据majorId查询专业的子科目
	 */
	public static List<PlayerState> getSubjectsByMajor(String majorId){
		// The result is an empty list when nothing matches or when an exception is caught.
		List<PlayerState> empty = new ArrayList<PlayerState>();
		try {
			String sql = "select distinct subjectId,subjectName,seqence,boardID, courseId,mobileTitle from subject where  majorID= ?"
					+ " order by _id, seqence asc";
			String[] args = { majorId };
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
					// Rows with an empty courseId are skipped. A major whose subjects all lack
					// courseId therefore ends up with an empty list and is left out of
					// MajorDao.getMajors.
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
	
	
	public static String getMajorIdBySubject(String subjectId) {
		String majorId = "";
		String sql = "select majorID from subject where subjectId=?";
		Cursor cursor = null;
		String[] args = { subjectId };
		cursor = CourseDbManager.getInstance().rawQuery(sql, args);
		// When several rows match, the last one read wins. When none match, the result is "".
		while (cursor.moveToNext()) {
			majorId = cursor.getString(0);
		}
		cursor.close();
		return majorId;
	}



	public static void save(PlayerState state, Chapter chapter) {
		saveSubject(state, chapter);
	}

	public static void deleteByMajor(String majorId) {
		deleteSubjectsByMajor(majorId);
	}
}
