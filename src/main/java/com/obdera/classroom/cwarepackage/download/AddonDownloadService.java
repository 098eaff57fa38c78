package com.obdera.classroom.cwarepackage.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.classroom.cwarepackage.util.CwarePathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the speed-play plugin (extra "url") as libarm.so into the app's root folder and
 * reports on {@link #ACTION}: "cmd" 5 with the "percent" as text, 8 done, -1 failed.
 */
public class AddonDownloadService extends IntentService {
    public static final String ACTION = "com.obdera.libarm.downlaod";

    public AddonDownloadService() {
        super("AddonDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        File target = new File(CwarePathHelper.getRootPath(this), "libarm.so");
        File tmp = new File(target.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(tmp);
                byte[] buffer = new byte[16384];
                int n;
                int done = 0;
                int last = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100L / total) : 0;
                    if (percent != last) {
                        last = percent;
                        Intent progress = new Intent(ACTION);
                        progress.putExtra("cmd", 5);
                        progress.putExtra("percent", String.valueOf(percent));
                        send(progress);
                    }
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                in.close();
                conn.disconnect();
            }
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new java.io.IOException("rename failed");
            }
            send(new Intent(ACTION).putExtra("cmd", 8));
        } catch (Exception e) {
            tmp.delete();
            send(new Intent(ACTION).putExtra("cmd", -1));
        }
    }

    private void send(Intent intent) {
        sendBroadcast(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
