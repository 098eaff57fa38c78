package com.obdera.accmobile.wzwpractice.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.startup.listener.DownloadErrorListener;
import com.obdera.startup.listener.DownloadSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document into dir under the given file name on a background thread; the listeners
 * hear on the main thread (success with the file's path). A cancelled download reports nothing
 * and leaves no file.
 */
public class PdfDownloader {

    private final String url;
    private final File target;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadErrorListener errorListener;
    private DownloadSuccessListener successListener;
    private volatile boolean cancelled;

    public PdfDownloader(Context context, String url, String dir, String fileName) {
        this.url = url;
        this.target = new File(dir, fileName);
    }

    public void setErrorListener(DownloadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setSuccessListener(DownloadSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void start() {
        new Thread("pdf-download") {
            @Override
            public void run() {
                try {
                    download();
                    if (!cancelled) {
                        post(null);
                    }
                } catch (Exception e) {
                    target.delete();
                    if (!cancelled) {
                        post(e.toString());
                    }
                }
            }
        }.start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() throws Exception {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("can't create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (cancelled) {
            target.delete();
        }
    }

    private void post(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    if (successListener != null) {
                        successListener.onSuccess(target.getPath());
                    }
                } else if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }
}
