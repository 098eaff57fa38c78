/*
 * Static helpers over AppDatabase persist login configuration, per-user dates and instruction
 * texts. Login types live in BASE_USER_LOGIN keyed by agentId, and each type's form fields live in
 * BASE_USER_FIELD keyed by loginTypeID, agentID and order1. listLogins reads the types and calls
 * listLoginFields once per row to attach the fields. Most save methods try an update first and
 * insert only when no row changed, while saveLoginField counts matches before choosing.
 * INSTRUCTION rows are only ever inserted, so deleteInstructions is what makes room before saving
 * a replacement text.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.CourseDetail;
import com.obdera.accmobile.jijiao.bean.KeyValue;
import com.obdera.accmobile.jijiao.bean.LessonBrief;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserDataDao
{


    //取得某个agentId的登录方式及其字段，没有记录时返回null
    public static List<CourseDetail> listLogins(String agentId)
    {
        String sql = "select * from BASE_USER_LOGIN where agentId=?";  // 登录所用的sql语句
        String[] args = {agentId};
        Logger.log("info", sql);
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        // Stays null when agentId has no login rows, so callers must test for null rather than an
        // empty list.
        List<CourseDetail> loginsListInfo = null;
        if (cursor.getCount() > 0 && cursor.moveToFirst())
        {
            loginsListInfo = new ArrayList<CourseDetail>();
            do
            {
                CourseDetail loginsInfo = new CourseDetail();
                // Columns are read by name, so select * column order does not matter: name to
                // coverUrl, memo to price, StudyMemo to description, loginUrl to validDate,
                // LockScreenSecond to originalPrice, shortname to remark.
                loginsInfo.setCoverUrl(cursor.getString(cursor.getColumnIndex("name")));
                loginsInfo.setPrice(cursor.getString(cursor.getColumnIndex("memo")));
                loginsInfo.setDescription(cursor.getString(cursor.getColumnIndex("StudyMemo")));
                loginsInfo.setValidDate(cursor.getString(cursor.getColumnIndex("loginUrl")));
                loginsInfo.setOriginalPrice(cursor.getString(cursor.getColumnIndex("LockScreenSecond")));
                String loginTypeId = cursor.getString(cursor.getColumnIndex("loginTypeID"));
                loginsInfo.setCourseId(loginTypeId);
                loginsInfo.setRemark(cursor.getString(cursor.getColumnIndex("shortname")));
                // Runs one extra query per login row with this row's loginTypeID and the same
                // agentId, while the outer cursor is still open.
                loginsInfo.setLessons(listLoginFields(loginTypeId, agentId));

                loginsListInfo.add(loginsInfo);
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return loginsListInfo;
    }


    //取得登录方式对应的字段列表
    public static List<LessonBrief> listLoginFields(String loginTypeId, String agentId)
    {
        // DISTINCT applies to the whole selected row, not just name, so fields sharing a name but
        // differing in order1 or value all come back, sorted by order1.
        String sql = "select distinct(name),order1,type ,value,uid from BASE_USER_FIELD where loginTypeID=? and agentID = ? order by order1 asc";
        String[] args = {loginTypeId, agentId};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        // Unlike listLogins, no rows yields this empty list, not null.
        List<LessonBrief> lessonListInfo = new ArrayList<LessonBrief>();

        if (cursor.getCount() > 0 && cursor.moveToFirst())
        {
            lessonListInfo = new ArrayList<LessonBrief>();
            do
            {
                LessonBrief lessonInfo = new LessonBrief();
                // order1 goes to videoUrl, type to title, name to duration, value to sortOrder and
                // uid to lessonId; saveLoginField reads the same getters back.
                lessonInfo.setVideoUrl(cursor.getString(cursor.getColumnIndex("order1")));
                lessonInfo.setTitle(cursor.getString(cursor.getColumnIndex("type")));
                lessonInfo.setDuration(cursor.getString(cursor.getColumnIndex("name")));
                lessonInfo.setSortOrder(cursor.getString(cursor.getColumnIndex("value")));
                lessonInfo.setLessonId(cursor.getString(cursor.getColumnIndex("uid")));
                lessonListInfo.add(lessonInfo);
            }
            while (cursor.moveToNext());

        }
        cursor.close();
        return lessonListInfo;
    }


    /**
     * 存入用户字段表中的字段表
     */
    public static void saveLoginField(LessonBrief lessonInfo, String agentID)
    {
        Cursor cursor = null;
        // status supplies loginTypeID and title supplies the type column, so both must be set for
        // the row to be keyed and labelled.
        String type = lessonInfo.getStatus();
        String order1 = lessonInfo.getVideoUrl();
        String uid = lessonInfo.getLessonId();
        String value = lessonInfo.getSortOrder();
        String name = lessonInfo.getDuration();
        String typeName = lessonInfo.getTitle();
        String whereSQL = "select * from BASE_USER_FIELD where loginTypeID=? and order1=? and agentID=?";
        String[] args = {type, order1, agentID};
        try
        {
            cursor = AppDatabase.getInstance().rawQuery(whereSQL, args);
            ContentValues values = new ContentValues();
            values.put("loginTypeID", type); // 登录的类型的ID
            values.put("agentID", agentID);
            values.put("order1", order1);
            values.put("type", typeName);
            values.put("value", value);
            values.put("name", name);
            values.put("uid", uid);
            // Zero matches inserts and exactly one updates that row; two or more matches write
            // nothing.
            int count = cursor.getCount();
            if (count < 1)
            {
                AppDatabase.getInstance().insert(" BASE_USER_FIELD", null, values);
            }
            else if (count == 1)
            {
                String whereUpSQL = ("loginTypeID=? and order1=? and agentID=? ");
                String[] upArgs = {type, order1, agentID};
                AppDatabase.getInstance().update("BASE_USER_FIELD", values, whereUpSQL, upArgs);
            }
        }
        catch (Exception e)
        {
            // Any failure is printed and swallowed, so the caller gets no signal that the field
            // was not saved.
            e.printStackTrace();
        }
        finally
        {
            // Closes the lookup cursor whether or not the write succeeded.
            if (null != cursor && !cursor.isClosed())
            {
                cursor.close();
            }
        }
    }


    //存入登录方式，没有可更新的记录时插入
    public static void saveLogin(CourseDetail lessInfo)
    {
        Logger.log("info", lessInfo.toString());
        // courseId supplies agentId and remark supplies both loginTypeID and shortname, so the key
        // in the values matches the where clause and a later save finds the inserted row.
        String whereSQL = "agentId= ? and loginTypeID = ?and name = ?";
        String[] args = {lessInfo.getCourseId(), lessInfo.getRemark(), lessInfo.getCourseName()};
        ContentValues lessValues = new ContentValues();
        lessValues.put("name", lessInfo.getCourseName());
        lessValues.put("memo", lessInfo.getPrice());
        lessValues.put("agentId", lessInfo.getCourseId());
        lessValues.put("loginTypeID", lessInfo.getRemark());
        lessValues.put("LockScreenSecond", lessInfo.getOriginalPrice());
        lessValues.put("StudyMemo", lessInfo.getDescription());
        lessValues.put("loginUrl", lessInfo.getValidDate());
        lessValues.put("shortname", lessInfo.getRemark());
        int counts = AppDatabase.getInstance().update("BASE_USER_LOGIN", lessValues, whereSQL, args);
        // A count of zero or less means no row had this key, so the same values are inserted.
        if (counts <= 0)
        {

            AppDatabase.getInstance().insert("BASE_USER_LOGIN", null, lessValues);
        }
    }


    /**
     * 取得用户日期相关数据
     */
    public static List<KeyValue> listUserDates()
    {
        List<KeyValue> datelist = new ArrayList<KeyValue>();

        String sql = "select userDateType,userDate from BASE_USER_DATE where uid = ?";
        // The uid comes from UserPrefs.getUid() at call time; an empty list comes back when that
        // uid has no dates.
        String[] args = {UserPrefs.getUid()};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);

        while (cursor.moveToNext())
        {
            KeyValue keyval = new KeyValue();
            keyval.setKey(cursor.getString(cursor.getColumnIndex("userDateType")));
            keyval.setValue(cursor.getString(cursor.getColumnIndex("userDate")));
            datelist.add(keyval);
        }

        cursor.close();
        return datelist;

    }


    /**
     * 存入用户日期
     */
    public static void saveUserDate(KeyValue keyval)
    {

        // A null keyval is ignored without error.
        if (keyval != null)
        {
            String uid = UserPrefs.getUid();
            String whereSQL = "uid = ? and userDateType = ?";
            String[] args = {uid, keyval.getKey()};
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("userDateType", keyval.getKey());
            values.put("userDate", keyval.getValue());
            // Update-then-insert keeps one row per uid and userDateType as long as all writes go
            // through here.
            int counts = AppDatabase.getInstance().update("BASE_USER_DATE", values, whereSQL, args);
            if (counts <= 0)
            {
                AppDatabase.getInstance().insert("BASE_USER_DATE", null, values);
            }
        }
    }

    /**
     * 存入用户字段表中的字段表
     */
    public static void saveUserField(LessonBrief lessonInfo, String agentID)
    {
        // Uses the same key as saveLoginField, but this version never sets value or uid.
        String whereSQL = "loginTypeID= ? and order1 = ? and agentID = ?";
        // status supplies loginTypeID and videoUrl supplies order1, the same key pieces
        // saveLoginField uses.
        String[] args = {lessonInfo.getStatus(), lessonInfo.getVideoUrl(), agentID};
        ContentValues values = new ContentValues();
        values.put("type", lessonInfo.getTitle());
        values.put("order1", lessonInfo.getVideoUrl());
        values.put("name", lessonInfo.getDuration());
        values.put("loginTypeID", lessonInfo.getStatus());
        values.put("agentID", agentID);
        // With several matching rows all are updated, whereas saveLoginField writes nothing in
        // that case.
        int counts = AppDatabase.getInstance().update("BASE_USER_FIELD", values, whereSQL, args);
        if (counts <= 0)
        {
            AppDatabase.getInstance().insert("BASE_USER_FIELD", null, values);
        }
    }


    /**
     * 删除说明(根据areaId)
     */
    public static void deleteInstructions(String areaId)
    {
        String delSQL = "delete from INSTRUCTION where areaId = ?";
        String[] args = {areaId};
        // Removes every instruction row for the area; the cast picks the execSQL overload with
        // bind arguments.
        AppDatabase.getInstance().execSQL(delSQL, (Object[])args);
    }

    //储存课程和考试的说明
    public static void saveInstruction(String courseID, String content)
    {
        // A null content is skipped; otherwise each call adds a new row even if courseID already
        // has one.
        if (content != null)
        {
            ContentValues values = new ContentValues();
            values.put("areaId", courseID);
            values.put("content", content);
            AppDatabase.getInstance().insert("INSTRUCTION", null, values);
        }
    }

    //查找课程和考试的说明
    public static String getInstruction(String courseID)
    {
        // Returns "" when no row exists; with several rows only the first returned is used.
        String intro = "";
        String sql = "select content from INSTRUCTION where areaId = ?";
        String[] args = {courseID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        if (cursor.moveToNext())
            intro = cursor.getString(0);
        cursor.close();
        return intro;
    }



}
