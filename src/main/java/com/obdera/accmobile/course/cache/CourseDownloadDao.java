/*
 * Reads and writes the local course database through the CourseDbManager singleton. It links the
 * catalog tables (course_cware, video, chapter, course_buy) to the per-user download tables
 * (download_cware, download_chapter, download_video). Every method is static and opens its own
 * cursor or statement, so the database rows are the only shared state. Downloads are written
 * parent first, cware then chapter then video, and the list and tree readers walk back along that
 * same chain. The isDownload column splits video rows into a downloaded set (1) and a pending set
 * (0), and end dates decide whether a saved cware counts as expired or unexpired.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

public class CourseDownloadDao {

    /**
     * Looks up the stored path for a video by cwID and videoID, without filtering on uid or
     * isDownload, so any user's row can answer. It returns "" rather than null when no row
     * matches. importCourse writes its downloadUrl argument into this path column.
     */
    public static String getVideoPath(String cwID, String videoID) {
        String sql = "select path from download_video where cwID=? and videoID = ?";
        String[] paras = new String[] { cwID, videoID };
        Cursor cursor = CourseDbManager.getInstance().query(sql, paras);
        String name = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        cursor.close();
        return name;
    }

    /**
     * Loads the catalog row for one cware into a CourseItem, returning null when cwId matches
     * nothing; with several distinct rows the loop keeps the last. Columns go into fields by
     * position, not by name: cwId lands in teacherName, cwareId in lessonTitle, cwareUrl in
     * videoName, enddate in coverImage and cwaretitle in sectionName. importCourse and
     * saveDownloadCware read the values back from those getters.
     */
    public static CourseItem getCourseCware(String cwID) {
        String sql = "select distinct cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,"
                + "isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle from course_cware where cwId =?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID });
        CourseItem courseItem = null;
        while (cursor.moveToNext()) {
            courseItem = new CourseItem();
            courseItem.setTeacherName(cursor.getString(0));
            courseItem.setCourseId(cursor.getString(1));
            courseItem.setLessonTitle(cursor.getString(2));
            courseItem.setVideoName(cursor.getString(3));
            courseItem.setCwareName(cursor.getString(4));
            // Index 11 is mobileopen, read ahead of index 5. Every setter here follows column
            // positions in the select list, so adding or reordering columns in the SQL shifts
            // every later index.
            courseItem.setProgress(cursor.getString(11));
            courseItem.setCwYear(cursor.getString(5));
            courseItem.setCwClassName(cursor.getString(6));
            courseItem.setChapterName(cursor.getString(7));
            courseItem.setNodeId(cursor.getString(8));
            courseItem.setSectionId(cursor.getString(9));
            courseItem.setNodeName(cursor.getString(10));
            courseItem.setCoverImage(cursor.getString(12));
            // Index 13 is downloadopen, stored through setTotalCount.
            courseItem.setTotalCount(cursor.getInt(13));
            // Column 14 (progress) is read as a double. If that read throws, the stack trace is
            // printed, rating stays unset and the remaining columns still load.
            try {
                double rating = cursor.getDouble(14);
                courseItem.setRating(rating);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // viewCount holds column 15 (specialflag), likeCount column 16 (isMobileClass) and
            // commentCount column 17 (classOrder); each goes to the setter called with it below.
            int viewCount = cursor.getInt(15);
            int likeCount = cursor.getInt(16);
            courseItem.setIsMobileClass(likeCount);
            int commentCount = cursor.getInt(17);
            courseItem.setClassOrder(commentCount);
            String extraInfo = cursor.getString(18);
            courseItem.setCourseOpenExplain(extraInfo);
            // downloadUrl holds column 19, courseOpenState.
            String downloadUrl = cursor.getString(19);
            courseItem.setCourseOpenState(downloadUrl);
            courseItem.setViewCount(viewCount);
            // Indexes 20 to 23 are mobileTitle, openTime, homeShowYear and cwaretitle, in that
            // order.
            courseItem.setVideoUrl(cursor.getString(20));
            courseItem.setStatusText(cursor.getString(21));
            courseItem.setTagText(cursor.getString(22));
            courseItem.setSectionName(cursor.getString(23));

        }
        cursor.close();
        return courseItem;
    }

    /**
     * Reads one catalog video by cwID and videoID, looking columns up by name so the select order
     * does not matter. It returns null when nothing matches; when several rows match, the do-while
     * keeps the last. Only importCourse uses it, to copy catalog fields into download_video.
     */
    private static CourseVideo getVideo(String cwID, String videoID) {
        String sql = "select cwID,videoname,pointname,demotype,pointid,videoOrder,videozipurl,videoHDzipurl,chapterid,audiourl,videourl,"
                + "modTime,title,audiozipurl,videoID,videoHDurl,length,videotype from video where cwID = ? and videoID = ?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, videoID });
        CourseVideo video = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    video = new CourseVideo();
                    video.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setPointName(cursor.getString(cursor.getColumnIndex("pointname")));
                    video.setDemoType(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setPointId(cursor.getString(cursor.getColumnIndex("pointid")));
                    video.setVideoOrder(cursor.getString(cursor.getColumnIndex("videoOrder")));
                    video.setVideoZipUrl(cursor.getString(cursor.getColumnIndex("videozipurl")));
                    video.setVideoHdZipUrl(cursor.getString(cursor.getColumnIndex("videoHDzipurl")));
                    video.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                    video.setAudioUrl(cursor.getString(cursor.getColumnIndex("audiourl")));
                    video.setVideoUrl(cursor.getString(cursor.getColumnIndex("videourl")));
                    video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                    // videoName is set twice: the title value replaces the videoname value read
                    // above, and importCourse stores the title value as videoName.
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("title")));
                    video.setAudioZipUrl(cursor.getString(cursor.getColumnIndex("audiozipurl")));
                    video.setVideoId(cursor.getString(cursor.getColumnIndex("videoID")));
                    video.setVideoHdUrl(cursor.getString(cursor.getColumnIndex("videoHDurl")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return video;
    }

    /**
     * True when the catalog has at least one video row for this cware; only the row count is used.
     */
    public static boolean hasVideo(String cwID) {
        String sql = "select _id from video where cwID = ?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Lists this user's saved cwares that have at least one downloaded video (isDownload 1, for
     * any uid) and whose end date is missing or past, oldest updateTime first. Each download_cware
     * column goes into a fixed CourseItem slot: cwID to teacherName, cwareID to lessonTitle,
     * subjectName to teacherId, imgUrl to nodeName and endDate to coverImage.
     */
    public static ArrayList<CourseItem> getDownloadedExpiredCwares(String uid) {
        Cursor cursor = CourseDbManager
                .getInstance()
                .query("select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc", new String[] { uid });
        ArrayList<CourseItem> cwares = new ArrayList<CourseItem>();
        while (cursor.moveToNext()) {
            CourseItem courseItem = new CourseItem();
            courseItem.setTeacherName(cursor.getString(0));
            courseItem.setLessonTitle(cursor.getString(1));
            courseItem.setSectionName(cursor.getString(2));
            courseItem.setCourseId(cursor.getString(3));
            courseItem.setTeacherId(cursor.getString(4));
            courseItem.setNodeName(cursor.getString(5));
            courseItem.setCoverImage(cursor.getString(6));
            courseItem.setVideoName(cursor.getString(7));
            // The stored endDate wins. When it is empty or the literal text "null", the catalog
            // enddate from course_cware is used instead, and that value may itself be null.
            String endDate = "";
            if (!TextUtils.isEmpty(cursor.getString(6))
                    && !"null".equals(cursor.getString(6))) {
                endDate = cursor.getString(6);
            } else {
                endDate = getCwareEndDate(courseItem.getTeacherName());
            }
            // A cware with no end date anywhere counts as expired here. For example, stored "" and
            // catalog null give endDate null, TextUtils.isEmpty is true, and the row is kept if
            // hasDownloadedVideos finds a downloaded video. Each row costs one extra query for
            // that check.
            if (hasDownloadedVideos(courseItem.getTeacherName()) && (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isExpired(endDate))) {
                cwares.add(courseItem);
            }
        }
        cursor.close();
        return cwares;
    }

    /**
     * Lists this user's saved cwares whose resolved end date is present and not yet expired,
     * oldest updateTime first. Unlike getDownloadedExpiredCwares, it does not look at video rows.
     * Rows go into CourseItem with the same slot layout.
     */
    public static ArrayList<CourseItem> getUnexpiredCwares(String uid) {
        Cursor cursor = CourseDbManager
                .getInstance()
                .query("select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc", new String[] { uid });
        ArrayList<CourseItem> cwares = new ArrayList<CourseItem>();
        while (cursor.moveToNext()) {
            CourseItem courseItem = new CourseItem();
            courseItem.setTeacherName(cursor.getString(0));
            courseItem.setLessonTitle(cursor.getString(1));
            courseItem.setSectionName(cursor.getString(2));
            courseItem.setCourseId(cursor.getString(3));
            courseItem.setTeacherId(cursor.getString(4));
            courseItem.setNodeName(cursor.getString(5));
            courseItem.setCoverImage(cursor.getString(6));
            courseItem.setVideoName(cursor.getString(7));
            String endDate = "";
            if (!TextUtils.isEmpty(cursor.getString(6))
                    && !"null".equals(cursor.getString(6))) {
                endDate = cursor.getString(6);
            } else {
                endDate = getCwareEndDate(courseItem.getTeacherName());
            }
            // This filter is the exact complement of getExpiredCwares for the same uid: a missing
            // or "null" date fails here and passes there.
            if (!TextUtils.isEmpty(endDate) && !"null".equals(endDate)
                    && !DateUtil.isExpired(endDate)) {
                cwares.add(courseItem);
            }

        }
        cursor.close();
        return cwares;
    }

    /**
     * True when course_cware holds any row for the cwID.
     */
    public static boolean hasCourseCware(String cwID) {
        Cursor cursor = CourseDbManager.getInstance().query("select _id from course_cware where cwID = ?", new String[] { cwID });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * True when any download_video row exists for the pair, whatever its uid or isDownload value,
     * so a pending row (isDownload 0) also counts. importCourse relies on this check to avoid
     * inserting a second row.
     */
    public static boolean isVideoDownloaded(String cwID, String videoID) {
        Cursor cursor = CourseDbManager.getInstance().query("select * from download_video where cwID = ? and videoID = ?", new String[] { cwID, videoID });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Copies a catalog video into the download tables for one user. It writes a download_cware row
     * if this cwID and uid have none, a download_chapter row if the chapter is not yet recorded,
     * then the download_video row. It returns at once when any row already exists for the pair, so
     * a repeat call changes nothing. The order argument goes into isDownload and downloadUrl into
     * path, so order decides whether the video shows up in the isDownload 1 or 0 queries; isAd
     * fills type.
     */
    public static void importCourse(String cwID, String videoID, int isAd, String uid, int order, String downloadUrl, long downloadSize, long videoSize) {
        if (isVideoDownloaded(cwID, videoID)) {
            return;
        }
        // Every failure inside is printed and swallowed. Rows inserted before the failure stay in
        // place, since nothing here rolls them back.
        try {
            CourseItem cware = getCourseCware(cwID);
            if (cware != null) {
                if (!isCwareDownloaded(cwID, uid)) {
                    String sql1 = "insert into download_cware (cwID,cwareID,cwareTittle,uid,subjectID,subjectName,imgUrl,cwareUrl,endDate,updateTime) values (?,?,?,?,?,?,?,?,?,?)";
                    // Values must follow the column list above: cwID comes from getTeacherName,
                    // cwareID from getLessonTitle and endDate from getCoverImage, the slots where
                    // getCourseCware put those columns.
                    Object[] params1 = new Object[] { cware.getTeacherName(), cware.getLessonTitle(), cware.getSectionName(), uid, cware.getCourseId(), cware.getNodeName(),
                            cware.getSubtitle(), cware.getVideoName(), cware.getCoverImage(), DateUtil.format(new Date()) };
                    CourseDbManager.getInstance().execute(sql1, params1);
                }

            }
            // The video lookup runs even when cware is null, so a chapter row can be written
            // without a cware row; the video row itself needs both.
            CourseVideo v = getVideo(cwID, videoID);
            // A null or empty chapterId skips the chapter step, but the video row below is still
            // inserted.
            if (v != null && v.getChapterId() != null && !"".equals(v.getChapterId())) {
                // This check does not filter on uid, so a chapter row saved for one user keeps
                // another user's chapter from being inserted. getChapter returns null when no
                // chapter row matches; the chapter insert is then skipped and the video row is
                // still written.
                if (!isChapterDownloaded(cwID, v.getChapterId())) {
                    CourseSection chapter = getChapter(cwID, v.getChapterId());
                    if (chapter != null) {
                        String chapterSql = "insert into download_chapter (cwID,cwareID,uid,chapterID,chaptertName,chapterOrder) values (?,?,?,?,?,?)";
                        Object[] params2 = new Object[] { chapter.getCwId(), chapter.getCwareId(), uid, chapter.getChapterId(), chapter.getChapterName(), chapter.getChapterOrder() };
                        CourseDbManager.getInstance().execute(chapterSql, params2);
                    }

                }

            }
            // Both the catalog cware and the catalog video must exist; otherwise only the null log
            // line is written. The import log line after this block is written in both cases.
            if (cware != null && v != null) {
                String sql = "insert into download_video (cwID,cwareID,chapterID,videoID,videoName,uid,type,isDownload,path,videoOrder,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype,downloadSize,size,updateTime)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // The 21 values follow the column order above. videoSize fills size, downloadSize
                // fills downloadSize, and the updateTime value is the current time formatted by
                // DateUtil.
                Object[] params = new Object[] { cwID, cware.getLessonTitle(), v.getChapterId(), videoID, v.getVideoName(), uid, isAd, order, downloadUrl, v.getVideoOrder(), v.getVideoZipUrl(), v.getVideoHdZipUrl(), v.getAudioUrl(), v.getVideoUrl(),
                        v.getAudioZipUrl(), v.getVideoHdUrl(), v.getLength(), v.getVideoType(), downloadSize, videoSize, DateUtil.format(new Date()) };
                CourseDbManager.getInstance().execute(sql, params);
            } else {
                Logger.log("VideoDownloadService", "c或v为null——导入课件：" + cwID + "-" + videoID);
            }
            Logger.log("VideoDownloadService", "导入课件：" + cwID + "-" + videoID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes this pair's video rows for every uid. download_chapter and download_cware rows stay,
     * so a chapter can be left with no videos; getDownloadedChapters then drops it from its
     * result.
     */
    public static void deleteDownloadVideo(String cwID, String videoID) {
        try {

            String sql = "delete from download_video where cwID =? and videoID = ?";
            Object[] params = new Object[] { cwID, videoID };
            CourseDbManager.getInstance().execute(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores did as text in downloadopen. The cwID argument is matched against the courseid
     * column, the same key getDownloadOpen reads by. No row is created when none matches.
     */
    public static void setDownloadOpen(String cwID, String uid, int did) {
        try {
            String sql = "update course_cware set downloadopen = ? where courseid=? and uid = ?";
            Object[] params = new Object[] { "" + did, cwID, uid };
            CourseDbManager.getInstance().execute(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any download_chapter row exists for the pair, whatever its uid.
     */
    public static boolean isChapterDownloaded(String cwID, String chapterID) {
        Cursor cursor = CourseDbManager.getInstance().query("select * from download_chapter where cwID = ? and chapterID = ?", new String[] { cwID, chapterID });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Reads one catalog chapter using columns looked up by name. It returns null when none matches
     * and keeps the last row when several do.
     */
    public static CourseSection getChapter(String cwID, String chapterID) {
        String sql = "select cwID,chapterorder,chapterid,chaptertname,outchapterID from chapter where cwID = ? and chapterid= ?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, chapterID });
        CourseSection section = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    section = new CourseSection();
                    section.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
                    section.setChapterOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    section.setChapterId(cursor.getString(cursor.getColumnIndex("chapterid")));
                    section.setChapterName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    section.setOutChapterId(cursor.getString(cursor.getColumnIndex("outchapterID")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return section;
    }

    /**
     * Returns the cwareUrl of the last matching course_cware row, or null when there is none.
     */
    public static String getCwareUrl(String cwID) {
        String sql = "select cwareUrl from course_cware where cwID = ?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID });
        String cwareUrl = null;
        while (cursor.moveToNext()) {
            cwareUrl = cursor.getString(0);
        }
        cursor.close();
        return cwareUrl;
    }

    /**
     * Reverse lookup from cwareId to cwID. It returns null when no row matches and the last row's
     * value when several do.
     */
    public static String getCwIdByCwareId(String cwareId) {
        String sql = "select cwID from course_cware where cwareId = ?";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwareId });
        String cwId = null;
        while (cursor.moveToNext()) {
            cwId = cursor.getString(0);

        }
        cursor.close();
        return cwId;
    }

    /**
     * Changes path only on an existing row for this cwID, videoID and uid; with no such row
     * nothing is written. Failures are printed and ignored.
     */
    public static void updateVideoPath(String cwID, String videoID, String uid, String path) {
        try {
            String sql = "update download_video set path = ? where cwID=? and videoID = ? and uid = ?";
            Object[] params = new Object[] { path, cwID, videoID, uid };
            CourseDbManager.getInstance().execute(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one user's downloaded (isDownload 1) videos of one chapter, sorted by videoOrder.
     * The list is empty, never null, when none match. Unlike getNotDownloadedVideos, it does not
     * set cwId or chapterId on the objects.
     */
    public static ArrayList<CourseVideo> getDownloadedVideos(String cwID, String chapterID, String uid) {
        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
        String sql = "select cwareID,videoID,videoName,size,downloadSize,type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype "
                + "from download_video where cwID = ? and chapterID = ? and uid = ? and isDownload=1 order by videoOrder asc";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, chapterID, uid });

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                do {
                    CourseVideo video = new CourseVideo();
                    video.setCwareId(cursor.getString(0));
                    // videoID passes through StringUtil.normalize before it is stored on the
                    // object.
                    video.setVideoId(StringUtil.normalize(cursor.getString(1)));
                    video.setVideoName(cursor.getString(2));
                    video.setSize(cursor.getInt(3));
                    video.setDownloadSize(cursor.getInt(4));
                    video.setType(cursor.getInt(5));
                    // Rows read here get download status 1; getNotDownloadedVideos gives its rows
                    // status 4.
                    video.setDownloadStatus(1);
                    // path is set only when the column is not NULL; otherwise the object keeps its
                    // own default.
                    if (!cursor.isNull(6)) {
                        video.setPath(cursor.getString(6));
                    }
                    video.setUpdateTime(cursor.getString(7));
                    video.setVideoZipUrl(cursor.getString(8));
                    video.setVideoHdZipUrl(cursor.getString(9));
                    video.setAudioUrl(cursor.getString(10));
                    video.setVideoUrl(cursor.getString(11));
                    video.setAudioZipUrl(cursor.getString(12));
                    video.setVideoHdUrl(cursor.getString(13));
                    video.setLength(cursor.getInt(14));
                    video.setVideoType(cursor.getString(15));
                    videos.add(video);
                } while (cursor.moveToNext());

            }

        }
        cursor.close();
        return videos;
    }

    /**
     * True when this user has a download_cware row for the cwID. importCourse checks this before
     * inserting one.
     */
    public static boolean isCwareDownloaded(String cwID, String uid) {
        Cursor cursor = CourseDbManager.getInstance().query("select * from download_cware where cwID = ? and uid = ?", new String[] { cwID, uid });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Builds one user's downloaded chapters for a cware, ordered by chapterOrder descending, each
     * carrying its downloaded videos. A chapter with no isDownload 1 video for this user is left
     * out. It runs one video query per chapter row. On an exception it prints it and returns the
     * chapters collected so far.
     */
    public static ArrayList<CourseSection> getDownloadedChapters(String cwID,
                                                                 String uid) {
        ArrayList<CourseSection> chapters = new ArrayList<CourseSection>();
        String sql = "select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and uid = ? order by chapterOrder desc";
        try {
            Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, uid });
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CourseSection chapter = new CourseSection();
                        chapter.setCwareId(cursor.getString(cursor
                                .getColumnIndex("cwareID")));
                        chapter.setChapterId(cursor.getString(cursor
                                .getColumnIndex("chapterID")));
                        chapter.setChapterName(cursor.getString(cursor
                                .getColumnIndex("chaptertName")));
                        ArrayList<CourseVideo> videos = getDownloadedVideos(cwID,
                                chapter.getChapterId(), uid);
                        // getDownloadedVideos never returns null, so the size check is what does
                        // the filtering.
                        if (videos != null && videos.size() > 0) {
                            chapter.setVideos(videos);
                            chapters.add(chapter);
                        }
                    } while (cursor.moveToNext());
                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Pending counterpart of getDownloadedVideos: it reads isDownload 0 rows, gives them status 4,
     * and copies cwId and chapterId from the arguments onto each object. The list is empty, never
     * null, when nothing matches.
     */
    public static ArrayList<CourseVideo> getNotDownloadedVideos(String cwID,
                                                                String chapterID, String uid) {
        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
        String sql = "select cwareID,videoID,videoName,size,downloadSize,type,path,updateTime,videozipurl,videoHDzipurl,audiourl,videourl,audiozipurl,videoHDurl,length,videotype from download_video where cwID = ? and chapterID = ? and uid = ? and isDownload=0 order by videoOrder asc";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, chapterID, uid });
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                videos = new ArrayList<CourseVideo>();
                do {
                    CourseVideo video = new CourseVideo();
                    video.setCwId(cwID);
                    video.setChapterId(chapterID);
                    video.setCwareId(cursor.getString(0));
                    video.setVideoId(StringUtil.normalize(cursor.getString(1)));
                    video.setVideoName(cursor.getString(2));
                    video.setSize(cursor.getInt(3));
                    video.setDownloadSize(cursor.getInt(4));
                    video.setType(cursor.getInt(5));
                    video.setDownloadStatus(4);
                    if (!cursor.isNull(6)) {
                        video.setPath(cursor.getString(6));
                    }
                    video.setUpdateTime(cursor.getString(7));
                    video.setVideoZipUrl(cursor.getString(8));
                    video.setVideoHdZipUrl(cursor.getString(9));
                    video.setAudioUrl(cursor.getString(10));
                    video.setVideoUrl(cursor.getString(11));
                    video.setAudioZipUrl(cursor.getString(12));
                    video.setVideoHdUrl(cursor.getString(13));
                    video.setLength(cursor.getInt(14));
                    video.setVideoType(cursor.getString(15));
                    videos.add(video);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return videos;

    }

    /**
     * Sums the size column over one user's downloaded videos of one cware. SQL SUM returns a
     * single row even when nothing matches, holding NULL there, so the getCount check always
     * passes. The finally block closes the cursor even when the query or the read throws; 0 is
     * returned when the query fails.
     */
    public static int getDownloadedVideoSize(String cwID, String uid) {
        int size = 0;
        Cursor cursor = null;
        try {
            String sql = "select sum(size) from download_video where cwID = ? and uid = ? and isDownload=1";
            cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, uid });
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * Counts one user's downloaded rows for the cware. Only the cursor's row count is used, never
     * the selected size values.
     */
    public static int getDownloadedVideoCount(String cwID, String uid) {
        Cursor cursor = CourseDbManager.getInstance().query("select size from download_video where cwID = ? and uid = ? and isDownload=1", new String[] { cwID, uid });
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * Counts this user's pending rows across all cwares; the order by clause does not affect the
     * count.
     */
    public static int getNotDownloadedVideoCount(String uid) {
        Cursor cursor = CourseDbManager.getInstance().query("select videoID from download_video where uid = ? and isDownload=0 order by videoOrder asc", new String[] { uid });
        int size = cursor.getCount();
        cursor.close();
        return size;

    }

    /**
     * Upserts the three download rows for one video, parent first: cware, then chapter, then
     * video. The video row is matched on cwID and videoID only. An existing row for the pair is
     * updated in place, uid included, and a new row is inserted only when the update changed none.
     * isDownload is stored as the given String, and videourl comes from getSource.
     */
    public static void saveDownloadVideo(CourseItem cware,
                                         CourseSection chapter, CourseVideo video, int isAd, String uid,
                                         String isDownload) {
        saveDownloadCware(cware, uid);
        saveDownloadChapter(cware, chapter, uid);
        ContentValues values = new ContentValues();
        // cwID comes from getTeacherName and cwareID from getLessonTitle, the slots that
        // getCourseCware and the list readers fill.
        values.put("cwID", cware.getTeacherName());
        values.put("cwareID", cware.getLessonTitle());
        values.put("chapterID", chapter.getChapterId());
        values.put("videoID", video.getVideoId());
        values.put("videoName", video.getVideoName());
        values.put("uid", uid);
        values.put("type", isAd);
        values.put("path", video.getPath());
        values.put("videoOrder", video.getVideoOrder());
        values.put("updateTime", DateUtil.format(new Date()));
        values.put("isDownload", isDownload);
        values.put("videozipurl", video.getVideoZipUrl());
        values.put("videoHDzipurl", video.getVideoHdZipUrl());
        values.put("audiourl", video.getAudioUrl());
        values.put("videourl", video.getSource());
        values.put("audiozipurl", video.getAudioZipUrl());
        values.put("videoHDurl", video.getVideoHdUrl());
        values.put("length", video.getLength());
        values.put("videotype", video.getVideoType());
        // update returns the number of changed rows; zero means no row matched, and the insert
        // below then creates one.
        int c = CourseDbManager.getInstance().update("download_video", values,
                "cwID = ? and videoID = ?", new String[] { cware.getTeacherName(), video.getVideoId() });
        if (c <= 0) {
            CourseDbManager.getInstance().insert("download_video", null, values);
        }
    }

    /**
     * Upserts the chapter row keyed on cwID, chapterID and uid, inserting only when the update
     * changed no row. getChapters and getDownloadedChapters sort by the chapterOrder written here.
     */
    public static void saveDownloadChapter(CourseItem cware,
                                           CourseSection chapter, String uid) {
        ContentValues values = new ContentValues();
        values.put("cwID", cware.getTeacherName());
        values.put("cwareID", cware.getLessonTitle());
        values.put("uid", uid);
        values.put("chapterID", chapter.getChapterId());
        values.put("chaptertName", chapter.getChapterName());
        values.put("chapterOrder", chapter.getChapterOrder());
        int c = CourseDbManager.getInstance().update("download_chapter", values,
                "cwID = ? and chapterID = ? and uid = ?",
                new String[] { cware.getTeacherName(), chapter.getChapterId(), uid });
        if (c <= 0) {
            CourseDbManager.getInstance()
                    .insert("download_chapter", null, values);
        }
    }

    /**
     * Upserts the user's cware row keyed on cwID and uid. Each save refreshes updateTime, which
     * moves the cware to the end of the lists sorted by updatetime ascending. The getters used
     * here mirror the read mapping: endDate comes from getCoverImage and cwareUrl from
     * getVideoName.
     */
    public static void saveDownloadCware(CourseItem cware, String uid) {
        ContentValues values = new ContentValues();
        values.put("cwID", cware.getTeacherName());
        values.put("cwareID", cware.getLessonTitle());
        // When the section name is null or empty, cwareTittle falls back to getVideoId.
        if (cware.getSectionName() != null
                && !"".equals(cware.getSectionName()))
            values.put("cwareTittle", cware.getSectionName());
        else
            values.put("cwareTittle", cware.getVideoId());

        values.put("uid", uid);
        values.put("subjectID", cware.getCourseId());
        // When the node name is null or empty, subjectName falls back to AppState.getAvatarUrl().
        if (cware.getNodeName() != null && !"".equals(cware.getNodeName()))
            values.put("subjectName", cware.getNodeName());
        else
            values.put("subjectName", AppState.getAvatarUrl());
        values.put("imgUrl", cware.getSubtitle());
        values.put("cwareUrl", cware.getVideoName());
        values.put("endDate", cware.getCoverImage());
        values.put("updateTime", DateUtil.format(new Date()));
        int c = CourseDbManager.getInstance().update("download_cware", values,
                "cwID = ? and uid = ?", new String[] { cware.getTeacherName(), uid });
        if (c <= 0) {
            CourseDbManager.getInstance().insert("download_cware", null, values);
        }

    }

    /**
     * True when any downloaded row exists for the cwID, for any uid.
     */
    public static boolean hasDownloadedVideos(String cwID) {
        Cursor cursor = CourseDbManager.getInstance().query("select * from download_video where cwID = ? and isDownload=1", new String[] { cwID });
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Returns the catalog enddate of the first matching row, or null when none matches or the
     * query fails. The expired and unexpired readers call it when download_cware holds no usable
     * endDate.
     */
    public static String getCwareEndDate(String cwID) {
        String endDate = null;
        try {
            Cursor cursor = CourseDbManager.getInstance().query("select enddate from course_cware where cwID=?", new String[] { cwID });
            if (cursor.moveToNext()) {
                endDate = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return endDate;
    }

    /**
     * Flattens unexpired cwares into one untyped list: each course, then, for each of its chapters
     * that has pending (isDownload 0) videos, the chapter followed by those videos. Courses with
     * no chapter rows, or whose chapters all lack pending videos, do not appear. For example,
     * course A with chapter c1 holding v1 and v2 and chapter c2 holding none yields [A, c1, v1,
     * v2]. Readers must tell the element types apart by class.
     */
    public static ArrayList getUnexpiredCourseTree(String uid) {
        ArrayList expiredTree = new ArrayList();
        ArrayList<CourseItem> courses = getUnexpiredCwares(uid);
        for (CourseItem course : courses) {
            ArrayList<CourseSection> chapters = getChapters(course.getTeacherName(), uid);
            if (chapters == null || chapters.size() <= 0) {// 当前课程没有可用章节，则不显示此课程
                continue;
            } else {
                for (CourseSection chapter : chapters) {
                    ArrayList<CourseVideo> videos = getNotDownloadedVideos(
                            course.getTeacherName(), chapter.getChapterId(), uid);
                    if (videos == null || videos.size() <= 0) {// 当前章节没有可用视频，则不显示此章节
                        continue;
                    } else {
                        // The course goes in once, just before its first chapter with pending
                        // videos; contains checks it with equals against every element already in
                        // the list.
                        if (!expiredTree.contains(course)) {
                            expiredTree.add(course);
                        }
                        expiredTree.add(chapter);
                        for (CourseVideo video : videos) {
                            expiredTree.add(video);
                        }
                    }
                }
            }
        }
        return expiredTree;
    }

    /**
     * Lists this user's saved cwares whose resolved end date is missing, the text "null", or
     * expired, oldest updateTime first. The date is resolved as in getDownloadedExpiredCwares, but
     * downloaded videos are not required.
     */
    public static ArrayList<CourseItem> getExpiredCwares(String uid) {
        Cursor cursor = CourseDbManager
                .getInstance()
                .query("select cwID,cwareID,cwareTittle,subjectID,subjectName,imgUrl,endDate,cwareUrl from download_cware where uid = ? order by updatetime asc", new String[] { uid });

        ArrayList<CourseItem> cwares = new ArrayList<CourseItem>();
        while (cursor.moveToNext()) {
            CourseItem courseItem = new CourseItem();
            courseItem.setTeacherName(cursor.getString(0));
            courseItem.setLessonTitle(cursor.getString(1));
            courseItem.setSectionName(cursor.getString(2));
            courseItem.setCourseId(cursor.getString(3));
            courseItem.setTeacherId(cursor.getString(4));
            courseItem.setNodeName(cursor.getString(5));
            courseItem.setCoverImage(cursor.getString(6));
            courseItem.setVideoName(cursor.getString(7));
            String endDate = "";
            if (!TextUtils.isEmpty(cursor.getString(6))
                    && !"null".equals(cursor.getString(6))) {
                endDate = cursor.getString(6);
            } else {
                endDate = getCwareEndDate(courseItem.getTeacherName());
            }
            // A present, unexpired date skips the row; everything else is kept, including a row
            // with no date at all.
            if (!TextUtils.isEmpty(endDate) && !"null".equals(endDate)
                    && !DateUtil.isExpired(endDate)) {
                continue;
            }
            cwares.add(courseItem);

        }
        cursor.close();
        return cwares;
    }

    /**
     * Same flattening as getUnexpiredCourseTree but fed by getExpiredCwares, so it too lists only
     * chapters with pending (isDownload 0) videos.
     */
    public static ArrayList getExpiredCourseTree(String uid) {
        ArrayList expiredTree = new ArrayList();
        ArrayList<CourseItem> courses = getExpiredCwares(uid);
        for (CourseItem course : courses) {
            ArrayList<CourseSection> chapters = getChapters(course.getTeacherName(), uid);
            if (chapters == null || chapters.size() <= 0) {// 当前课程没有可用章节，则不显示此课程
                continue;
            } else {
                for (CourseSection chapter : chapters) {
                    ArrayList<CourseVideo> videos = getNotDownloadedVideos(
                            course.getTeacherName(), chapter.getChapterId(), uid);
                    if (videos == null || videos.size() <= 0) {// 当前章节没有可用视频，则不显示此章节
                        continue;
                    } else {
                        if (!expiredTree.contains(course))
                            expiredTree.add(course);
                        expiredTree.add(chapter);
                        for (CourseVideo video : videos) {
                            expiredTree.add(video);
                        }
                    }
                }
            }
        }

        return expiredTree;
    }

    /**
     * Reads one user's chapter rows for a cware, ordered by chapterOrder descending, without
     * loading videos, and sets cwId from the argument. The list is empty when no rows exist or the
     * query throws.
     */
    public static ArrayList<CourseSection> getChapters(String cwID, String uid) {
        ArrayList<CourseSection> chapters = new ArrayList<CourseSection>();
        String sql = "select cwareID,chapterID,chaptertName from download_chapter where cwID = ? and uid = ? order by chapterOrder desc";
        try {
            Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, uid });
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CourseSection chapter = new CourseSection();
                        chapter.setCwId(cwID);
                        chapter.setCwareId(cursor.getString(cursor
                                .getColumnIndex("cwareID")));
                        chapter.setChapterId(cursor.getString(cursor.getColumnIndex("chapterID")));
                        chapter.setChapterName(cursor.getString(cursor.getColumnIndex("chaptertName")));
                        chapters.add(chapter);
                    } while (cursor.moveToNext());
                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Returns the type column (filled from isAd by importCourse) of a downloaded row for the pair,
     * or -1 when no isDownload 1 row matches; uid is not filtered.
     */
    public static int getVideoType(String cwID, String videoID) {
        String sql = "select type from download_video where cwID = ? and videoID = ?  and isDownload = 1";
        Cursor cursor = CourseDbManager.getInstance().query(sql, new String[] { cwID, videoID });
        int type = -1;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
        }
        cursor.close();
        return type;
    }

    /**
     * Resolves download permission in two steps. It reads course_cware.downloadopen for courseid
     * and uid first; any value other than 1, including the 0 used when no row exists, is replaced
     * by the course_buy value. For example, 0 in course_cware and 1 in course_buy gives 1, while 2
     * in course_cware and no course_buy row gives 0.
     */
    public static int getDownloadOpen(String cwID, String uid) {
        int downloadOpen = 0;
        String[] paras = new String[] { cwID, uid };
        try {
            String sql = "select downloadopen from course_cware where courseid=? and uid = ?";
            Cursor cursor = CourseDbManager.getInstance().query(sql, paras);
            if (cursor.moveToNext()) {
                downloadOpen = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadOpen != 1) {
            downloadOpen = getBuyDownloadOpen(cwID, uid);
        }
        return downloadOpen;
    }

    /**
     * Reads course_buy.downloadOpen where eduSubjectID equals cwID for this user; returns 0 when
     * no row matches or the query fails.
     */
    public static int getBuyDownloadOpen(String cwID, String uid) {
        int downloadOpen = 0;
        String[] paras = new String[] { cwID, uid };
        try {
            String sql = "select downloadOpen from course_buy where eduSubjectID=? and uid = ?";
            Cursor cursor = CourseDbManager.getInstance().query(sql, paras);
            downloadOpen = cursor.moveToNext() ? cursor.getInt(0) : 0;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadOpen;
    }

    /**
     * Returns the same value as getDownloadedVideoCount.
     */
    public static int getVideoCount(String cwID, String uid) {
        return getDownloadedVideoCount(cwID, uid);
    }

    /**
     * Returns the same value as getDownloadedVideoSize.
     */
    public static int getDownloadSize(String cwID, String uid) {
        return getDownloadedVideoSize(cwID, uid);
    }

    /**
     * Same effect as updateVideoPath, with the arguments in the same order.
     */
    public static void updateSavePath(String cwID, String videoID, String uid, String path) {
        updateVideoPath(cwID, videoID, uid, path);
    }
}
