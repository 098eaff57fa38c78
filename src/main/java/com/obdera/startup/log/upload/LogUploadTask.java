package com.obdera.startup.log.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传日志文件到"LOG_UPLOAD_URL"（multipart表单字段"file"），
 * 结果通过handler返回：成功 {@link #MSG_SUCCESS}，失败 {@link #MSG_FAIL}
 */
public class LogUploadTask extends AsyncTask<String, Void, Boolean> {

    public static final int MSG_SUCCESS = 11111;
    public static final int MSG_FAIL = 101;

    private static final String TAG = "LogUploadTask";

    private final Context context;
    private final String suffix;
    private final Handler handler;

    public LogUploadTask(Context context, String suffix, Handler handler) {
        this.context = context.getApplicationContext();
        this.suffix = suffix;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... files) {
        if (files.length == 0) {
            return false;
        }
        String name = context.getPackageName() + "_" + System.currentTimeMillis() + suffix;
        return upload(new File(files[0]), name);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (handler != null) {
            handler.sendEmptyMessage(success ? MSG_SUCCESS : MSG_FAIL);
        }
    }

    /** 上传文件，name为服务器上保存的文件名；文件不存在或没有配置地址时返回false */
    public static boolean upload(File file, String name) {
        String url = ConfigManager.getInstance().getProperties().getProperty("LOG_UPLOAD_URL");
        if (url == null || url.length() == 0 || !file.isFile()) {
            return false;
        }
        String boundary = "----log" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + name + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            Logger.error(TAG, "上传日志失败: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
