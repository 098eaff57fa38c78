package com.obdera.messagecenter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 推送消息数据库，表 jpush_message
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    public static final String TABLE = "jpush_message";
    private static MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        super(context, "jpush_message.db", null, 1);
    }

    public static synchronized MessageDbHelper getInstance() {
        if (instance == null) {
            instance = new MessageDbHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (pushID TEXT PRIMARY KEY, uid TEXT, msgID TEXT,"
                + " title TEXT, content TEXT, url TEXT, action TEXT, typeName TEXT,"
                + " questionID TEXT, time TEXT, isRead INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }
}
