package com.obdera.msgcenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.messagecenter.db.MessageDbHelper;
import com.obdera.msgcenter.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存取
 */
public class MessageDao {

    private static SQLiteDatabase db() {
        return MessageDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * 保存服务器返回的消息；已有的消息保留已读状态
     */
    public static void save(List<PushMessage> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (PushMessage m : messages) {
                ContentValues values = new ContentValues();
                values.put("uid", m.getUid());
                values.put("msgID", m.getMsgId());
                values.put("title", m.getTitle());
                values.put("content", m.getContent());
                values.put("url", m.getUrl());
                values.put("action", m.getAction());
                values.put("typeName", m.getTypeName());
                values.put("questionID", m.getQuestionId());
                values.put("time", m.getTime());
                String[] id = {m.getPushId()};
                if (db.update(MessageDbHelper.TABLE, values, "pushID = ?", id) == 0) {
                    values.put("pushID", m.getPushId());
                    values.put("isRead", m.getReadState());
                    db.insert(MessageDbHelper.TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return 按时间倒序的第 fromRow 到 endRow 条消息
     */
    public static List<PushMessage> queryMessages(String fromRow, String endRow) {
        int from = parse(fromRow);
        int count = Math.max(0, parse(endRow) - from);
        List<PushMessage> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT pushID, uid, msgID, title, content, url, action, typeName,"
                + " questionID, time, isRead FROM " + MessageDbHelper.TABLE
                + " ORDER BY time DESC LIMIT ? OFFSET ?", new String[]{String.valueOf(count), String.valueOf(from)});
        try {
            while (c.moveToNext()) {
                PushMessage m = new PushMessage();
                m.setPushId(c.getString(0));
                m.setUid(c.getString(1));
                m.setMsgId(c.getString(2));
                m.setTitle(c.getString(3));
                m.setContent(c.getString(4));
                m.setUrl(c.getString(5));
                m.setAction(c.getString(6));
                m.setTypeName(c.getString(7));
                m.setQuestionId(c.getString(8));
                m.setTime(c.getString(9));
                m.setReadState(c.getInt(10));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void markRead(String pushId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db().update(MessageDbHelper.TABLE, values, "pushID = ?", new String[]{pushId});
    }

    public static void updateContent(String content, String pushId) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        db().update(MessageDbHelper.TABLE, values, "pushID = ?", new String[]{pushId});
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
