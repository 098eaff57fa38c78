/*
 * Models one study record row: which user watched which courseware and video, where playback
 * started, ended and last stopped, how long it played and at what speed, plus two time pairs. A
 * record is built either empty or from a database Cursor. toContentValues writes it back using the
 * same column names as the Cursor constructor, plus an updateTime stamp. Every field is a String.
 */
package com.obdera.accmobile.course.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;

import java.util.Date;

public class StudyRecord {
    /**
     * Fields start as "" so a record made by the no-argument constructor, or from a null Cursor,
     * puts empty strings rather than nulls into toContentValues.
     */
    private String cwareId = ""; // 课程id
    private String videoId = ""; // 课件id
    private String startPoint = ""; // 开始时间
    private String uid = ""; // 用户id
    private String endPoint = ""; // 结束时间
    private String studyTime = ""; // 播放时长
    private String speed = ""; // 播放速度
    private String lastPoint = ""; // 播放结束位置

    private String timeStart = "";// 起始时间戳
    private String timeEnd = "";// 结束时间
    private String rangeStart = "";// 起始时间
    private String rangeEnd = "";// 结束时间戳
    private String TAG = "StudyRecord";

    /**
     * The Cursor must already be positioned on a row; this reads the current row and does not move
     * it.
     */
    public StudyRecord(Cursor cursor) {
        if (cursor != null) {
            try {
                // uid is read first; the order matters only for deciding which fields are filled
                // when a later read throws.
                uid = cursor.getString(cursor.getColumnIndex("uid"));
                // Column names keep their own casing, "cwareID" and "videoID", and must match
                // those in toContentValues for a row to round-trip.
                cwareId = cursor.getString(cursor.getColumnIndex("cwareID"));
                lastPoint = cursor.getString(cursor.getColumnIndex("lastPoint"));
                videoId = cursor.getString(cursor.getColumnIndex("videoID"));
                startPoint = cursor.getString(cursor.getColumnIndex("startPoint"));
                endPoint = cursor.getString(cursor.getColumnIndex("endPoint"));
                speed = cursor.getString(cursor.getColumnIndex("speed"));
                studyTime = cursor.getString(cursor.getColumnIndex("studyTime"));
                timeStart = cursor.getString(cursor.getColumnIndex("timeStart"));
                timeEnd = cursor.getString(cursor.getColumnIndex("timeEnd"));
                rangeStart = cursor.getString(cursor.getColumnIndex("rangeStart"));
                rangeEnd = cursor.getString(cursor.getColumnIndex("rangeEnd"));
            } catch (Exception e) {
                // If any read throws, fields read before it keep their Cursor values and the rest
                // keep their defaults; the error is only logged, so the caller gets a partly
                // filled record.
                Logger.error(TAG, e.toString());
            }
        }
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getSpeed() {
        return speed;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setLastPoint(String lastPoint) {
        this.lastPoint = lastPoint;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwareID", cwareId);
        cv.put("lastPoint", lastPoint);
        cv.put("videoID", videoId);
        cv.put("startPoint", startPoint);
        cv.put("endPoint", endPoint);
        cv.put("speed", speed);
        cv.put("studyTime", studyTime);
        cv.put("timeStart", timeStart);
        cv.put("timeEnd", timeEnd);
        cv.put("rangeStart", rangeStart);
        cv.put("rangeEnd", rangeEnd);
        // updateTime is not a field: each call stamps the time of that call through
        // DateUtil.formatDate, not the time the record was made.
        cv.put("updateTime", DateUtil.formatDate(new Date()));
        return cv;
    }

    public StudyRecord() {

    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

}
