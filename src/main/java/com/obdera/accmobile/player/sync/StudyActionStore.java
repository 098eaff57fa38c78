/*
 * Reads and writes study action rows in the user_study_action table. buildStudyActionJson groups
 * up to 100 rows of one uid into a videoStr array, with one entry per run of cware and video and a
 * timebase list of play segments. deleteOldStudyActions removes rows chosen with the same order
 * and limit, and insertStudyAction adds a row. Failures are printed and end in an empty string or
 * a no-op.
 */
package com.obdera.accmobile.player.sync;

import android.database.Cursor;

import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.entity.StudyRecord;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听课记录 用户听课行为 存储到数据库(sqlite user_study_action)
 * <p/>
 */
public class StudyActionStore {

    /**
     * 拼接用户听课行为 json 数据
     *
     * @param uid       用户id
     * @param channelID 设备id
     */
    public static String buildStudyActionJson(String uid, String channelID) {
        String studyActionJson = "";
        // The empty string is the "nothing to send" result for every early exit.
        if (StringUtil.isEmpty(uid)) {
            return studyActionJson;
        }
        JSONObject allData = new JSONObject();
        String cwareID = "";
        String videoID = "";
        String mobile = "1";
        if (StringUtil.isNotEmpty(channelID)) {
            // The device id is always 10 characters: "1" plus the channel id padded with nine
            // zeros, then cut to length. Channel "ab" gives "1ab0000000", "123456789012" gives
            // "1123456789", and no channel gives "1000000000".
            mobile += channelID + "000000000";
            mobile = mobile.substring(0, 10);
        } else {
            mobile += "000000000";
        }
        try {
            String[] params = {uid};
            // Rows of one cware come out adjacent and newest first, which the grouping below
            // relies on.
            String sql = "select *  from user_study_action where uid = ? order by cwareID, studyTime DESC limit 0,100";
            Cursor cursor = CourseDbManager.getInstance().rawQuery(sql, params);
            if (cursor.getCount() > 0) {
                JSONObject video = null;
                JSONArray videoStr = new JSONArray();
                JSONArray timeBase = null;
                JSONObject studyInfo = null;
                while (cursor.moveToNext()) {
                    StudyRecord studyRecord = new StudyRecord(cursor);
                    String _cwareID = studyRecord.getCwareId();
                    String _videoID = studyRecord.getVideoId();
                        // Rows without a cware id are skipped entirely.
                        if (StringUtil.isNotEmpty(_cwareID)) {
                            // A new video entry starts whenever the cware or video differs from
                            // the previous kept row, and that first row supplies rangeEnd.
                            if (!_cwareID.equals(cwareID) || !_videoID.equals(videoID)) {
                                if (video != null) {
                                    videoStr.put(video);
                                }
                                video = new JSONObject();
                                timeBase = new JSONArray();
                                studyInfo = new JSONObject();
                                video.put(
                                        "videoID",
                                        studyRecord.getVideoId());
                                video.put(
                                        "cwareID",
                                        studyRecord.getCwareId());
                                video.put("deviceID", mobile);
                                video.put("timebase", timeBase);
                                video.put("rangeStart", "0");
                                video.put("rangeEnd", studyRecord.getRangeEnd());

                                // The segment is added before its fields are set, but the array
                                // holds the same object, so the later puts still appear in the
                                // output.
                                timeBase.put(studyInfo);
                                studyInfo.put("p1", studyRecord.getStartPoint());
                                studyInfo.put("p2", studyRecord.getEndPoint());
                                studyInfo.put("sp", studyRecord.getSpeed());
                                studyInfo.put("timeStart", studyRecord.getTimeStart());
                                studyInfo.put("timeEnd", studyRecord.getTimeEnd());
                                cwareID = _cwareID;
                                videoID = _videoID;
                            } else {
                                //判断timeBase是否为空
                                if (timeBase != null) {
                                    studyInfo = new JSONObject();
                                    timeBase.put(studyInfo);
                                    studyInfo.put("p1", studyRecord.getStartPoint());
                                    studyInfo.put("p2", studyRecord.getEndPoint());
                                    studyInfo.put("sp", studyRecord.getSpeed());
                                    studyInfo.put("timeStart", studyRecord.getTimeStart());
                                    studyInfo.put("timeEnd", studyRecord.getTimeEnd());
                                }
                            }
                        }
                }
                // This flushes the last open group, which the loop only adds when another group
                // starts.
                if (video != null) {
                    videoStr.put(video);
                }
                allData.put("videoStr", videoStr);

                cursor.close();
            } else {
                cursor.close();
                return studyActionJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return studyActionJson;
        }
        return allData.toString();

    }


    /**
     * A null record is ignored, and insert errors are printed and logged, not thrown.
     */
    public static void insertStudyAction(StudyRecord sa, int is_sync) {
        if (sa == null) {
            return;
        }
        try {
            CourseDbManager.getInstance().insert(
                    "user_study_action", null, sa.toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("dsa", e.toString());

        }
    }

    public static void deleteOldStudyActions(final String uid) {
        if (StringUtil.isNotEmpty(uid)) {
            try {
                Object[] params = {uid};
                // The subquery uses the same ordering and 100-row limit as the select in
                // buildStudyActionJson.
                CourseDbManager.getInstance().execSQL(
                        "delete from user_study_action where uid = ? and studyTime in (select studyTime from user_study_action order by cwareID, studyTime DESC limit 100)",
                        params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
