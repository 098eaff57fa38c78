package com.obdera.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库访问的基类：子类在 {@link #initDatabase()} 中打开 {@link #database}，首次使用时才打开
 */
public abstract class BaseDatabase {
    protected SQLiteDatabase database;

    public abstract void initDatabase();

    protected synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            initDatabase();
        }
        return database;
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db().execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db().rawQuery(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db().update(table, values, whereClause, whereArgs);
    }
}
