/*
 * Defines and migrates the SQLite schema of the course database file acc_course.db, covering
 * chapters, videos, downloads, purchases, study records, notes, majors, subjects, columns, live
 * reminders and home caches. One shared helper instance is kept, and the platform's
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored schema version is
 * lower than DATABASE_VERSION. Every table is declared with CREATE TABLE IF NOT EXISTS, so
 * onUpgrade can rerun onCreate to add tables an older file lacks without touching tables it
 * already has. Columns added to an existing table are not covered by that, so course_cware gets
 * them through ALTER TABLE in onUpgrade. The alarm_clock and home_bottom_menu tables are the ones
 * read and written by AlarmClockCache and HomeMenuCache.
 */
package com.obdera.accmobile.course.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 课程数据库
 */
public class CourseDbHelper extends SQLiteOpenHelper {

    /**
     * Private so that instances come only from getInstance.
     */
    private CourseDbHelper(Context context) {

        // The version passed here decides which callback runs when the database is opened: a file
        // at version 6 gets onUpgrade with oldVersion 6 and newVersion 7, while a new install gets
        // only onCreate.
        super(context, "acc_course.db", null, DATABASE_VERSION);

    }

    /**
     * Holds the single helper; it is set lazily and never cleared.
     */
    private static CourseDbHelper instance;

