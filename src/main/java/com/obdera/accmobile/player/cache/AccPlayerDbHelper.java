/*
 * Creates and migrates acc_player.db, which holds the studytimeCount table for per-user study
 * time. One lazily created instance is shared through getInstance, and StudyTimeDatabase opens it
 * for writing. At version 2 the CREATE statement already includes studyendtime for new files,
 * while onUpgrade adds that column to files created at version 1.
 */
package com.obdera.accmobile.player.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 播放所使用的DbHelper -- 存放学习时长
 */
public class AccPlayerDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "acc_player.db";
    private static final int VERSION = 2;
    private static AccPlayerDbHelper instance = null;

    /**
     * The first Context passed creates the instance; later calls return it and ignore their
     * argument.
     */
    public static AccPlayerDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccPlayerDbHelper(context);
        }
        return instance;
    }

    private AccPlayerDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS studytimeCount(_id integer primary key autoincrement,"
                + "userID TEXT,"
                + "studydate TEXT,"
                + "studyTime INTEGER,"
                + "videoID TEXT,"
                + "syncTask TEXT,"
                + "studyendtime INTEGER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // sqlite_master keeps each table's CREATE text, so checking that text for studyendtime
            // before ALTER means rerunning this step never adds the column twice; a missing table
            // gives an empty cursor and nothing changes.
            String sql = "select sql from sqlite_master where tbl_name='studytimeCount'";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                String tableSql = cursor.getString(0);
                if (!tableSql.toLowerCase().contains("studyendtime")) {
                    db.execSQL("alter table studytimeCount add column studyendtime INTEGER");
                }
            }
            cursor.close();
        }
    }
}
