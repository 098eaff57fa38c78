package com.obdera.accmobile.message.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.message.entity.ContactEntity;

import java.util.List;

/**
 * 关注/粉丝列表的本地缓存，表 follow_user，按 cache_key（当前用户）分组
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "follow_user";
    private static MessageDbHelper instance;

    private MessageDbHelper() {
        super(ModelApplication.getAppContext(), "message_follow.db", null, 1);
    }

    private static synchronized MessageDbHelper getInstance() {
        if (instance == null) {
            instance = new MessageDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT, user_id TEXT, user_name TEXT, full_name TEXT,"
                + " mem_img TEXT, remark TEXT, is_follow TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 用这次取回的列表替换 cacheKey 下缓存的用户 */
    public static void saveUsers(String cacheKey, List<ContactEntity> users) {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "cache_key = ?", new String[]{cacheKey});
            if (users != null) {
                for (ContactEntity user : users) {
                    if (user == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("cache_key", cacheKey);
                    values.put("user_id", user.getUserId());
                    values.put("user_name", user.getUserName());
                    values.put("full_name", user.getFullName());
                    values.put("mem_img", user.getPhotoUrl());
                    values.put("remark", user.getSign());
                    values.put("is_follow", user.getFollowState());
                    db.insert(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
