/*
 * Reads and writes the local course cache through CourseDbManager: chapters come from the chapter
 * table, and each chapter's videos come from the video table joined with download state and watch
 * records. getChaptersWithVideos is the main read path: it calls getChapters, then getVideos for
 * each chapter, and getVideos calls getLastVideoId to flag the most recently studied video. Both
 * record lookups pick their table and user id from AppState. While syncing, logged-in users read
 * record_buy and others read record_free with the given uid; otherwise record_free is read with
 * the fixed uid "notLogin". saveVideo and saveChapter write rows back with an update-then-insert
 * step keyed on course id plus video or chapter id.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;

@SuppressWarnings({"TryWithIdenticalCatches", "TryFinallyCanBeTryWithResources", "unused"})
public class CourseDao {

    /**
     * 获取最后学习的视频id
     **/
    private static String getLastVideoId(String cwId, String uid) {

        // Returns the videoId of this course's record row with the newest updateTime, or an empty
        // string when no row matches. It follows the same AppState rules as getVideos, so both
        // methods read the same watch records.
        String sql;
        String[] params;
        if (AppState.isSyncing()) {
            params = new String[]{cwId, uid};
            // 检测是否login
            if (AppState.isLoggedIn()) {
                sql = "select videoId from record_buy where cwId = ? and uid = ? order by updateTime desc";
            } else {
                sql = "select videoId from record_free where cwId = ? and uid = ? order by updateTime desc";
            }
        } else {
            // When not syncing, the caller's uid is ignored and the fixed value "notLogin" is
            // used, so only records saved under that value are found.
            params = new String[]{cwId, "notLogin"};
            sql = "select videoId from record_free where cwId = ? and uid = ? order by updateTime desc";
        }

        Cursor videoQuery = CourseDbManager.getInstance().rawQuery(sql, params);
        String videoId = "";
        // Only the first row is read, and the descending updateTime order puts the latest record
        // there. The cursor is closed on both branches.
        if (videoQuery.getCount() > 0 && videoQuery.moveToFirst()) {
            videoId = videoQuery.getString(0);
            videoQuery.close();
        } else {
            videoQuery.close();
        }
        return videoId;
    }

    /**
     * 根据课程id获取所有的章节
     */
    public static ArrayList<CourseSection> getChapters(String cwId) {
        // Builds one CourseSection per chapter row of the course, reading columns by name. With no
        // rows it returns null rather than an empty list, so callers must check for null, as
        // getChaptersWithVideos does.
        String sql = "select cwID,chapterorder,chapterid,chaptertname,outchapterID from chapter where cwID = ?";
        String[] params = new String[]{cwId};
        Cursor chaptersQuery = CourseDbManager.getInstance().rawQuery(sql, params);
        ArrayList<CourseSection> chapters = null;
        if (chaptersQuery.getCount() > 0 && chaptersQuery.moveToFirst()) {
            chapters = new ArrayList<>();
            do {
                CourseSection section = new CourseSection();
                String myCwId = chaptersQuery.getString(chaptersQuery.getColumnIndex("cwID"));
                section.setCourseId(myCwId);
                String chapterOrder = chaptersQuery.getString(chaptersQuery.getColumnIndex("chapterorder"));
                section.setSectionOrder(chapterOrder);
                String chapterId = chaptersQuery.getString(chaptersQuery.getColumnIndex("chapterid"));
                section.setSectionId(chapterId);
                String chapterName = chaptersQuery.getString(chaptersQuery.getColumnIndex("chaptertname"));
                section.setSectionName(chapterName);
                String outchapterID = chaptersQuery.getString(chaptersQuery.getColumnIndex("outchapterID"));
                section.setParentId(outchapterID);
                chapters.add(section);
            } while (chaptersQuery.moveToNext());
        }
        // Closed after the loop whether or not any rows were found.
        chaptersQuery.close();
        return chapters;
    }

    /**
     * 根据课程id章节id获取视频
     */
    public static ArrayList<CourseVideo> getVideos(String cwId, CourseSection section, String uid, String subjectId) {
        // Returns the videos of one chapter ordered by videoOrder, then _id. The list is never
        // null and is empty when nothing matches. The two left joins keep every video row even
        // without a download or watch record; columns 13 to 19 then come back null. As a side
        // effect, this may set the passed section's demo type.
        ArrayList<CourseVideo> videos = new ArrayList<>();
        String sql;
        String[] params;
        if (AppState.isSyncing()) {
            // Placeholders bind in SQL order, and the record-join conditions (uid, eduSubjectId)
            // come before the where clause (cwID, chapterid), so the array must keep this order.
            params = new String[]{uid, subjectId, cwId, section.getSectionId()};
            if (AppState.isLoggedIn()) {
                sql = "select distinct a.videoID,a.videoname,a.length,a.audiourl,a.videourl,a.videoHDurl,a.audiozipurl,a.videozipurl,a.videoHDzipurl,a.demotype,a.chapterid,a.videotype,a.videoOrder,b.path,b.isDownload,b.Type,b.downloadSize,b.size,c.nextBeginTime,b.cwareID,a.modTime from video as a left join download_video as b on a.cwID = b.cwID and a.videoID =b.videoID left join record_buy as c on a.cwID = c.cwId and a.videoID = c.videoId and c.uid = ? and c.eduSubjectId = ? where a.cwID = ? and a.chapterid = ? order by a.videoOrder ,a._id asc";
            } else {
                sql = "select distinct a.videoID,a.videoname,a.length,a.audiourl,a.videourl,a.videoHDurl,a.audiozipurl,a.videozipurl,a.videoHDzipurl,a.demotype,a.chapterid,a.videotype,a.videoOrder,b.path,b.isDownload,b.Type,b.downloadSize,b.size,c.nextBeginTime,b.cwareID,a.modTime from video as a left join download_video as b on a.cwID = b.cwID and a.videoID =b.videoID left join record_free as c on a.cwID = c.cwId and a.videoID = c.videoId and c.uid = ? and c.eduSubjectId = ? where a.cwID = ? and a.chapterid = ? order by a.videoOrder ,a._id asc";
            }
        } else {
            params = new String[]{"notLogin", subjectId, cwId, section.getSectionId()};
            sql = "select distinct a.videoID,a.videoname,a.length,a.audiourl,a.videourl,a.videoHDurl,a.audiozipurl,a.videozipurl,a.videoHDzipurl,a.demotype,a.chapterid,a.videotype,a.videoOrder,b.path,b.isDownload,b.Type,b.downloadSize,b.size,c.nextBeginTime,b.cwareID,a.modTime from video as a left join download_video as b on a.cwID = b.cwID and a.videoID =b.videoID left join record_free as c on a.cwID = c.cwId and a.videoID = c.videoId and c.uid = ? and c.eduSubjectId = ? where a.cwID = ? and a.chapterid = ? order by a.videoOrder ,a._id asc";
        }

        // Columns below are read by position, 0 to 20, in select-list order. Adding or moving a
        // column in any of the three SQL strings shifts every index after it.
        Cursor videosQuery = CourseDbManager.getInstance().rawQuery(sql, params);
        // Turns a null videoId from the record table into "", so the equals call below cannot
        // throw.
        String lastVideoId = StringUtil.nullToEmpty(getLastVideoId(cwId, uid));

        if (videosQuery.getCount() > 0 && videosQuery.moveToFirst()) {
            do {
                // 解析
                CourseVideo video = new CourseVideo();

                // 1. 设置视频id
                String videoId = StringUtil.nullToEmpty(videosQuery.getString(0));
                video.setVideoId(videoId);

                // 2. 设置课程id
                video.setCourseId(cwId);

                // 3. 设置是否为最后学习的视频
                if (lastVideoId.equals(videoId)) {
                    // The video matching the latest watch record is flagged as completed; every
                    // other video is explicitly set to not completed.
                    video.setCompleted(true);
                } else {
                    video.setCompleted(false);
                }
                // 4. 视频名称
                String videoName = videosQuery.getString(1);
                video.setVideoName(videoName);
                // 5. 时长
                int length = videosQuery.getInt(2);
                video.setDuration(length);
                // 6.1. 音频地址
                try {
                    // Each URL is stored as "" when null or empty, so consumers never see a null
                    // URL here. If something throws inside this try block, the URLs after that
                    // point stay unset, but the video is still added.
                    String audiourl = videosQuery.getString(3);
                    if (StringUtil.isNotEmpty(audiourl)) {
                        video.setAudioUrl(audiourl);
                    } else {
                        video.setAudioUrl("");
                    }

                    String videourl = videosQuery.getString(4);

                    if (StringUtil.isNotEmpty(videourl)) {
                        video.setSource(videourl);
                    } else {
                        video.setSource("");
                    }
                    // 6.2. hd视频地址
                    String videoHDurl = videosQuery.getString(5);
                    if (StringUtil.isNotEmpty(videoHDurl)) {
                        video.setHdVideoUrl(videoHDurl);
                    } else {
                        video.setHdVideoUrl("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The zip URLs get the same treatment in their own try block, so a failure here
                // does not stop the fields read after it.
                try {
                    // 7.1 音频zip url
                    String audiozipurl = videosQuery.getString(6);
                    if (StringUtil.isNotEmpty(audiozipurl)) {
                        video.setAudioZipUrl(audiozipurl);
                    } else {
                        video.setAudioZipUrl("");
                    }
                    // 7.2 视频zip url
                    String videozipurl = videosQuery.getString(7);
                    if (StringUtil.isNotEmpty(videozipurl)) {
                        video.setVideoZipUrl(videozipurl);
                    } else {
                        video.setVideoZipUrl("");
                    }
                    // 7.3 视频HDzip url
                    String videoHDzipurl = videosQuery.getString(8);
                    if (StringUtil.isNotEmpty(videoHDzipurl)) {
                        video.setHdVideoZipUrl(videoHDzipurl);
                    } else {
                        video.setHdVideoZipUrl("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //8. 获取是否是demo
                    String demoType = videosQuery.getString(9);
                    // Several columns are kept in fields of other names: demotype in cwareId,
                    // chapterid in chapter, modTime in videoUrl.
                    // saveVideo writes them back through the same fields, so both sides must
                    // change together.
                    video.setCwareId(demoType);
                    // The section takes its demo type from any video whose demotype is numeric or
                    // "1". With several such videos the last one read wins, and a section with
                    // none keeps whatever value it had.
                    if (StringUtil.isNumeric(demoType) || (StringUtil.isNotEmpty(demoType) && demoType.equals("1"))) {
                        section.setDemoType(demoType);
                    }
                    //9. 获取chapterId
                    String chapter = videosQuery.getString(10);
                    video.setChapter(chapter);
                    // 10.视频类型
                    String videotype = videosQuery.getString(11);
                    // The videotype column is kept in the thumbnail field.
                    video.setThumbnail(videotype);

                    //11. 获取视频顺序
                    int orderId = videosQuery.getInt(12);
                    video.setVideoOrder(String.valueOf(orderId));
                    // 12. 下载表中获取视频的下载状态
                    // 判断下载表中有没该课程
                    if (!videosQuery.isNull(13)) {
                        // 13.1获取下载表中下载的路径
                        String path = videosQuery.getString(13);
                        // A non-null path means a download_video row was joined. Only then are
                        // columns 13 to 17 read, so videos without a download row keep their
                        // default download fields.
                        video.setPath(path);
                        // 13.2获取下载状态
                        int isDownload = videosQuery.getInt(14);
                        // 13.3如果状态为0，置为4
                        if (isDownload == 0) {
                            video.setDownloadStatus(4);
                        } else {
                            video.setDownloadStatus(isDownload);
                        }
                        // 13.4下载类型
                        int videoType = videosQuery.getInt(15);
                        video.setType(videoType);
                        // 13.5获取下载表中下载量downloadSize.
                        int downloadSize = videosQuery.getInt(16);
                        video.setDownloadSize(downloadSize);
                        // 13.6获取下载size
                        int size = videosQuery.getInt(17);
                        video.setFileSize(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 14. 视频进度
                if (!videosQuery.isNull(18)) {
                    // 记录 nextBeginTime
                    int nextBeginTime = videosQuery.getInt(18);
                    // The raw nextBeginTime is copied into the sort index, and any watch record
                    // marks the video as locked.
                    video.setSortIndex(nextBeginTime);
                    video.setLocked(true);
                    video.setSortIndex(nextBeginTime);
                    if (nextBeginTime > 0) {
                        // 秒
                        int seconds = nextBeginTime / 1000;
                        // nextBeginTime is treated as milliseconds and cut to whole seconds.
                        // Progress is then that share of the duration, formatted to one decimal
                        // and truncated to an int. Example: 90500 ms with a duration of 300 gives
                        // 90 s, 9000 / 300 = 30.0, so progress is 30. Positions past the duration
                        // and negative values leave progress unset.
                        if (seconds <= video.getDuration()) {
                            // 百分比
                            double days = seconds * 100;
                            try {
                                double percentage = days / video.getDuration();
                                String videoProgressStr = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US))
                                        .format(percentage);
                                // Locale.US symbols keep the decimal separator a dot, so
                                // parseDouble accepts the text even where the device locale uses a
                                // comma.
                                video.setProgress((int) Double.parseDouble(videoProgressStr));
                            } catch (Exception e) {
                                // Any failure while computing the percentage falls back to 0.
                                video.setProgress(0);
                                e.printStackTrace();
                            }
                        }
                    } else if (nextBeginTime == 0) {
                        // A stored start time of exactly 0 counts as fully watched.
                        video.setProgress(100);
                    }
                }
                //15.设置cwareid

                video.setDownloadCwareId(videosQuery.getString(19));
                //16. 设置modTime
                video.setVideoUrl(videosQuery.getString(20));
                // Column 19 comes from download_video, so the download cware id is null for videos
                // with no download row.
                videos.add(video);
            } while (videosQuery.moveToNext());
        }
        // Closed on both the empty and non-empty paths before the list is returned.
        videosQuery.close();
        return videos;
    }

    /**
     * 获取课程对应的所有章节及其视频
     */
    public static ArrayList<CourseSection> getChaptersWithVideos(String cwId, String uid, String subjectId) {
        // Returns null when the course has no chapters. Otherwise every chapter gets a video list,
        // even if loading its videos fails.
        ArrayList<CourseSection> chapters = getChapters(cwId);
        if (chapters != null) {
            int size = chapters.size();
            for (int i = 0; i < size; i++) {
                // Starts as an empty list, so a chapter whose getVideos call throws gets an empty
                // list rather than null, and the loop goes on with the next chapter.
                ArrayList<CourseVideo> videos = new ArrayList<>();
                CourseSection section = chapters.get(i);
                try {
                    videos = getVideos(cwId, section, uid, subjectId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                section.setVideos(videos);
            }
        }
        return chapters;
    }

    /**
     * 保存单个视频
     */
    public static void saveVideo(CourseVideo video) {
        // A null video is ignored. The row is matched on videoID and cwID; when no row is updated,
        // the same values are inserted. Because those values include both key columns, later saves
        // update that row. Besides the mappings noted in getVideos, pointid is written from the
        // cover field and title from the note field.
        if (video != null) {
            String whereClause = "videoID = ? and cwID = ?";
            String[] whereArgs = new String[]{video.getVideoId(), video.getCourseId()};
            // 先更新，如果更新条目为0，在插入
            ContentValues videoValues = new ContentValues();
            videoValues.put("cwID", video.getCourseId());
            videoValues.put("videoname", video.getVideoName());
            videoValues.put("pointname", video.getPointName());
            videoValues.put("demotype", video.getCwareId());
            videoValues.put("pointid", video.getCover());
            videoValues.put("videoOrder", video.getVideoOrder());
            videoValues.put("videozipurl", video.getVideoZipUrl());
            videoValues.put("videoHDzipurl", video.getHdVideoZipUrl());
            videoValues.put("chapterid", video.getChapter());
            videoValues.put("audiourl", video.getAudioUrl());
            videoValues.put("videourl", video.getSource());
            videoValues.put("modTime", video.getVideoUrl());
            videoValues.put("title", video.getNote());
            videoValues.put("audiozipurl", video.getAudioZipUrl());
            videoValues.put("videoID", video.getVideoId());
            videoValues.put("videoHDurl", video.getHdVideoUrl());
            videoValues.put("length", video.getDuration());
            // 视频类型
            videoValues.put("videotype", video.getVideoType());
            // update returns the number of changed rows, so 0 means no cached row exists yet for
            // this video and course.
            int result = CourseDbManager.getInstance().update("video", videoValues, whereClause, whereArgs);

            if (result <= 0) {
                // 执行插入
                CourseDbManager.getInstance().insert("video", null, videoValues);
            }
        }
    }

    /**
     * 保存单个章节
     */
    public static void saveChapter(CourseSection chapter) {
        // A null chapter is ignored. This uses the same update-then-insert step as saveVideo,
        // keyed on cwID and chapterid. The columns written are exactly the ones getChapters reads
        // back.
        if (chapter != null) {

            String whereClause = "cwID= ? and chapterid = ?";
            String[] whereArgs = new String[]{chapter.getCourseId(), chapter.getSectionId()};

            // 先更新，如果更新条目为0，在插入
            ContentValues chapterValues = new ContentValues();
            chapterValues.put("cwID", chapter.getCourseId());
            chapterValues.put("chapterorder", chapter.getSectionOrder());
            chapterValues.put("chapterid", chapter.getSectionId());
            chapterValues.put("chaptertname", chapter.getSectionName());
            chapterValues.put("outchapterID", chapter.getParentId());

            int result = CourseDbManager.getInstance().update("chapter", chapterValues, whereClause, whereArgs);
            if (result <= 0) {
                // 执行插入
                CourseDbManager.getInstance().insert("chapter", null, chapterValues);
            }
        }
    }
    
}
