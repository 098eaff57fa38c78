package com.obdera.accmobile.course.task;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.download.core.DownloadIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a downloaded video's lesson page next to it: on creation, fetches the lesson's address
 * on a background thread into "cware.html" of the video's folder, so the notes open offline. A
 * failed fetch leaves no file.
 */
public class VideoDownloadTask {

    public static final String PAGE_NAME = "cware.html";

    public VideoDownloadTask(Context context, final String url, final DownloadIndex index, final String dirPath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath)) {
            return;
        }
        new Thread("cware-page-" + (index == null ? "" : index.getVideoId())) {
            @Override
            public void run() {
                savePage(url, new File(dirPath, PAGE_NAME));
            }
        }.start();
    }

    private static void savePage(String url, File target) {
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                temp.delete();
            }
        } catch (Exception e) {
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
