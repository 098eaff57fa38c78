package com.obdera.accmobile.shopping.conants;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 在线客服的录音和上传：录音存为 amr，录音或图片以 multipart 上传，成功后把服务器返回（json）和
 * 本地文件（name）通过 handler 交给页面
 */
public class ChatMediaHelper {

    private final File recordFile;
    private MediaRecorder recorder;

    public ChatMediaHelper(Context context) {
        recordFile = new File(context.getCacheDir(), "chat_record.amr");
    }

    public void startRecording() {
        stopRecording();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音过短
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getRecordPath() {
        return recordFile.getAbsolutePath();
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void uploadAudio(String url, Map<String, String> params, File file, Handler handler, String localPath) {
        upload(url, params, "file", file, "audio/amr", handler, localPath);
    }

    public static void uploadImage(String url, Map<String, String> params, String filePath, Handler handler, String localPath) {
        upload(url, params, "file", new File(filePath), "image/jpeg", handler, localPath);
    }

    /** 相册中图片的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 在调用线程上上传；失败时不回调 */
    private static void upload(String url, Map<String, String> params, String field, File file, String type,
                               Handler handler, String localPath) {
        String boundary = "----chat" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                out.write(entry.getValue().getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream body = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((n = body.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            body.close();
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("json", bytes.toString("UTF-8"));
            data.putString("name", localPath);
            message.setData(data);
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
