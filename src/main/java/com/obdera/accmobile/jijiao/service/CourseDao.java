/*
 * Stores and reads course catalogue data in the local database behind AppDatabase.getInstance():
 * subjects, classes (COURSE), lessons (CWARE), chapters, videos, study history and free-course
 * copies of these keyed by areaId instead of uid. Most save methods first run an update matched on
 * the row's identifying columns and insert only when the update reports no rows changed, so
 * repeated saves keep one row per key; the two subject savers insert directly and rely on the
 * matching delete methods to clear old rows. Readers rebuild bean trees from flat rows:
 * getCourseClasses and getFreeCourseClasses run one lesson query per class, and the chapter
 * readers run one video query per chapter. All methods are static and share only the database
 * singleton.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.download.DownloadHelper;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDao {
    /**
     * Loops over every CWARE row with this cwId and keeps the last one read, so with several
     * matching rows (for example the same lesson saved under different users) the result depends
     * on row order; returns "" when nothing matches.
     */
    public static String getCwareUrl(String cwId) {
        String cwareUrl = "";
        Cursor cursor = AppDatabase.getInstance().rawQuery("select cwareUrl from CWARE where cwId =? ", new String[]{cwId});
        while (cursor.moveToNext()) {
            cwareUrl = cursor.getString(0);
        }
        cursor.close();
        return cwareUrl;
    }

    /**
     * Builds the chapter list for a lesson, chapters in descending sequence and videos inside each
     * chapter in ascending sequence. A video is kept only if its videourl is non-empty, and a
     * chapter is kept only if at least one video survives; for example, a chapter with three
     * videos where one has an empty URL yields two entries, and a chapter whose videos all lack
     * URLs is left out.
     */
    public static ArrayList<CwareGroup> getChaptersWithVideos(Context context, String cwId) {
        ArrayList<CwareGroup> chapters = new ArrayList<>();

        // 数据库查询章
        Cursor cursor = AppDatabase.getInstance().rawQuery("select chapterid, chaptername, cwid from course_chapter where cwid = ? order by sequence desc", new String[]{cwId});
        while (cursor.moveToNext()) {
            CwareGroup chapter = new CwareGroup();
            chapter.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
            chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chaptername")));
            chapter.setCwId(cursor.getString(cursor.getColumnIndex("cwid")));

            // 数据库查询章下的视频
            Cursor cursor1 = AppDatabase.getInstance().rawQuery("select * from course_video where cwId = ? and chapterid = ?  order by sequence", new String[]{cwId, chapter.getChapterId()});
            ArrayList<CwareItem> videos = new ArrayList<>();
            while (cursor1.moveToNext()) {
                CwareItem cwareItem = new CwareItem();
                cwareItem.setVid(cursor1.getString(cursor1.getColumnIndex("vid")));
                cwareItem.setName(cursor1.getString(cursor1.getColumnIndex("name")));
                cwareItem.setDemoType(cursor1.getString(cursor1.getColumnIndex("demotype")));
                cwareItem.setLength(cursor1.getInt(cursor1.getColumnIndex("length")));
                cwareItem.setStudyLength(cursor1.getInt(cursor1.getColumnIndex("studylength")));
                // Null and empty audio URLs are both turned into "", so callers get an empty
                // string rather than null.
                if (StringUtil.isNotEmpty(cursor1.getString(cursor1.getColumnIndex("audiourl")))) {// 如果音频地址有数据，存入。没有提空
                    cwareItem.setAudioUrl(cursor1.getString(cursor1.getColumnIndex("audiourl")));
                } else {
                    cwareItem.setAudioUrl("");
                }

                if (StringUtil.isNotEmpty(cursor1.getString(cursor1.getColumnIndex("videourl")))) {// 如果视频地址有数据，存入。没有提空
                    cwareItem.setVideoUrl(cursor1.getString(cursor1.getColumnIndex("videourl")));
                } else {
                    cwareItem.setVideoUrl("");
                }
                cwareItem.setChapterId(cursor1.getString(cursor1.getColumnIndex("chapterid")));
                cwareItem.setCwareId(cursor1.getString(cursor1.getColumnIndex("cwareid")));
                cwareItem.setCwId(cursor1.getString(cursor1.getColumnIndex("cwId")));
                // Tested on the normalised value set above, which is "" for both null and empty
                // URLs.
                if (StringUtil.isNotEmpty(cwareItem.getVideoUrl())) {// 视频地址存在才添加
                    videos.add(cwareItem);
                }
            }
            cursor1.close();
            chapter.setVideos(videos);
            if (!(chapter.getVideos().isEmpty()))
                chapters.add(chapter);
        }
        cursor.close();
        return chapters;
    }

    /**
     * Returns the user's classes for one subject in descending classOrder, each with its lessons
     * attached through getCwares; with no matching classes it returns an empty list, never null.
     */
    public static ArrayList<LessonChapter> getCourseClasses(String uid, String studyId) {
        ArrayList<LessonChapter> classes = new ArrayList<>();

        // 数据库查询章
        Cursor cursor = AppDatabase.getInstance().rawQuery("select classID, className from COURSE where studyId = ? and uid= ? order by classOrder desc", new String[]{studyId, uid});
        // The getCount check skips the do-while on an empty result, where the loop body would
        // otherwise read from an invalid position.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LessonChapter classItem = new LessonChapter();
                classItem.setClassId(cursor.getString(0));
                classItem.setClassName(cursor.getString(1));

                // One extra query per class, so loading a subject with N classes costs N + 1
                // queries.
                classItem.setCwares(getCwares(uid, studyId, classItem.getClassId()));// getCwares

                classes.add(classItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return classes;
    }

    /**
     * Lessons of one class for one user and subject, in descending cwareOrder. Columns are read by
     * position, so the select list and the indexes 0 to 8 below must change together.
     */
    public static ArrayList<LessonItem> getCwares(String uid, String studyId, String classId) {
        ArrayList<LessonItem> cwares = new ArrayList<>();

        // 数据库查询讲
        Cursor cursor = AppDatabase.getInstance().rawQuery("select studyID, cwId, cwareId, cwareName, cwareUrl,isOpen,userStudy,courseHour,pointOpenMode from CWARE where studyID = ? and classID = ? and uid = ? order by cwareOrder desc", new String[]{studyId, classId, uid});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LessonItem cwareItem = new LessonItem();
                cwareItem.setStudyId(cursor.getString(0));
                cwareItem.setCwId(cursor.getString(1));
                cwareItem.setCwareId(cursor.getString(2));
                cwareItem.setCwareName(cursor.getString(3));
                cwareItem.setCwareUrl(cursor.getString(4));
                cwareItem.setIsOpen(cursor.getString(5));
                cwareItem.setUserStudy(cursor.getString(6));
                cwareItem.setCourseHour(cursor.getString(7));
                cwareItem.setPointOpenMode(cursor.getString(8));
                cwares.add(cwareItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cwares;
    }

    /**
     * Upserts one video row keyed by cwId, chapterid and vid. studylength is not in the values, so
     * an update keeps the stored study progress written by updateStudyLength, and a fresh insert
     * leaves that column to the table's default.
     */
    public static void saveVideo(Context context, CwareItem cwareItem) {

        // 存库
        String whereClause = "cwId= ? and chapterid = ? and vid = ?";
        String[] whereArgs = {cwareItem.getCwId(), cwareItem.getChapterId(),
                cwareItem.getVid()};
        ContentValues values = new ContentValues();
        values.put("cwareid", cwareItem.getCwareId());
        values.put("chapterid", cwareItem.getChapterId());
        values.put("vid", cwareItem.getVid());
        values.put("cwId", cwareItem.getCwId());
        values.put("name", cwareItem.getName());
        values.put("length", cwareItem.getLength());
        values.put("sequence", cwareItem.getSequence());
        values.put("demotype", cwareItem.getDemoType());
        // Null or empty URLs are stored as "", matching the empty-string checks the chapter
        // readers use to drop videos without a URL.
        if (StringUtil.isNotEmpty(cwareItem.getVideoUrl())) {
            values.put("videourl", cwareItem.getVideoUrl());
        } else
            values.put("videourl", "");

        if (StringUtil.isNotEmpty(cwareItem.getAudioUrl())) {
            values.put("audiourl", cwareItem.getAudioUrl());
        } else
            values.put("audiourl", "");

        // Update first so an existing row keeps its other columns; only when no row matched the
        // three keys is a new row inserted.
        int updateNum = AppDatabase.getInstance().update("COURSE_VIDEO", values, whereClause, whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("COURSE_VIDEO", null, values);
        }
    }

    /**
     * Plain insert with no match on existing rows, so saving the same subject twice for one area
     * leaves two rows; deleteFreeSubjects removes all rows of an area.
     */
    public static void saveFreeSubject(NavItem subjectItem, String areaId) {
        // 存库
        ContentValues values = new ContentValues();
        values.put("showOrder", subjectItem.getShowOrder());
        values.put("areaId", areaId);
        values.put("studyId", subjectItem.getStudyId());
        values.put("studyName", subjectItem.getStudyName());
        values.put("studyNeed", subjectItem.getStudyNeed());

        AppDatabase.getInstance().insert("FREE_SUBJECT", "", values);
    }

    /**
     * Upserts a chapter keyed by cwid and chapterid; the stored sequence is what both chapter
     * readers sort on, in descending order.
     */
    public static void saveChapter(CwareGroup chapterItem) {

        // 存库
        String whereClause = "cwid= ? and chapterid = ?";
        String[] whereArgs = {chapterItem.getCwId(), chapterItem.getChapterId()};
        ContentValues values = new ContentValues();
        values.put("cwid", chapterItem.getCwId());
        values.put("chapterid", chapterItem.getChapterId());
        values.put("chaptername", chapterItem.getChapterName());
        values.put("sequence", chapterItem.getSequence());

        int updateNum = AppDatabase.getInstance().update("course_chapter", values, whereClause, whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("course_chapter", null, values);
        }
    }

    /**
     * Plain insert with no duplicate check, unlike the upsert savers; deleteSubjects clears all of
     * a user's rows so a full list can be written again.
     */
    public static void saveSubject(String uid, NavItem subjectItem) {

        // 存库
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("endDate", subjectItem.getEndDate());
        values.put("showOrder", subjectItem.getShowOrder());
        values.put("studyId", subjectItem.getStudyId());
        values.put("studyName", subjectItem.getStudyName());
        values.put("studyNeed", subjectItem.getStudyNeed());
        values.put("userProgress", subjectItem.getUserProgress());
        values.put("userStudy", subjectItem.getUserStudy());

        AppDatabase.getInstance().insert("SUBJECT", "", values);
    }

    /**
     * Matches on cwId and vid only, not chapterid, so if the same vid is stored under several
     * chapters of one lesson, all of those rows get the new study length.
     */
    public static void updateStudyLength(String cwId, String vid, int studyLength) {
        AppDatabase.getInstance().execSQL("update COURSE_VIDEO set studylength = ? where cwId= ? and vid=?", new Object[]{studyLength, cwId, vid});
    }

    /**
     * Keeps one history row per user, subject and lesson: a second save for the same cwId
     * overwrites studyTime, lastTime and historyOrder instead of adding an entry. getHistory
     * orders by the lastTime written here.
     */
    public static void saveHistory(String uid, String studyId, LessonItem cwareItem) {
        String whereClause = "uid= ? and studyID= ? and cwId= ?";
        String[] whereArgs = {uid, studyId, cwareItem.getCwId()};

        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("studyID", studyId);
        values.put("cwId", cwareItem.getCwId());
        values.put("cwareName", cwareItem.getCwareName());
        values.put("studyTime", cwareItem.getStudyTime());
        values.put("lastTime", cwareItem.getLastTime());
        values.put("historyOrder", cwareItem.getOrder());

        int updateNum = AppDatabase.getInstance().update("HISTORY", values, whereClause,
                whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("HISTORY", null, values);
        }
    }

    /**
     * Upserts a class row keyed by uid, studyId and classID; classOrder is the sort key
     * getCourseClasses reads in descending order.
     */
    public static void saveCourseClass(String uid, String studyId, LessonChapter classItem) {
        String whereClause = "uid= ? and studyId= ? and classID=?";
        String[] whereArgs = {uid, studyId, classItem.getClassId()};

        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("studyId", studyId);
        values.put("classID", classItem.getClassId());
        values.put("className", classItem.getClassName());
        values.put("classOrder", classItem.getClassOrder());

        int updateNum = AppDatabase.getInstance().update("COURSE", values, whereClause,
                whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("COURSE", null, values);
        }
    }

    /**
     * Upserts a lesson row. The match uses uid, classID and cwId but not studyID, so an existing
     * row with those three values is overwritten even if it was saved under a different studyID,
     * and its studyID is replaced by the one passed here.
     */
    public static void saveCware(String uid, String studyId, String classId, LessonItem cwareItem) {
        String whereClause = "uid= ? and classID= ? and cwId= ?";
        String[] whereArgs = {uid, classId, cwareItem.getCwId()};

        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("studyID", studyId);
        values.put("classID", classId);
        values.put("cwId", cwareItem.getCwId());
        values.put("cwareId", cwareItem.getCwareId());
        values.put("cwareName", cwareItem.getCwareName());
        values.put("cwareUrl", cwareItem.getCwareUrl());
        values.put("isOpen", cwareItem.getIsOpen());
        values.put("userStudy", cwareItem.getUserStudy());
        values.put("courseHour", cwareItem.getCourseHour());
        values.put("pointOpenMode", cwareItem.getPointOpenMode());
        // The item's order becomes cwareOrder, the column getCwares and getDownloadedCwares sort
        // on in descending order.
        values.put("cwareOrder", cwareItem.getOrder());

        int updateNum = AppDatabase.getInstance().update("CWARE", values, whereClause,
                whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("CWARE", null, values);
        }
    }

    /**
     * Same lookup pattern as getCwareUrl: the last matching row wins, with no uid filter, and ""
     * comes back when the lesson is not stored.
     */
    public static String getCwareId(String cwId) {
        String cwareId = "";
        Cursor cursor = AppDatabase.getInstance().rawQuery("select cwareId from CWARE where cwId =? ", new String[]{cwId});
        while (cursor.moveToNext()) {
            cwareId = cursor.getString(0);
        }
        cursor.close();

        return cwareId;
    }

    /**
     * Free-course counterpart of getCourseClasses, scoped by areaId instead of uid, with lessons
     * filled through getFreeCwares (one query per class).
     */
    public static ArrayList<LessonChapter> getFreeCourseClasses(String areaId, String studyId) {
        ArrayList<LessonChapter> classes = new ArrayList<>();

        // 数据库查询章
        Cursor cursor = AppDatabase.getInstance().rawQuery("select classID, className from FREE_COURSE where areaId = ? and studyId = ? order by classOrder desc", new String[]{areaId, studyId});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LessonChapter classItem = new LessonChapter();
                classItem.setClassId(cursor.getString(0));
                classItem.setClassName(cursor.getString(1));

                classItem.setCwares(getFreeCwares(areaId, studyId, classItem.getClassId()));// getFreeCwares

                classes.add(classItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return classes;
    }

    /**
     * FREE_CWARE has no userStudy column in this select, so positions differ from getCwares:
     * courseHour is index 6 and pointOpenMode index 7 here. userStudy is left unset on the
     * returned items.
     */
    public static ArrayList<LessonItem> getFreeCwares(String areaId, String studyId, String classId) {
        ArrayList<LessonItem> cwares = new ArrayList<>();

        // 数据库查询讲
        Cursor cursor = AppDatabase.getInstance().rawQuery("select studyID, cwId, cwareId, cwareName, cwareUrl,isOpen,courseHour,pointOpenMode from FREE_CWARE where areaId = ? and studyID = ? and classID = ? order by cwareOrder desc", new String[]{areaId, studyId, classId});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LessonItem cwareItem = new LessonItem();
                cwareItem.setStudyId(cursor.getString(0));
                cwareItem.setCwId(cursor.getString(1));
                cwareItem.setCwareId(cursor.getString(2));
                cwareItem.setCwareName(cursor.getString(3));
                cwareItem.setCwareUrl(cursor.getString(4));
                cwareItem.setIsOpen(cursor.getString(5));
                cwareItem.setCourseHour(cursor.getString(6));
                cwareItem.setPointOpenMode(cursor.getString(7));
                cwares.add(cwareItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cwares;
    }

    /**
     * Upserts a free class row keyed by areaId, studyId and classID, the same scheme as
     * saveCourseClass with areaId in place of uid.
     */
    public static void saveFreeCourseClass(String areaId, String studyId, LessonChapter classItem) {
        String whereClause = "areaId= ? and studyId= ? and classID=?";
        String[] whereArgs = {areaId, studyId, classItem.getClassId()};

        ContentValues values = new ContentValues();

        values.put("areaId", areaId);
        values.put("studyId", studyId);
        values.put("classID", classItem.getClassId());
        values.put("className", classItem.getClassName());
        values.put("classOrder", classItem.getClassOrder());

        int updateNum = AppDatabase.getInstance().update("FREE_COURSE", values, whereClause,
                whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("FREE_COURSE", null, values);
        }
    }

    /**
     * Upserts a free lesson row keyed by areaId, classID and cwId; as in saveCware, studyID is
     * stored but not matched on.
     */
    public static void saveFreeCware(String areaId, String studyId, String classId, LessonItem cwareItem) {
        String whereClause = "areaId= ? and classID= ? and cwId= ?";
        String[] whereArgs = {areaId, classId, cwareItem.getCwId()};

        ContentValues values = new ContentValues();

        values.put("areaId", areaId);
        values.put("studyID", studyId);
        values.put("classID", classId);
        values.put("cwId", cwareItem.getCwId());
        values.put("cwareId", cwareItem.getCwareId());
        values.put("cwareName", cwareItem.getCwareName());
        values.put("cwareUrl", cwareItem.getCwareUrl());
        values.put("isOpen", cwareItem.getIsOpen());
        values.put("courseHour", cwareItem.getCourseHour());
        values.put("pointOpenMode", cwareItem.getPointOpenMode());
        values.put("cwareOrder", cwareItem.getOrder());

        int updateNum = AppDatabase.getInstance().update("FREE_CWARE", values, whereClause,
                whereArgs);
        if (updateNum <= 0) {
            AppDatabase.getInstance().insert("FREE_CWARE", null, values);
        }
    }

    /**
     * Most recently studied lessons first. Only cwId, cwareName and studyTime are filled; the
     * other LessonItem fields stay at their defaults.
     */
    public static ArrayList<LessonItem> getHistory(String uid, String studyId) {
        ArrayList<LessonItem> historyList = new ArrayList<>();

        // 数据库查询学习历史
        Cursor cursor = AppDatabase.getInstance().rawQuery("select cwId, cwareName, studyTime from HISTORY where studyId = ? and uid= ? order by lastTime desc", new String[]{studyId, uid});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                LessonItem classItem = new LessonItem();
                classItem.setCwId(cursor.getString(0));
                classItem.setCwareName(cursor.getString(1));
                classItem.setStudyTime(cursor.getString(2));
                historyList.add(classItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return historyList;
    }

    /**
     * Like getChaptersWithVideos, but each video also carries its download state, and chapters are
     * added even when none of their videos has a URL, so the result can contain chapters with
     * empty video lists. Any exception is printed and whatever was collected up to that point is
     * returned.
     */
    public static List<CwareGroup> getChaptersWithDownloads(String cwId) {
        List<CwareGroup> cwareGroups;
        cwareGroups = new ArrayList<>();
        try {
            Cursor cursor = AppDatabase.getInstance().rawQuery("select chapterid, chaptername, cwid from course_chapter where cwid = ? order by sequence desc", new String[]{cwId});
            while (cursor.moveToNext()) {
                CwareGroup cware = new CwareGroup();
                cware.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                cware.setChapterName(cursor.getString(cursor.getColumnIndex("chaptername")));
                cware.setCwId(cursor.getString(cursor.getColumnIndex("cwid")));
                // The left join keeps videos that have no COURSE_DOWNLOAD row; for those, the b
                // columns (isDownload, savedir) come back null. The join matches on vid = videoid
                // and on cwId.
                Cursor cursor1 = AppDatabase.getInstance().rawQuery("select a.vid,a.name,a.length,a.audiourl,a.videourl,a.chapterid,a.cwareid,a.cwId,b.isDownload,b.savedir,a.studylength,a.demotype from course_video as a left join " +
                                "COURSE_DOWNLOAD as b on a.vid=b.videoid and a.cwId=b.cwId  where a.cwId = ? and a.chapterid = ? order by a.sequence"
                        , new String[]{cwId, cware.getChapterId()});
                List<CwareItem> mListVideos = new ArrayList<>();
                while (cursor1.moveToNext()) {
                    CwareItem mCwareVideo = new CwareItem();

                    // Read by position in the select list above: 0 vid, 1 name, 2 length, 3
                    // audiourl, 4 videourl, 5 chapterid, 6 cwareid, 7 cwId, 8 isDownload, 9
                    // savedir, 10 studylength, 11 demotype.
                    mCwareVideo.setVid(cursor1.getString(0));
                    mCwareVideo.setName(cursor1.getString(1));

                    mCwareVideo.setLength(cursor1.getInt(2));
                    if (StringUtil.isNotEmpty(cursor1.getString(3))) {// 如果音频地址有数据，存入。没有提空
                        mCwareVideo.setAudioUrl(cursor1.getString(3));
                    } else {
                        mCwareVideo.setAudioUrl("");
                    }

                    if (StringUtil.isNotEmpty(cursor1.getString(4))) {// 如果视频地址有数据，存入。没有提空
                        mCwareVideo.setVideoUrl(cursor1.getString(4));
                    } else {
                        mCwareVideo.setVideoUrl("");
                    }

                    mCwareVideo.setChapterId(cursor1.getString(5));
                    mCwareVideo.setCwareId(cursor1.getString(6));
                    mCwareVideo.setCwId(cursor1.getString(7));

                    // 已经下载
                    if (cursor1.getInt(8) == 1) {// 1表示已经下载
                        // A video counts as downloaded only when isDownload is 1 and a save
                        // directory is recorded; otherwise setIsDownload and setSaveDir are not
                        // called and keep their defaults.
                        if (!cursor1.isNull(9)) {
                            mCwareVideo.setIsDownload(1);
                            mCwareVideo.setSaveDir(cursor1.getString(9));
                        }
                    }

                    mCwareVideo.setStudyLength(cursor1.getInt(10));
                    mCwareVideo.setDemoType(cursor1.getString(11));

                    if (StringUtil.isNotEmpty(mCwareVideo.getVideoUrl())) {// 视频地址存在才添加
                        mListVideos.add(mCwareVideo);
                    }

                }
                cursor1.close();
                cware.setVideos(mListVideos);
                cwareGroups.add(cware);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwareGroups;
    }

    /**
     * Removes the user's lessons for one class, so a new list can be written with saveCware
     * without leaving lessons that the new list no longer has.
     */
    public static void deleteCwares(String uid, String studyId, String classId){
        AppDatabase.getInstance().execSQL("delete from CWARE where uid = ? and studyId = ? and classID = ?", (Object[]) new String[]{uid, studyId,classId});
    }

    /**
     * The argument is matched against cwID, so this counts the videos of one lesson that have a
     * non-empty videourl; for example five rows with two empty URLs give 3. Null URLs fail the
     * isNotEmpty test and are not counted.
     */
    public static int countVideosWithUrl(String vid) {
        int count=0;
        Cursor cursor = AppDatabase.getInstance().rawQuery("select _id,videourl from course_video where cwID = ?", new String[]{vid});
        while (cursor.moveToNext()) {
            if(StringUtil.isNotEmpty(cursor.getString(1))){
                count++;
            }
        }
        cursor.close();
        return count;
    }

    /**
     * Lessons of a subject that have downloaded content. Returns null when the CWARE query finds
     * no rows or throws before the list is created, and an empty list when lessons exist but none
     * pass the download filter, so callers must handle both.
     */
    public static ArrayList<LessonItem> getDownloadedCwares(String uid, String studyId) {
        ArrayList<LessonItem> cwares=null;

        try {
// 数据库查询讲
            Cursor cursor = AppDatabase.getInstance().rawQuery("select distinct studyID, cwId, cwareId, cwareName, cwareUrl, pointOpenMode from CWARE where uid = ? and studyID = ? order by cwareOrder desc", new String[]{uid, studyId});
            if (cursor.moveToFirst() && cursor.getCount()>0) {
                cwares = new ArrayList<>();
                do {
                    LessonItem cware = new LessonItem();
                    cware.setStudyId(cursor.getString(0));
                    cware.setCwId(cursor.getString(1));
                    cware.setCwareId(cursor.getString(2));
                    cware.setCwareName(cursor.getString(3));
                    cware.setCwareUrl(cursor.getString(4));
                    cware.setPointOpenMode(cursor.getString(5));

                    // Every lesson in this list is marked open regardless of its stored isOpen
                    // value.
                    cware.setIsOpen("1");
                    // Two more lookups per lesson: the downloaded count from DownloadHelper and
                    // the number of videos with a URL from countVideosWithUrl.
                    cware.setDownloadedCount(DownloadHelper.getDownloadedCount(cware.getCwId()));
                    cware.setVideoCount(countVideosWithUrl(cware.getCwId()));

                    // 只保留有下载内容的讲
                    if (cware.getDownloadedCount() > 0 && DownloadHelper.hasDownloads(cware.getCwId())) {
                        cwares.add(cware);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwares;
    }

    /**
     * Free-course counterpart of deleteCwares, scoped by areaId, studyID and classID.
     */
    public static void deleteFreeCwares(String areaId, String studyId, String classId){
        AppDatabase.getInstance().execSQL("delete from FREE_CWARE where areaId = ? and studyID = ? and classID = ?", (Object[]) new String[]{areaId, studyId,classId});
    }
    /**
     * Never returns null: when no SUBJECT row matches, the freshly constructed NavItem is returned
     * with its defaults. Only the first matching row is read, and showOrder is not loaded.
     */
    public static NavItem getSubject(String uid, String studyId) {
        NavItem subjectItem = new NavItem();

        // 数据库查询科目
        Cursor cursor = AppDatabase.getInstance().rawQuery("select endDate, studyId, studyName, studyNeed, userProgress,userStudy from SUBJECT where uid = ? and studyId = ?"
                , new String[]{uid, studyId});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            subjectItem.setEndDate(cursor.getString(0));
            subjectItem.setStudyId(cursor.getString(1));
            subjectItem.setStudyName(cursor.getString(2));
            subjectItem.setStudyNeed(cursor.getString(3));
            subjectItem.setUserProgress(cursor.getString(4));
            subjectItem.setUserStudy(cursor.getString(5));
        }
        cursor.close();

        return subjectItem;
    }
    /**
     * Clears every subject row of one user; needed before re-saving because saveSubject always
     * inserts.
     */
    public static void deleteSubjects(String uid){
        AppDatabase.getInstance().execSQL("delete from SUBJECT where uid = ?", (Object[]) new String[]{uid});
    }
    /**
     * Clears every free subject row of one area; needed before re-saving because saveFreeSubject
     * always inserts.
     */
    public static void deleteFreeSubjects(String areaId){
        AppDatabase.getInstance().execSQL("delete from FREE_SUBJECT where areaId = ?", (Object[]) new String[]{areaId});
    }

    /**
     * Deletes only the class rows of a subject; the lessons in CWARE are removed separately, class
     * by class, with deleteCwares.
     */
    public static void deleteCourseClasses(String uid, String studyId){
        AppDatabase.getInstance().execSQL("delete from COURSE where uid = ? and studyId = ?", (Object[]) new String[]{uid, studyId});
    }

    /**
     * Reads columns by name, so select * tolerates extra columns in SUBJECT. Subjects come back in
     * descending showOrder, ties broken by descending studyId; an unknown uid gives an empty list.
     */
    public static List<NavItem> getSubjects(String uid) {
        // 数据库查询科目
        Cursor cursor = AppDatabase.getInstance().rawQuery("select * from SUBJECT where uid = ? order by showOrder desc,studyId desc"
                , new String[]{uid});
        List<NavItem> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            NavItem subjectItem = new NavItem();

            subjectItem.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
            subjectItem.setShowOrder(cursor.getString(cursor.getColumnIndex("showOrder")));
            subjectItem.setStudyId(cursor.getString(cursor.getColumnIndex("studyId")));
            subjectItem.setStudyName(cursor.getString(cursor.getColumnIndex("studyName")));
            subjectItem.setStudyNeed(cursor.getString(cursor.getColumnIndex("studyNeed")));
            subjectItem.setUserProgress(cursor.getString(cursor.getColumnIndex("userProgress")));
            subjectItem.setUserStudy(cursor.getString(cursor.getColumnIndex("userStudy")));

            subjects.add(subjectItem);
        }
        cursor.close();
        return subjects;
    }

    /**
     * Removes the user's whole history for one subject, every lesson at once.
     */
    public static void deleteHistory(String uid, String studyId) {
        AppDatabase.getInstance().execSQL("delete from HISTORY where uid = ? and studyId = ?", (Object[]) new String[]{uid, studyId});
    }

    /**
     * Fills only the four fields FREE_SUBJECT stores (showOrder, studyId, studyName, studyNeed);
     * endDate, userProgress and userStudy stay unset on the returned items.
     */
    public static List<NavItem> getFreeSubjects(String areaId) {
        // 数据库查询科目
        Cursor cursor = AppDatabase.getInstance().rawQuery("select * from FREE_SUBJECT where areaId = ? order by showOrder desc,studyId desc"
                , new String[]{areaId});
        List<NavItem> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            NavItem subjectItem = new NavItem();

            subjectItem.setShowOrder(cursor.getString(cursor.getColumnIndex("showOrder")));
            subjectItem.setStudyId(cursor.getString(cursor.getColumnIndex("studyId")));
            subjectItem.setStudyName(cursor.getString(cursor.getColumnIndex("studyName")));
            subjectItem.setStudyNeed(cursor.getString(cursor.getColumnIndex("studyNeed")));

            subjects.add(subjectItem);
        }
        cursor.close();
        return subjects;
    }

    /**
     * Deletes the free class rows of a subject; FREE_CWARE rows are removed separately through
     * deleteFreeCwares.
     */
    public static void deleteFreeCourses(String areaId, String studyId) {
        AppDatabase.getInstance().execSQL("delete from FREE_COURSE where areaId = ? and studyId = ?", (Object[]) new String[]{areaId, studyId});
    }

    /**
     * Returns "0" when no CWARE row has this cwId or when the query throws; otherwise the first
     * matching row's stored value, with no uid filter.
     */
    public static String getPointOpenMode(String cwId) {
        String pointOpenMode = "0";
        try {
            Cursor cursor = AppDatabase.getInstance().rawQuery("select pointOpenMode from CWARE where cwId = ?", new String[]{cwId});
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                pointOpenMode=cursor.getString(cursor.getColumnIndex("pointOpenMode"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointOpenMode;
    }

    /**
     * Returns "" when the user has no row for the subject; only the first matching row is read.
     */
    public static String getSubjectEndDate(String uid, String studyId) {
        String endDate="";
        Cursor cursor = AppDatabase.getInstance().rawQuery("select endDate from SUBJECT where studyId = ? and uid = ?", new String[]{studyId, uid});
        if (cursor.moveToNext()) {
            endDate = cursor.getString(cursor.getColumnIndex("endDate"));
        }
        cursor.close();
        return endDate;
    }

}
