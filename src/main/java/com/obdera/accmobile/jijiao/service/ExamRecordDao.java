/*
 * Static helpers over the shared AppDatabase instance read and write three SQLite tables.
 * KNOWLEDGE holds points inside a video, QUESTIONS holds rows keyed by TID, and EXAMUPLOAD holds a
 * user's recorded answers. Bean getters are mapped onto fixed columns, so ModuleInfo and Banner
 * fields carry question and point data whatever their names suggest. KNOWLEDGE lookups are scoped
 * by cwID and, where a video is involved, by a VideoID passed through StringUtil.normalize. Every
 * query method closes its cursor before returning except queryExamUploads, which hands the open
 * cursor to its caller.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.Banner;
import com.obdera.accmobile.jijiao.bean.ModuleInfo;
import com.obdera.accmobile.jijiao.bean.SubjectInfo;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; each method fetches AppDatabase.getInstance() per call, so calls need no
 * particular order.
 */
public class ExamRecordDao
{
    /**
     * 取得学习记录中的测查点列表
     */
    public static Cursor queryExamUploads(String uid)
    {
        Cursor cursor;
        // The cursor is returned open and before its first row, so the caller must iterate and
        // close it; uid matches the UID column written by insertExamUpload because SQLite column
        // names ignore case.
        String selectSQL = "select PointTitle,ForumID,SCID,TestID,PointNum,TID,TAnswer,IsTrue,LastTime from EXAMUPLOAD  where uid = ?";
        String[] args = {uid};
        cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        return cursor;
    }

    /**
     * 通过题目id加载答题信息
     */
    public static ModuleInfo loadQuestion(int tID)
    {
        // On a TID with no row the returned ModuleInfo is still non-null, just left with none of
        // its fields set here, so a miss is not signalled by null.
        ModuleInfo qInfo = new ModuleInfo();
        String selqSQL = "select TID,TClass,TContent,TAnswer,TAnaly,TSelNum,PointTitle,ForumID,PointNum from QUESTIONS where TID =" + tID;
        Cursor cursor = AppDatabase.getInstance().rawQuery(selqSQL, null);
        if (cursor.moveToNext())
        {
            // Columns are read by position in select order, so TID lands in remark, TClass in
            // status, and so on down to PointNum in iconUrl; changing the select list shifts every
            // setter.
            qInfo.setRemark(cursor.getString(0));
            qInfo.setStatus(cursor.getString(1));
            qInfo.setCreateTime(cursor.getString(2));
            qInfo.setUpdateTime(cursor.getString(3));
            qInfo.setCreator(cursor.getString(4));
            qInfo.setSortNo(cursor.getString(5));
            qInfo.setTitle(cursor.getString(6));
            qInfo.setUrl(cursor.getString(7));
            qInfo.setIconUrl(cursor.getString(8));
        }
        cursor.close();
        return qInfo;
    }

    /**
     * 通过测查点标题查询测查点id
     *
     * @param ponitTitle 测查点标题
     */
    public static String queryTestId(String uid, String ponitTitle)
    {
        // Returns "0" when no KNOWLEDGE row matches, the same text a stored TestID of 0 would
        // give.
        String testId = "0";
        String selectSQL = "select TestID from KNOWLEDGE where PointName = ? and cwID = ?";
        // The uid argument is bound to cwID, and ponitTitle is matched against PointName; when
        // several rows share a title only the first is read.
        String[] args = {ponitTitle, uid};
        Cursor cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        if (cursor.moveToNext())
            testId = cursor.getString(cursor.getColumnIndex("TestID"));
        cursor.close();
        return testId;
    }

    /**
     * 插入题目表
     */
    public static void insertQuestion(ModuleInfo info, String pointID)
    {
        // title, url and iconUrl become PointTitle, ForumID and PointNum; creator becomes TID, and
        // status, createTime, updateTime, remark and sortNo fill TClass through TSelNum.
        ContentValues values = new ContentValues();
        values.put("PointTitle", info.getTitle());
        values.put("ForumID", info.getUrl());
        values.put("PointNum", info.getIconUrl());
        values.put("PointID", pointID);

        values.put("TID", info.getCreator());
        values.put("TClass", info.getStatus());
        values.put("TContent", info.getCreateTime());
        values.put("TAnswer", info.getUpdateTime());
        values.put("TAnaly", info.getRemark());
        values.put("TSelNum", info.getSortNo());
        // Inserts without checking for an existing TID; existsQuestion and updateQuestion cover
        // the replace path.
        AppDatabase.getInstance().insert("QUESTIONS", null, values);
    }