    /**
     * The Context from the first call is the one the helper keeps; Contexts passed on later calls
     * are ignored.
     */
    public static CourseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDbHelper(context);
        }
        return instance;
    }

    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 7;

    // 章节
    private static final String CHAPTER_TABLE = "CREATE TABLE IF NOT EXISTS chapter("
            + "_id integer primary key autoincrement,"
            + "cwID TEXT,"
            + "chapterorder NUMERIC,"
            + "chapterid TEXT,"
            + "chaptertname TEXT,"
            + "outchapterID TEXT"
            + ")";

    // 小节
    private static final String VIDEO_TABLE = "CREATE TABLE IF NOT EXISTS video("
            + "_id integer primary key autoincrement,"
            + "cwID TEXT,"
            + "videoname TEXT,"
            + "pointname TEXT,"
            + "demotype TEXT,"
            + "pointid TEXT,"
            + "videoOrder integer,"
            + "videozipurl TEXT,"
            + "videoHDzipurl TEXT,"
            + "chapterid TEXT,"
            + "audiourl TEXT,"
            + "videourl TEXT,"
            + "modTime TEXT,"
            + "title TEXT,"
            + "audiozipurl TEXT,"
            + "videoID TEXT,"
            + "videoHDurl TEXT,"
            + "length TEXT,"
            + "videotype TEXT"
            + ")";

    // 下载的课程表
    private static final String DOWNLOAD_CWARE_TABLE = "CREATE TABLE IF NOT EXISTS download_cware("
            + "_id integer primary key autoincrement,"
            + "uid TEXT,"
            + "cwID TEXT,"
            + "cwareID TEXT,"
            + "cwareTittle TEXT,"
            + "subjectID TEXT,"
            + "subjectName TEXT,"
            + "imgUrl TEXT,"
            + "cwareUrl TEXT,"
            + "updateTime DATETIME,"
            + "endDate DATETIME"
            + ")";

    // 下载的章节
    private static final String DOWNLOAD_CHAPTER_TABLE = "CREATE TABLE IF NOT EXISTS download_chapter("
            + "_id integer primary key autoincrement,"
            + "uid TEXT,"
            + "cwID TEXT,"
            + "cwareID TEXT,"
            + "chapterID TEXT,"
            + "chaptertName TEXT,"
            + "chapterOrder NUMERIC"
            + ")";

    // 下载的小节
    private static final String DOWNLOAD_VIDEO_TABLE = "CREATE TABLE IF NOT EXISTS download_video("

            + "_id integer primary key autoincrement,"
            + "uid TEXT,"
            + "cwID TEXT,"
            + "cwareID TEXT,"
            + "chapterID TEXT,"
            + "videoID TEXT,"
            + "videoName TEXT,"
            + "size NUMERIC,"
            + "downloadSize NUMERIC,"
            + "type NUMERIC,"
            + "path TEXT,"
            + "updateTime DATETIME,"
            + "isDownload NUMERIC,"
            + "videoOrder NUMERIC,"
            + "videozipurl TEXT,"
            + "videoHDzipurl TEXT,"
            + "audiourl TEXT,"
            + "videourl TEXT,"
            + "audiozipurl TEXT,"
            + "videoHDurl TEXT,"
            + "length TEXT,"
            + "videotype TEXT"

            + ")";
    // 购买的课程表
    private static final String COURSE_BUY_TABLE = "CREATE TABLE IF NOT EXISTS course_buy("
            + "_id integer primary key autoincrement, " + "uid TEXT,"

            + "courseEduID,"

            + "eduSubjectID,"

            + "subjectName TEXT" + " TEXT," + "boardId TEXT,"
            + "downloadOpen TEXT, " + "dispOrder NUMERIC," + "deleted NUMERIC,"

            + "endDate TEXT" + ")";
    // 课件表
    private static final String COURSE_CWARE_TABLE = "CREATE TABLE IF NOT EXISTS course_cware( "

            + "_id integer primary key autoincrement," + "cwareId TEXT,"
            + "cwareName TEXT," + "cwareUrl TEXT," + "updateTime TEXT,"
            + "uid TEXT," + "courseid TEXT," + "cwID TEXT," + "studyTime TEXT,"
            + "mobileopen TEXT," + "enddate TEXT," + "downloadopen TEXT,"
            + "deleted TEXT, " + "cwYear TEXT, " + "cwClassName TEXT, "
            + "teacherName TEXT, " + "boardid TEXT, " + "siteCourseid TEXT, "
            + "cwareImg TEXT, " + "cwareClassID NUMERIC,progress TEXT, " + "specialflag NUMERIC, cwaretitle TEXT, "
            + "isMobileClass NUMERIC, classOrder NUMERIC, courseOpenExplain TEXT, courseOpenState TEXT, "
            + "openTime TEXT, mobileTitle TEXT, homeShowYear TEXT," + "videoType TEXT,cwarecourseid TEXT,datNum TEXT,queNum TEXT,zbflag TEXT,zbstartTime TEXT,liveflag TEXT,zbcode TEXT" + ")";
    // 已购课程的学习记录表
    private static final String RECORD_BUY_TABLE = "CREATE TABLE IF NOT EXISTS record_buy("
            + "_id integer primary key autoincrement, "
            + "uid TEXT,"
            + "eduSubjectId TEXT,"
            + "videoId TEXT," + "cwareId TEXT, " + "cwId TEXT, " + "cwareName TEXT," + "cwareUrl Text,"
            + "updateTime TEXT,"
            + "videoName TEXT, "
            + "nextBeginTime NUMERIC,"
            + "synstatus NUMERIC,"
            + "majorID TEXT"
            + ")";
    // 记录免费课程的表
    private static final String RECORD_FREE_TABLE = "CREATE TABLE IF NOT EXISTS record_free("
            + "_id integer primary key autoincrement, "
            + "uid TEXT,"
            + "eduSubjectId TEXT,"
            + "videoId TEXT," + "cwareId TEXT, " + "cwId TEXT, " + "cwareName TEXT," + "cwareUrl Text,"
            + "updateTime TEXT,"
            + "videoName TEXT, "
            + "nextBeginTime NUMERIC,"
            + "synstatus NUMERIC,"
            + "majorID TEXT"
            + ")";

    /**
     * Each row ties a local downloadPath to a uid, courseId, cwareID and videoId.
     */
    private static final String RECORD_PAPER_TABLE = "CREATE TABLE IF NOT EXISTS record_paper("
            + "_id integer primary key autoincrement,"
            + "uid TEXT,"
            + "courseId TEXT,"
            + "cwareID TEXT,"
            + "cwareName TEXT,"
            + "cwareUrl TEXT, "
            + "videoId TEXT,"
            + "downloadPath TEXT "
            + ")";

    // 播放视频过程中用户的操作
    private static final String USER_STUDY_ACTION_TABLE = "CREATE TABLE IF NOT EXISTS user_study_action("
            + "_id integer primary key autoincrement,"
            + "uid TEXT,"
            + "cwareID TEXT,"
            + "videoID TEXT,"
            + "studyTime TEXT,"
            + "lastPoint TEXT,"
            + "startPoint TEXT," + "endPoint TEXT,"
            + "speed TEXT,"
            + "updateTime TEXT,"
            + "timeStart TEXT,"
            + "timeEnd TEXT,"
            + "rangeStart TEXT," + "rangeEnd TEXT"
            + ")";

    // 课程笔记
    private static final String CWARE_USER_NOTE_TABLE = "CREATE TABLE IF NOT EXISTS cware_user_note(" +
            "_id integer primary key autoincrement," +
            "CwareID TEXT," +
            "VideoID TEXT," +
            "NodeID TEXT," +
            "UserID TEXT," +
            "title TEXT," +
            "content TEXT," +
            "updateTime DATETIME" +
            ")";

    // 课程专业表
    private static final String MAJOR_TABLE = "CREATE TABLE IF NOT EXISTS major " +
            "(_id integer primary key autoincrement," +
            "majorid INTEGER," +
            "majorname TEXT," +
            "seqence INTEGER," +
            "secondColumnID TEXT" +
            ");";

    // 科目表
    private static final String SUBJECT_TABLE = "CREATE TABLE IF NOT EXISTS subject(" +
            "_id integer primary key autoincrement," +

            "majorID TEXT," +
            "majorName Text," +
            "majorSeqence TEXT," +
            "subjectId TEXT," +
            "subjectName TEXT," +
            "mobileTitle TEXT," +
            "courseId TEXT," +
            "boardID TEXT," +
            "seqence INTEGER," +
            "updatetime TEXT" +
            ")";

    // 科目用户选课表
    private static final String SUBJECT_USER_TABLE = "CREATE TABLE IF NOT EXISTS subject_user(" +
            "_id integer primary key autoincrement," +
            "uid TEXT," +
            "majorID TEXT," +
            "majorName Text," +
            "majorSeqence TEXT," +
            "subjectId TEXT," +
            "subjectName TEXT," +
            "mobileTitle TEXT," +
            "courseId TEXT," +
            "boardID TEXT," +
            "seqence INTEGER," +
            "updatetime TEXT," +
            "state TEXT" +
            ")";

    // 用户拥有的栏目表
    private static final String LEVEL_USER_TABLE = "CREATE TABLE IF NOT EXISTS level_user(" +
            "_id integer primary key autoincrement," +
            "userID TEXT," +
            "levelID TEXT," +
            "columnName Text," +
            "columnImg TEXT," +
            "columnFlag TEXT," +
            "columnUrl TEXT," +
            "columnType TEXT," +
            "levelType TEXT," +
            "parentID TEXT," +
            "courseEduID TEXT," +
            "shortTitle TEXT," +
            "typeID TEXT," +
            "typeName TEXT," +
            "typeOrder INTEGER, " +
            "typeInnerOrder INTEGER" +
            ")";

    // 闹钟
    private static final String ALARM_CLOCK_TABLE = "CREATE TABLE IF NOT EXISTS alarm_clock(" +
            "_id integer primary key autoincrement," +
            "uid TEXT," +
            "zbId INTEGER," +
            "isFree INTEGER," +
            "isFollow TEXT, " +
            "playFlag INTEGER," +
            "starttime TEXT," +
            "zbCode TEXT," +
            "selcourseId TEXT," +
            "price TEXT," +
            "courseName TEXT," +
            "videourl TEXT," +
            "tutorshipId INTEGER )";

    // 直播科目排序
    private static final String SUBJECT_SORT_TABLE = "CREATE TABLE IF NOT EXISTS second_column_sort(" +
            "_id integer primary key autoincrement," +
            "levelID TEXT," +
            "sort INTEGER," +
            "isNet TEXT," +
            "isRecom TEXT)";
    // 首页缓存
    private static final String HOME_CACHE_TABLE = "CREATE TABLE IF NOT EXISTS home_cache" +
            "(_id integer primary key autoincrement,"
            + "signID TEXT,"
            + "json TEXT"
            + ")";
    /**
     * Holds one name per bottom tab position in sort; the schema has no unique constraint on sort,
     * and HomeMenuCache uses update before insert to keep a single row per position.
     */
    private static final String BOTTOM_MENU_TABLE = "CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer" +
            " primary key autoincrement,"
            + "name TEXT,"
            + "sort INTEGER)";

    /**
     * Runs on a fresh database file and again from onUpgrade; the statement order does not matter
     * because no table declares a reference to another.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建章节表
        db.execSQL(CHAPTER_TABLE);
        // 创建小节表
        db.execSQL(VIDEO_TABLE);

        // 创建下载内容表
        db.execSQL(DOWNLOAD_CWARE_TABLE);

        // 创建下载内容章节表
        db.execSQL(DOWNLOAD_CHAPTER_TABLE);

        // 创建下载内容任务表
        db.execSQL(DOWNLOAD_VIDEO_TABLE);

        // 创建已购买的课程表
        db.execSQL(COURSE_BUY_TABLE);

        // 创建课件表
        db.execSQL(COURSE_CWARE_TABLE);

        // 创建已购课程的学习记录表
        db.execSQL(RECORD_BUY_TABLE);

        // 创建免费课程表
        db.execSQL(RECORD_FREE_TABLE);

        // 创建讲义表
        db.execSQL(RECORD_PAPER_TABLE);

        // 学习记录表
        db.execSQL(USER_STUDY_ACTION_TABLE);

        // 课程笔记
        db.execSQL(CWARE_USER_NOTE_TABLE);

        // 课程专业
        db.execSQL(MAJOR_TABLE);

        // 科目表
        db.execSQL(SUBJECT_TABLE);

        // 用户科目选课表
        db.execSQL(SUBJECT_USER_TABLE);

        // 栏目表
        db.execSQL(LEVEL_USER_TABLE);

        // 闹钟表
        db.execSQL(ALARM_CLOCK_TABLE);

        // 直播科目排序表
        db.execSQL(SUBJECT_SORT_TABLE);
        // 创建首页缓存表
        db.execSQL(HOME_CACHE_TABLE);

        // 创建底部标签表
        db.execSQL(BOTTOM_MENU_TABLE);

    }

    /**
     * The platform runs this inside its upgrade transaction, so a thrown exception leaves the file
     * at its old version and the upgrade is retried on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creating first adds any tables missing from the old file; a file without course_cware
        // gets it here with all current columns.
        onCreate(db);
        // 旧版本的课件表补充缺少的列
        if (oldVersion < 7) {
            // sqlite_master keeps the CREATE statement text of each table, and SQLite updates that
            // text on ADD COLUMN, so it shows which columns the file already has.
            String sql = "select sql from sqlite_master where tbl_name='course_cware'";
            Cursor c = db.rawQuery(sql, null);
            try {
            // If no course_cware entry is found, no column is added.
            if (c.moveToFirst()) {
                String sqlString = c.getString(0);
                // Each check is a case-insensitive substring search over the whole statement.
                // Example: a version 6 statement ending at videoType and cwarecourseid lacks
                // datnum, so datNum is added, and the same holds for each later check; a table
                // just created by onCreate already holds all six names, so nothing is altered.
                if (!sqlString.toLowerCase().contains("datnum")) {
                    db.execSQL("alter table course_cware add column datNum TEXT");
                }
                if (!sqlString.toLowerCase().contains("quenum")) {
                    db.execSQL("alter table course_cware add column queNum TEXT");
                }
                if (!sqlString.toLowerCase().contains("zbflag")) {
                    db.execSQL("alter table course_cware add column zbflag TEXT");
                }
                if (!sqlString.toLowerCase().contains("zbstarttime")) {
                    db.execSQL("alter table course_cware add column zbstartTime TEXT");
                }
                if (!sqlString.toLowerCase().contains("zbcode")) {
                    db.execSQL("alter table course_cware add column zbcode TEXT");
                }
                if (!sqlString.toLowerCase().contains("liveflag")) {
                    db.execSQL("alter table course_cware add column liveflag TEXT");
                }

            }
            } finally {
                // Closing in finally releases the cursor even when an ALTER fails and the
                // exception leaves onUpgrade.
                c.close();
            }
        }
        // 创建底部标签表
        db.execSQL(BOTTOM_MENU_TABLE);
    }
}
