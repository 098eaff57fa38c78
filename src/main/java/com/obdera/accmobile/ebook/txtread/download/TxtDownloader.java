package com.obdera.accmobile.ebook.txtread.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obdera.startup.listener.DownloadErrorListener;
import com.obdera.startup.listener.DownloadSuccessListener;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a text book into dir/name on a background thread. Progress goes out on the event
 * bus ("txt_download_progress", a Bundle whose "progress" is the percent); the listeners are
 * called on the main thread, success with the file's path.
 */
public class TxtDownloader {

    private final String url;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadErrorListener errorListener;
    private DownloadSuccessListener successListener;

    public TxtDownloader(Context context, String url, String dir, String name) {
        this.url = url;
        this.file = new File(dir, name);
    }

    public void setErrorListener(DownloadErrorListener listener) {
        errorListener = listener;
    }

    public void setSuccessListener(DownloadSuccessListener listener) {
        successListener = listener;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                try {
                    download();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (successListener != null) {
                                successListener.onSuccess(file.getAbsolutePath());
                            }
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private void download() throws Exception {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        int total = conn.getContentLength();
        InputStream in = conn.getInputStream();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (100 * done / total) : 0;
                if (percent != last) {
                    last = percent;
                    Bundle bundle = new Bundle();
                    bundle.putString("progress", String.valueOf(percent));
                    EventBus.getDefault().post(bundle, "txt_download_progress");
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
    }
}