    /**
     * 插入学习记录中的考试记录
     */
    public static void insertExamUpload(ModuleInfo info, String pointId, String uid, String isTrue, String lastTime, String scid, String testId)
    {
        ContentValues values = new ContentValues();
        values.put("PointTitle", info.getTitle());
        values.put("ForumID", info.getUrl());
        values.put("PointNum", info.getIconUrl());
        // The pointId argument is stored in MemberID rather than in a PointID column.
        values.put("MemberID", pointId);

        values.put("TID", info.getCreator());
        values.put("UID", uid);
        values.put("IsTrue", isTrue);
        values.put("TAnswer", info.getUpdateTime());
        values.put("LastTime", lastTime);
        values.put("SCID", scid);
        values.put("TestID", testId);
        AppDatabase.getInstance().insert("EXAMUPLOAD", null, values);
    }

    /**
     * 插入知识点表
     */
    public static void insertKnowledge(String cWareID, Banner banner)
    {
        ContentValues values = new ContentValues();
        // title goes to PointID, imageUrl to VideoID, linkUrl to PointName, remark to PointTime,
        // createTime to BackTime and updateTime to TestID.
        values.put("cwID", cWareID);
        values.put("PointID", banner.getTitle());
        // VideoID is stored as given while the video lookups here normalize their argument first,
        // so stored and normalized forms must agree for those lookups to find this row.
        values.put("VideoID", banner.getImageUrl());
        values.put("PointName", banner.getLinkUrl());
        values.put("PointTime", banner.getRemark());
        values.put("BackTime", banner.getCreateTime());
        values.put("TestID", banner.getUpdateTime());
        AppDatabase.getInstance().insert("KNOWLEDGE", null, values);
    }

    /**
     * 更新考试记录list中的testid
     * @param testId 试题id
     * @param pointIitle 测查点标题
     */
    public static void updateExamTestId(String testId, String pointIitle, String scid)
    {
        // Changes every EXAMUPLOAD row with this title and SCID regardless of UID; when none match
        // nothing happens.
        String updateSQL = "update EXAMUPLOAD set TestID = ? where PointTitle = ? and SCID = ?";
        Object[] args = {testId, pointIitle, scid};
        AppDatabase.getInstance().execSQL(updateSQL, args);
    }

