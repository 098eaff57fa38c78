package com.obdera.accmobile.course.dao.tips;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.baseui.activity.BaseApplication;

/**
 * The database of the subjects' notices (course_tips.db, table course_tips_record: the notice
 * last shown for each subject and when the user closed it).
 */
public class TipsDbManager extends SQLiteOpenHelper {

    private static TipsDbManager instance;

    private TipsDbManager() {
        super(BaseApplication.getInstance(), "course_tips.db", null, 1);
    }

    public static synchronized TipsDbManager getInstance() {
        if (instance == null) {
            instance = new TipsDbManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS course_tips_record(_id integer primary key autoincrement,"
                + "eduSubjectID TEXT, msgID TEXT, againDisplayTime TEXT, content TEXT, img TEXT, level TEXT,"
                + "url TEXT, lastCloseTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getWritableDatabase().update(table, values, where, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public void execSQL(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }
}
