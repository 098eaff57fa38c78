package com.obdera.accmobile.jijiao.download;

import android.content.Context;

import com.obdera.download.core.DownloadIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the course ware's page (its handout) next to a downloaded video, as cware.html in the
 * video's folder, so it can be read offline. Runs in the background once made.
 */
public class DownloadTask {

    public DownloadTask(Context context, final String url, final DownloadIndex index, final String dir) {
        if (url == null || url.length() == 0 || dir == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(url, new File(dir, "cware.html"));
            }
        }).start();
    }

    private static void save(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            target.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