    /**
     * 获取测查点指中的 pointId
     */
    public static String getPointId(String cWareID, String videoID, String pointTime)
    {
        // Returns "" on no match, unlike the TestID lookups, which default to "0".
        String pointID = "";
        String selectSQL = "select PointID from KNOWLEDGE where VideoID =? and PointTime = ? and cwID = ?";
        String[] args = {StringUtil.normalize(videoID), pointTime, cWareID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        if (cursor.moveToNext())
            pointID = cursor.getString(cursor.getColumnIndex("PointID"));
        cursor.close();
        return pointID;
    }

    //取得某个uid的考试记录列表
    public static List<SubjectInfo> listExamUploads(String uid)
    {
        // The list is empty, never null, when the user has no records.
        List<SubjectInfo> uploadList = new ArrayList<SubjectInfo>();
        String selectSQL = "select PointTitle,ForumID,SCID,TestID,PointNum,TID,TAnswer,IsTrue,LastTime from EXAMUPLOAD  where uid = ?";
        String[] args = {uid};
        Cursor cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        // The count check plus moveToFirst lets the do-while read the first row before advancing.
        if (cursor.getCount() > 0 && cursor.moveToFirst())
        {
            do
            {
                SubjectInfo upInfo = new SubjectInfo();
                // By position: PointTitle to subjectId, ForumID to subjectName, SCID to parentId,
                // TestID to iconUrl, PointNum to linkUrl, TID to remark, TAnswer to createTime,
                // IsTrue to updateTime, LastTime to statusText.
                upInfo.setSubjectId(cursor.getString(0));
                upInfo.setSubjectName(cursor.getString(1));
                upInfo.setParentId(cursor.getString(2));
                upInfo.setIconUrl(cursor.getString(3));
                upInfo.setLinkUrl(cursor.getString(4));
                upInfo.setRemark(cursor.getString(5));
                upInfo.setCreateTime(cursor.getString(6));
                upInfo.setUpdateTime(cursor.getString(7));
                upInfo.setStatusText(cursor.getString(8));
                uploadList.add(upInfo);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return uploadList;
    }

    /**
     * 更新题目表
     */
    public static void updateQuestion(ModuleInfo info, String pointId)
    {
        // Array order must follow the placeholders: nine SET values, then creator last for the
        // WHERE TID, the same getter insertQuestion stores as TID.
        Object[] args = {info.getTitle(), info.getUrl(), info.getIconUrl(), // 测查点内容
                pointId, // 测查点id
                info.getStatus(), info.getCreateTime(), info.getUpdateTime(), info.getRemark(), info.getSortNo(), info.getCreator(), // 试题id

        };
        // No row changes when the TID is absent, so existsQuestion decides between this and
        // insertQuestion.
        String updateSQL = "update QUESTIONS set PointTitle = ?,ForumID = ?,PointNum = ?,PointID = ?,TClass = ?,TContent = ?,TAnswer = ?,TAnaly = ?,TSelNum = ? where TID = ?";
        AppDatabase.getInstance().execSQL(updateSQL, args);
    }

    /**
     * 更新知识点表
     */
    public static void updateKnowledge(String pointId, Banner banner)
    {
        Object[] args = {banner.getImageUrl(), banner.getLinkUrl(), banner.getRemark(), banner.getCreateTime(), banner.getUpdateTime(), banner.getTitle(), pointId};
        String updateSQL = "update KNOWLEDGE set VideoID = ?,PointName = ?,PointTime = ?,BackTime = ?,TestID = ? where PointID = ? and cwID = ?";
        AppDatabase.getInstance().execSQL(updateSQL, args);
    }

    //判断PointID是否存在
    public static boolean existsKnowledge(String cWareID, String pointId)
    {
        // Only row presence is checked; the _id values are never read.
        boolean ifExist = false;
        String sql = "select _id from KNOWLEDGE where PointID = ? and cwID = ?";
        String[] args = {pointId, cWareID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0)
            ifExist = true;
        cursor.close();
        return ifExist;
    }

    /**
     * 获取测查点的 测试id
     */
    public static String getKnowledgeTestId(String cWareId, String videoId, String pointId)
    {
        String testId = "0";
        String selectSQL = "select TestID from KNOWLEDGE where VideoID = ? and PointID = ? and cwID = ?";
        String[] args = {StringUtil.normalize(videoId), pointId, cWareId};
        Cursor cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        if (cursor.moveToNext())
        {
            testId = cursor.getString(cursor.getColumnIndex("TestID"));
        }
        cursor.close();
        return testId;
    }

    /**
     * 取得视频中测查点的时间列表
     */
    public static ArrayList<Integer> listPointTimes(String cwID, String videoId)
    {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Without ORDER BY the times come back in whatever order SQLite yields rows; each
        // PointTime is read with getInt.
        String sql = "select PointTime from KNOWLEDGE where VideoID = ? and cwID = ?";
        String[] args = {StringUtil.normalize(videoId), cwID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        while (cursor.moveToNext())
        {
            int time = cursor.getInt(0);
            list.add(time);
        }
        cursor.close();
        return list;
    }

    //删除某个uid对应的测验
    public static void deleteExamUploads(String uid)
    {
        String upSQL = "delete from EXAMUPLOAD where uid = ?";
        String[] upArgs = {uid};
        // The cast selects the execSQL overload that takes bind arguments as an Object array.
        AppDatabase.getInstance().execSQL(upSQL, (Object[]) upArgs);
    }

    /**
     * 获取 测查点指中的 返回测查点的时间，根据测查点ID
     */
    public static int getBackTime(String cWareID, String videoID, String pointId)
    {
        // 返回时间
        String backTime = "0";
        String sql = "select BackTime from KNOWLEDGE where VideoID = ? and PointID = ? and cwID = ?";
        String[] args = {StringUtil.normalize(videoID), pointId, cWareID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        if (cursor.moveToNext())
            backTime = cursor.getString(cursor.getColumnIndex("BackTime"));
        cursor.close();
        // No matching row gives 0; a stored BackTime that is null or not an integer string makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(backTime);

    }

    //根据videoID 获得 PointID
    public static ArrayList<Integer> listPointIds(String cwID, String videoID)
    {
        // Same filter as listPointTimes but collects PointID values via getInt.
        String selectSQL = "select PointID from KNOWLEDGE where VideoID =? and cwID = ?";
        String[] args = {StringUtil.normalize(videoID), cwID};
        ArrayList<Integer> list = new ArrayList<Integer>();
        Cursor cursor = AppDatabase.getInstance().rawQuery(selectSQL, args);
        while (cursor.moveToNext())
        {
            int time = cursor.getInt(0);
            list.add(time);
        }
        cursor.close();
        return list;
    }

    //检测是否有以uid的考试记录
    public static boolean hasExamUploads(String uid){
        boolean ifExist = false;
        // A null uid returns false without querying.
        if (uid != null) {
            String sql = "select * from EXAMUPLOAD where uid = ?";
            String[] args = {uid};
            Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
            if (cursor.getCount() > 0)
                ifExist =true;
            cursor.close();
        }
        return ifExist;
    }

    //根据pointID查询questionid
    public static ArrayList<Integer> listQuestionIds(String pointID)
    {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // pointID matches the PointID column insertQuestion fills, since SQLite column names
        // ignore case.
        String sql = "select TID from QUESTIONS where pointID = ?";
        String[] args = {pointID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        while (cursor.moveToNext())
        {
            int tid = cursor.getInt(0);
            list.add(tid);
        }
        cursor.close();
        return list;
    }

    //判断TID是否存在
    public static boolean existsQuestion(String TID)
    {
        boolean ifExist = false;
        // TID is compared as a bound string here, while listQuestionIds reads TID back as an int.
        String sql = "select _id from QUESTIONS where TID = ?";
        String[] args = {TID};
        Cursor cursor = AppDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0)
        {
            ifExist = true;
        }
        cursor.close();
        return ifExist;
    }

}
