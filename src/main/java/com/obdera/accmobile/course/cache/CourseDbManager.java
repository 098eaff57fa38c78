package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.baseui.activity.BaseApplication;

/**
 * The one connection to the course database (acc_course.db, see CourseDbHelper) that the DAOs
 * share. Values always go in as bind arguments.
 */
public class CourseDbManager {

    private static CourseDbManager instance;
    private final SQLiteDatabase db;

    private CourseDbManager() {
        db = CourseDbHelper.getInstance(BaseApplication.getInstance()).getWritableDatabase();
    }

    public static synchronized CourseDbManager getInstance() {
        if (instance == null) {
            instance = new CourseDbManager();
        }
        return instance;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public Cursor query(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public void execSQLWithArgs(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public void execute(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return db.update(table, values, where, whereArgs);
    }

    public void executeSql(String sql, Object[] args) {
        db.execSQL(sql, args);
    }
}
