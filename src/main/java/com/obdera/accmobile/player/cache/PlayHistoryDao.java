/*
 * Reads and writes the per-user play-history table LAST_POSITION through CourseHistoryDatabase,
 * mapping rows to and from Lesson objects. saveHistory writes a row marked unsynced (synstatus
 * "0"), getUnsyncedHistory collects those rows, and saveSynced or markAllSynced set synstatus to
 * "1". Both save methods update the row matched by cwID, videoid and uid and insert only when
 * nothing matched, so one row exists per video for a user. Reads return the newest row by
 * updateTime for a subject or a video, or one row per cwareid for the history list. Lesson fields
 * are reused as carriers; for example lessonType carries nextBegineTime when saving.
 */
package com.obdera.accmobile.player.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 播放记录数据库操作类
 * 
 */
public class PlayHistoryDao {

    /**
     * Every method in this class targets only this table of CourseHistoryDb.
     */
    private static String tableName = "LAST_POSITION";

    /**
     * 获取指定科目的最近学习记录
     * 
     * @param sbsID
     * @return
     */
    public static Lesson getLatestBySubject(final String sbsID) {
        // Stays null when the subject has no row for this uid, so callers get null rather than an
        // empty Lesson.
        Lesson lesson = null;
        // Rows are looked up under AppState.getServerUrl(), as in the other methods here.
        String uid = AppState.getServerUrl();// userID
        String mSql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] mArgs = { sbsID, uid };
        Cursor mCursor = CourseHistoryDatabase.getInstance().rawQuery(mSql, mArgs);
        // The limit returns at most one row, so the loop runs once; here nextBegineTime goes into
        // sortIndex as an int, unlike getHistoryList, which puts it into lessonType as a string.
        if (mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                lesson = new Lesson();
                lesson.setChapterTitle(mCursor.getString(mCursor.getColumnIndex("cwareid")));
                lesson.setVideoUrl(mCursor.getString(mCursor.getColumnIndex("cwID")));// videoUrl
                lesson.setVideoPath(mCursor.getString(mCursor.getColumnIndex("videoid")));// videoPath
                lesson.setSortIndex(mCursor.getInt(mCursor.getColumnIndex("nextBegineTime")));// 视频播放的时间点
                lesson.setLessonCode(mCursor.getString(mCursor.getColumnIndex("eduSubjectID")));
                lesson.setLessonName(mCursor.getString(mCursor.getColumnIndex("cwareName")));// cwareName
                lesson.setThumbUrl(mCursor.getString(mCursor.getColumnIndex("cwareUrl")));// cwareUrl
            }
        }
        mCursor.close();
        return lesson;
    }

    /** 指定科目最近一次学习记录，同 getLatestBySubject */
    public static Lesson getLastHistory(String sbsID) {
        // Same query and mapping as getLatestBySubject.
        return getLatestBySubject(sbsID);
    }

    /**
     * 获取未同步的记录
     * 
     * @return
     */
    public static List<Lesson> getUnsyncedHistory() {
        String uid = AppState.getServerUrl();// userID
        // synstatus is a TEXT column, so SQLite applies text affinity to the literal 0 and matches
        // the "0" that saveHistory stores.
        String sql = "select * from " + tableName + " where uid = ? and synstatus = 0";
        String[] args = { uid };
        // Returns null, not an empty list, when nothing is unsynced, so callers must check before
        // iterating.
        List<Lesson> unsyncedHistoryList = null;
        Cursor mCursor = CourseHistoryDatabase.getInstance().rawQuery(sql, args);
        if (mCursor.getCount() > 0) {
            unsyncedHistoryList = new ArrayList<Lesson>();
            while (mCursor.moveToNext()) {
                Lesson lesson = new Lesson();
                lesson.setChapterTitle(mCursor.getString(mCursor.getColumnIndex("cwareid")));
                lesson.setVideoUrl(mCursor.getString(mCursor.getColumnIndex("cwID")));// videoUrl
                lesson.setVideoPath(mCursor.getString(mCursor.getColumnIndex("videoid")));// videoPath
                lesson.setLessonType(mCursor.getString(mCursor.getColumnIndex("nextBegineTime")));// 视频播放的时间点
                lesson.setThumbUrl(mCursor.getString(mCursor.getColumnIndex("cwareUrl")));// cwareUrl
                String rawdate = mCursor.getString(mCursor.getColumnIndex("updateTime"));// updateTime
                lesson.setLessonName(mCursor.getString(mCursor.getColumnIndex("cwareName")));
                lesson.setLessonSummary(rawdate);
                // lessonTeacher carries the uid the rows were read under, and lessonSummary
                // carries the raw updateTime string, which saveSynced writes back unchanged.
                lesson.setLessonTeacher(uid);
                unsyncedHistoryList.add(lesson);

            }
        }
        mCursor.close();
        return unsyncedHistoryList;
    }

    public static void saveHistory(Lesson lesson) {

        String uid = AppState.getServerUrl();// userID
        // The key puts the lesson's thumbUrl in cwID and its videoUrl in videoid; the same values
        // are written below, so a second save of the same lesson finds and updates the row the
        // first one inserted.
        String whereClause = "cwID = ? and videoid = ? and uid = ?";
        String[] whereArgs = { lesson.getThumbUrl(), lesson.getVideoUrl(), uid };
        ContentValues contentValue = new ContentValues();

        contentValue.put("uid", uid);
        contentValue.put("cwareid", lesson.getChapterTitle());
        contentValue.put("videoid", lesson.getVideoUrl());// videoPath

        // 当前的系统时间戳
        String currentTime = DateUtil.formatDate(new Date());
        contentValue.put("nextBegineTime", lesson.getLessonType());
        Log.e("history",lesson.getLessonType());
        contentValue.put("updateTime", currentTime);
        contentValue.put("cwID", lesson.getThumbUrl());// videoUrl
        contentValue.put("cwareUrl", lesson.getRemark());
        contentValue.put("eduSubjectID", lesson.getLessonCode());
        // Each save marks the row unsynced again, even one that saveSynced or markAllSynced had
        // set to "1".
        contentValue.put("synstatus", "0");
        contentValue.put("cwareName", lesson.getLessonName());
        contentValue.put("videoName", lesson.getVideoName());

        int result = CourseHistoryDatabase.getInstance().update(tableName, contentValue, whereClause, whereArgs);
        // update returns the number of rows changed; 0 means no row had this cwID, videoid and
        // uid, so a new row is inserted.
        if (result <= 0) {
            // 没有可更新的记录就新增一条
            CourseHistoryDatabase.getInstance().insert(tableName, null, contentValue);
        }
    }

    /**
     * 根据subjectID从数据库中拿到学习历史
     * 
     * @return
     */
    public static List<Lesson> getHistoryList(String subjecID) {
        String mSql;
        String uid = AppState.getServerUrl();// userID
        String[] mArgs;
        // TextUtils.isEmpty treats null and "" alike, so either one lists history across all
        // subjects for the uid.
        if (TextUtils.isEmpty(subjecID)) {
            // group by cwareid yields one row per courseware; SQLite picks which row of each group
            // supplies the other columns, and order by only sorts the grouped results.
            mSql = "select * from " + tableName + " where uid = ? group by cwareid order by updateTime DESC";
            mArgs = new String[] { uid };
        } else {
            mSql = "select * from " + tableName + " where uid = ? and eduSubjectID = ? group by cwareid order by updateTime DESC";
            mArgs = new String[] { uid, subjecID };
        }
        List<Lesson> historyList = null;
        Cursor mCursor = CourseHistoryDatabase.getInstance().rawQuery(mSql, mArgs);
        if (mCursor.getCount() > 0) {
            historyList = new ArrayList<Lesson>();
            while (mCursor.moveToNext()) {
                Lesson lesson = new Lesson();
                lesson.setChapterTitle(mCursor.getString(mCursor.getColumnIndex("cwareid")));
                lesson.setVideoPath(mCursor.getString(mCursor.getColumnIndex("videoid")));// videoPath
                // getInt reads a null column as 0, so such rows get the string "0" here.
                lesson.setLessonType("" + mCursor.getInt(mCursor.getColumnIndex("nextBegineTime")));// 视频播放的时间点

                String rawdate = mCursor.getString(mCursor.getColumnIndex("updateTime"));// updateTime

                lesson.setRawDate(rawdate);
                lesson.setLessonSummary(rawdate);
                lesson.setVideoUrl(mCursor.getString(mCursor.getColumnIndex("cwID")));// videoUrl
                lesson.setThumbUrl(mCursor.getString(mCursor.getColumnIndex("cwareUrl")));// cwareUrl
                lesson.setLessonName(mCursor.getString(mCursor.getColumnIndex("cwareName")));
                lesson.setVideoName(mCursor.getString(mCursor.getColumnIndex("videoName")));
                lesson.setLessonCode(mCursor.getString(mCursor.getColumnIndex("eduSubjectID")));
                lesson.setRemark(lesson.getLessonCode());// eduSubjectID, where free records keep it
                historyList.add(lesson);

            }
        }
        mCursor.close();
        // null when the uid has no history, as in getUnsyncedHistory.
        return historyList;
    }

    /**
     * 将所有历史标记为已同步
     */
    public static void markAllSynced() {
        ContentValues values = new ContentValues();
        values.put("synstatus", "1");// 0:未同步 1：已同步
        // No where clause is passed, so unlike the other methods this update is not limited to the
        // current uid.
        CourseHistoryDatabase.getInstance().update(tableName, values, null, null);
    }

    /**
     * 更新数据库中的历史
     */
    public static void saveSynced(Lesson lesson) {

        // Uses the same key and columns as saveHistory, but keeps the lesson's own updateTime
        // (from lessonSummary) and stores synstatus "1", so a record arriving this way is not
        // picked up again by getUnsyncedHistory.
        String uid = AppState.getServerUrl();// userID
        String whereClause = "cwID = ? and videoid = ? and uid = ?";
        String[] whereArgs = { lesson.getThumbUrl(), lesson.getVideoUrl(), uid };
        ContentValues contentValue = new ContentValues();

        Log.e("history",lesson.getLessonType());
        contentValue.put("nextBegineTime", lesson.getLessonType());
        contentValue.put("uid", uid);
        contentValue.put("cwareid", lesson.getChapterTitle());
        contentValue.put("videoid", lesson.getVideoUrl());// videoPath
        contentValue.put("nextBegineTime", lesson.getLessonType());
        contentValue.put("updateTime", lesson.getLessonSummary());
        contentValue.put("cwID", lesson.getThumbUrl());// videoUrl
        contentValue.put("cwareUrl", lesson.getRemark());
        contentValue.put("synstatus", "1");
        contentValue.put("eduSubjectID", lesson.getLessonCode());
        contentValue.put("cwareName", lesson.getLessonName());
        contentValue.put("videoName", lesson.getVideoName());
        int result = CourseHistoryDatabase.getInstance().update(tableName, contentValue, whereClause, whereArgs);
        // When no row matched, the row is inserted already marked synced under the current uid.
        if (result <= 0) {
            contentValue.put("uid", uid);
            contentValue.put("cwareid", lesson.getChapterTitle());
            contentValue.put("videoid", lesson.getVideoUrl());// videoPath
            contentValue.put("nextBegineTime", lesson.getLessonType());
            contentValue.put("updateTime", lesson.getLessonSummary());
            contentValue.put("cwID", lesson.getThumbUrl());// videoUrl
            contentValue.put("cwareUrl", lesson.getRemark());
            contentValue.put("synstatus", "1");
            contentValue.put("eduSubjectID", lesson.getLessonCode());
            contentValue.put("cwareName", lesson.getLessonName());
            contentValue.put("videoName", lesson.getVideoName());
            CourseHistoryDatabase.getInstance().insert(tableName, null, contentValue);
        }
    }

    /**
     * 
     * @Description 获取历史播放的进度
     * @param cwID
     * @param videoID
     * @return
     */
    public static int getLastPosition(String cwID, String videoID) {
        int lastTime = 0;
        String uid = AppState.getServerUrl();// userID
        // Newest row for this video and user; if none exists, lastTime stays 0.
        String mSql = "select * from " + tableName + " where cwID = ? and videoid = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] mArgs = { cwID, videoID, uid };
        Cursor mCursor = CourseHistoryDatabase.getInstance().rawQuery(mSql, mArgs);
        if (mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                // The stored value is multiplied by 1000, so a saved nextBegineTime of 95 returns
                // 95000.
                lastTime = mCursor.getInt(mCursor.getColumnIndex("nextBegineTime")) * 1000;// 视频播放的时间点
            }
        }
        mCursor.close();
        return lastTime;
    }

}
