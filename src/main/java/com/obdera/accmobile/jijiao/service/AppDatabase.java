package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.baseui.activity.BaseApplication;

/**
 * The continuing-education database ("jijiao.db") with every table the area's DAOs use; one
 * shared connection for the whole app.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String[] TABLES = {
            "BASE_PROVINCE(pid TEXT, code TEXT, position TEXT, title TEXT, exam TEXT, simulation TEXT)",
            "BASE_REGION(pid TEXT, rid TEXT, code TEXT, title TEXT, IsShowReg TEXT, isOpenAllFuncs TEXT,"
                    + " LockScreenSecond TEXT, isFree TEXT, areaId TEXT, exam TEXT, simulation TEXT)",
            "home_cache(signID TEXT, json TEXT)",
            "loginAccount(isOpenAllFuncs TEXT, agentId TEXT, areaId TEXT, code TEXT, isPay TEXT, memberId TEXT,"
                    + " openCourse TEXT, title TEXT, uid TEXT, userId TEXT, provinceId TEXT, provinceName TEXT,"
                    + " updateTime TEXT, LockScreenSecond TEXT, isSimulation TEXT, isExam TEXT)",
            "BASE_USER_LOGIN(agentId TEXT, loginTypeID TEXT, name TEXT, memo TEXT, StudyMemo TEXT, loginUrl TEXT,"
                    + " LockScreenSecond TEXT, shortname TEXT)",
            "BASE_USER_FIELD(loginTypeID TEXT, agentID TEXT, order1 TEXT, type TEXT, value TEXT, name TEXT, uid TEXT)",
            "BASE_USER_DATE(uid TEXT, userDateType TEXT, userDate TEXT)",
            "INSTRUCTION(areaId TEXT, content TEXT)",
            "SUBJECT(uid TEXT, endDate TEXT, showOrder TEXT, studyId TEXT, studyName TEXT, studyNeed TEXT,"
                    + " userProgress TEXT, userStudy TEXT)",
            "FREE_SUBJECT(areaId TEXT, showOrder TEXT, studyId TEXT, studyName TEXT, studyNeed TEXT)",
            "COURSE(uid TEXT, studyId TEXT, classID TEXT, className TEXT, classOrder INTEGER)",
            "FREE_COURSE(areaId TEXT, studyId TEXT, classID TEXT, className TEXT, classOrder INTEGER)",
            "CWARE(uid TEXT, studyID TEXT, classID TEXT, cwId TEXT, cwareId TEXT, cwareName TEXT, cwareUrl TEXT,"
                    + " isOpen TEXT, userStudy TEXT, courseHour TEXT, pointOpenMode TEXT, cwareOrder INTEGER)",
            "FREE_CWARE(areaId TEXT, studyID TEXT, classID TEXT, cwId TEXT, cwareId TEXT, cwareName TEXT,"
                    + " cwareUrl TEXT, isOpen TEXT, courseHour TEXT, pointOpenMode TEXT, cwareOrder INTEGER)",
            "HISTORY(uid TEXT, studyID TEXT, cwId TEXT, cwareName TEXT, studyTime TEXT, lastTime TEXT,"
                    + " historyOrder INTEGER)",
            "course_chapter(cwid TEXT, chapterid TEXT, chaptername TEXT, sequence TEXT)",
            "course_video(cwareid TEXT, chapterid TEXT, vid TEXT, cwId TEXT, name TEXT, length INTEGER,"
                    + " sequence TEXT, demotype TEXT, videourl TEXT, audiourl TEXT, studylength INTEGER DEFAULT 0)",
            "course_download(cwId TEXT, cwareId TEXT, videoid TEXT, mediatype INTEGER DEFAULT 0, uid TEXT,"
                    + " savedir TEXT, isDownload INTEGER DEFAULT 0, downloadsize INTEGER DEFAULT 0, size INTEGER DEFAULT 0)",
            "KNOWLEDGE(cwID TEXT, PointID TEXT, VideoID TEXT, PointName TEXT, PointTime TEXT, BackTime TEXT, TestID TEXT)",
            "QUESTIONS(PointTitle TEXT, ForumID TEXT, PointNum TEXT, PointID TEXT, TID TEXT, TClass TEXT,"
                    + " TContent TEXT, TAnswer TEXT, TAnaly TEXT, TSelNum TEXT)",
            "EXAMUPLOAD(PointTitle TEXT, ForumID TEXT, PointNum TEXT, MemberID TEXT, TID TEXT, UID TEXT, IsTrue TEXT,"
                    + " TAnswer TEXT, LastTime TEXT, SCID TEXT, TestID TEXT)",
            "exam_paper(uid TEXT, examId TEXT, title TEXT, examType TEXT, examTotalTime TEXT, examMaxNum TEXT,"
                    + " userExamNum TEXT, examExplain TEXT, attempts INTEGER DEFAULT 0, lastTime TEXT)",
            "play_progress(uid TEXT, cwId TEXT, videoId TEXT, position INTEGER, updateTime TEXT)",
            "study_record(uid TEXT, studyId TEXT, cwId TEXT, cwareId TEXT, cwareName TEXT, videoId TEXT,"
                    + " chapterId TEXT, videoName TEXT, studyLength INTEGER, startTime TEXT, endTime TEXT,"
                    + " uploaded INTEGER DEFAULT 0)"
    };

    private static AppDatabase instance;

    private AppDatabase() {
        super(BaseApplication.getInstance(), "jijiao.db", null, 1);
    }

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table if not exists " + table.replaceFirst("\\(", "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getWritableDatabase().rawQuery(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    public void execSQL(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }

    public void execSql(String sql, Object[] args) {
        execSQL(sql, args);
    }

    public void execute(String sql, Object[] args) {
        execSQL(sql, args);
    }

    public void execute(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
