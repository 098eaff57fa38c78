package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.net.Uri;

import com.obdera.accmobile.jijiao.bean.Banner;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.service.ExamRecordDao;
import com.obdera.framework.util.ConfigManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the check points of a video ("JIJIAO_API" + "JIJIAO_POINT_LIST", with cwID and
 * videoID) in the background and stores them, so the questions come up in offline play too.
 */
public class CourseDownloader {

    public CourseDownloader(Context context, final String videoId, final String cwId) {
        if (videoId == null || cwId == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(videoId, cwId);
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private static void fetch(String videoId, String cwId) {
        ConfigManager config = ConfigManager.getInstance();
        String url = Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_POINT_LIST")).buildUpon()
                .appendQueryParameter("cwID", cwId).appendQueryParameter("videoID", videoId).build().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            List<Banner> points = (List<Banner>) HistoryXmlBuilder.parsePoints(in).get("points");
            in.close();
            if (points == null) {
                return;
            }
            for (Banner point : points) {
                if (ExamRecordDao.existsKnowledge(cwId, point.getId())) {
                    ExamRecordDao.updateKnowledge(cwId, point);
                } else {
                    ExamRecordDao.insertKnowledge(cwId, point);
                }
            }
        } catch (Exception e) {
            // kept for the next download of the video
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
