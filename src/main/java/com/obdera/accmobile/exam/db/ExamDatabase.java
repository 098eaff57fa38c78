package com.obdera.accmobile.exam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.app.ui.ModelApplication;

/**
 * 题库数据库：考试中心、试卷、试题（整条以 JSON 存于 data 列）、作答、收藏、做题记录
 */
public class ExamDatabase extends SQLiteOpenHelper {

    private static ExamDatabase instance;

    private ExamDatabase(Context context) {
        super(context, "exam.db", null, 1);
    }

    public static synchronized ExamDatabase getInstance() {
        if (instance == null) {
            instance = new ExamDatabase(ModelApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE center (center_id TEXT, subject_id TEXT, user_id TEXT, seq INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE paper (paper_id TEXT, paper_view_id TEXT, center_id TEXT, user_id TEXT,"
                + " seq INTEGER, download_flag TEXT, data TEXT)");
        db.execSQL("CREATE TABLE question (question_id TEXT PRIMARY KEY, paper_id TEXT, center_id TEXT,"
                + " type INTEGER, seq INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE answer (user_id TEXT, paper_view_id TEXT, question_id TEXT, user_answer TEXT,"
                + " is_right INTEGER, time INTEGER, error_deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE favorite (user_id TEXT, center_id TEXT, paper_view_id TEXT, paper_id INTEGER,"
                + " question_id TEXT, flag TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE record (user_id TEXT, course_id TEXT, center_id TEXT, center_name TEXT,"
                + " paper_id INTEGER, paper_name TEXT, paper_view_id TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 查询参数，null 按空串处理（SQLite 不接受 null 绑定值） */
    public static String[] args(String... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = values[i] == null ? "" : values[i];
        }
        return args;
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
