package com.obdera.accmobile.exam.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaperRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试中心、试卷、作答统计与做题记录的查询
 */
public class PaperDao {

    private static SQLiteDatabase db() {
        return ExamDatabase.getInstance().getWritableDatabase();
    }

    private static int count(String sql, String... args) {
        Cursor c = db().rawQuery(sql, ExamDatabase.args(args));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static ArrayList<ExamCenter> getCenters(String subjectId, String userId) {
        ArrayList<ExamCenter> list = new ArrayList<ExamCenter>();
        Cursor c = db().rawQuery("SELECT data FROM center WHERE subject_id=? AND user_id=? ORDER BY seq",
                ExamDatabase.args(subjectId, userId));
        while (c.moveToNext()) {
            list.add(new Gson().fromJson(c.getString(0), ExamCenter.class));
        }
        c.close();
        return list;
    }

    public static void saveCenters(List<ExamCenter> centers, String subjectId, String userId) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("center", "subject_id=? AND user_id=?", ExamDatabase.args(subjectId, userId));
            for (int i = 0; i < centers.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("center_id", centers.get(i).getCenterId());
                values.put("subject_id", subjectId);
                values.put("user_id", userId);
                values.put("seq", i);
                values.put("data", new Gson().toJson(centers.get(i)));
                db.insert("center", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ArrayList<ExamPaper> getPapers(String centerId, String userId) {
        ArrayList<ExamPaper> list = new ArrayList<ExamPaper>();
        Cursor c = db().rawQuery("SELECT data, download_flag FROM paper WHERE center_id=? AND user_id=? ORDER BY seq",
                ExamDatabase.args(centerId, userId));
        while (c.moveToNext()) {
            ExamPaper paper = new Gson().fromJson(c.getString(0), ExamPaper.class);
            paper.setDownloadFlag(c.getString(1));
            paper.setUndoneCount(paper.getQuestionCount() - getDoneCount(userId, paper.getPaperViewId()));
            paper.setWrongCount(getWrongCount(userId, paper.getPaperViewId()));
            paper.setFavoriteCount(getFavoriteCount(userId, paper.getPaperViewId()));
            list.add(paper);
        }
        c.close();
        return list;
    }

    public static boolean hasPapers(String centerId, String userId) {
        return count("SELECT COUNT(*) FROM paper WHERE center_id=? AND user_id=?", centerId, userId) > 0;
    }

    public static int getDoneCount(String userId, String paperViewId) {
        return count("SELECT COUNT(DISTINCT question_id) FROM answer WHERE user_id=? AND paper_view_id=?",
                userId, paperViewId);
    }

    public static int getWrongCount(String userId, String paperViewId) {
        return count("SELECT COUNT(DISTINCT question_id) FROM answer WHERE user_id=? AND paper_view_id=? AND is_right=0",
                userId, paperViewId);
    }

    public static int getFavoriteCount(String userId, String paperViewId) {
        return count("SELECT COUNT(*) FROM favorite WHERE user_id=? AND paper_view_id=?", userId, paperViewId);
    }

    public static boolean isDownloaded(String paperId, String centerId) {
        return count("SELECT COUNT(*) FROM paper WHERE paper_id=? AND center_id=? AND download_flag='1'",
                paperId, centerId) > 0;
    }

    public static void setDownloaded(String paperId, String centerId) {
        ContentValues values = new ContentValues();
        values.put("download_flag", "1");
        db().update("paper", values, "paper_id=? AND center_id=?", ExamDatabase.args(paperId, centerId));
    }

    public static boolean hasPaperRecord(String paperId, String centerId) {
        return count("SELECT COUNT(*) FROM record WHERE paper_id=? AND center_id=? AND user_id=?",
                paperId, centerId, AppState.getServerUrl()) > 0;
    }

    /** 记下做过的试卷；同一试卷只留最近一条 */
    public static void savePaperRecord(ExamPaperRecord record) {
        String userId = AppState.getServerUrl();
        db().delete("record", "paper_id=? AND center_id=? AND user_id=?",
                ExamDatabase.args(String.valueOf(record.getPaperId()), record.getCenterId(), userId));
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("course_id", record.getCourseId());
        values.put("center_id", record.getCenterId());
        values.put("center_name", record.getCenterName());
        values.put("paper_id", record.getPaperId());
        values.put("paper_name", record.getPaperName());
        values.put("paper_view_id", record.getPaperViewId());
        values.put("time", System.currentTimeMillis());
        db().insert("record", null, values);
    }

    /** 该课程的做题记录，最近的在前 */
    public static ArrayList<ExamPaperRecord> getPaperRecords(String courseId) {
        ArrayList<ExamPaperRecord> list = new ArrayList<ExamPaperRecord>();
        Cursor c = db().rawQuery("SELECT course_id, center_id, center_name, paper_id, paper_name, paper_view_id"
                + " FROM record WHERE course_id=? AND user_id=? ORDER BY time DESC",
                ExamDatabase.args(courseId, AppState.getServerUrl()));
        while (c.moveToNext()) {
            ExamPaperRecord r = new ExamPaperRecord();
            r.setCourseId(c.getString(0));
            r.setCenterId(c.getString(1));
            r.setCenterName(c.getString(2));
            r.setPaperId(c.getInt(3));
            r.setPaperName(c.getString(4));
            r.setPaperViewId(c.getString(5));
            list.add(r);
        }
        c.close();
        return list;
    }
}
