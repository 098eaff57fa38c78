/*
 * Creates course_history.db with three tables. LAST_POSITION and LAST_POSITION_FREE share one
 * column layout for play positions, and study_action records spans of study with system start and
 * end times, video start and end times and speed. The helper takes
 * BaseVolleyApplication.appContext, so that context must be set before the first getInstance. At
 * VERSION 1 onUpgrade does nothing, so a schema change to an existing file needs a higher VERSION
 * plus steps there, because onCreate runs only when the file is first created.
 */
package com.obdera.accmobile.player.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 播放记录表
 */
public class CourseHistoryDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "course_history.db";
    private static final int VERSION = 1;

    private static CourseHistoryDb instance = null;
    public static CourseHistoryDb getInstance(){
        if(instance == null){
            instance = new CourseHistoryDb();
        }
        return instance;
    }

    public CourseHistoryDb() {
        super(BaseVolleyApplication.appContext, DB_NAME, null, VERSION);
    }

    /**
     * uid TEXT, cwareid TEXT, videoid TEXT, nextBegineTime INTEGER, updateTime NUMERIC,cwID TEXT,
     * cwareUrl TEXT,synstatus TEXT, eduSubjectID TEXT,cwareName TEXT, videoName TEXT, cwareImg TEXT
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run against a file where the table already exists
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION(_id integer primary key autoincrement,"
                + "uid TEXT," + "cwareid TEXT," + "videoid TEXT," + "nextBegineTime INTEGER,"
                + "updateTime NUMERIC," + "cwID TEXT," + "cwareUrl TEXT,"
                + "synstatus TEXT," + "eduSubjectID TEXT," + "cwareName TEXT,"
                + "videoName TEXT," + "cwareImg TEXT"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION_FREE(_id integer primary key autoincrement,"
                + "uid TEXT," + "cwareid TEXT," + "videoid TEXT," + "nextBegineTime INTEGER,"
                + "updateTime NUMERIC," + "cwID TEXT," + "cwareUrl TEXT,"
                + "synstatus TEXT," + "eduSubjectID TEXT," + "cwareName TEXT,"
                + "videoName TEXT," + "cwareImg TEXT"
                + ")");

        // Column names here differ in case from LAST_POSITION (cwareID, videoID), and every time
        // and speed field is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS study_action(_id integer primary key autoincrement,"
                + "uid TEXT," + "cwareID TEXT," + "videoID TEXT," + "systimeStart TEXT,"
                + "sysTimeEnd TEXT," + "videoTimeStart TEXT," + "videoTimeEnd TEXT,"
                + "speed TEXT," + "updateTime NUMERIC," + "videolenth TEXT,"
                + "synstatus TEXT," + "recordRandom TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
