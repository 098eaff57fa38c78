package com.obdera.accmobile.faq.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.faq.answer.FaqRequestHelper;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.request.FaqCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 上传图片（multipart/form-data），成功时把服务器返回的内容交给回调。
 * url为空时上传到答疑的图片接口
 */
public class FaqImageUploadRequest {

    private static final String BOUNDARY = "----FaqImageUpload";

    private final List<String> files;
    private final String url;
    private final Handler handler;
    private FaqCallback<String> callback;

    public FaqImageUploadRequest(List<String> files, String url, Context context) {
        this.files = files;
        this.url = url != null ? url
                : FaqRequestHelper.getInstance().getUrl(FaqRequestType.FAQ_UPLOAD_IMAGE);
        this.handler = new Handler(context.getMainLooper());
    }

    public void setCallback(FaqCallback<String> callback) {
        this.callback = callback;
    }

    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = send();
                } catch (Exception e) {
                    result = null;
                }
                final String body = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (body != null) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private String send() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (String path : files) {
            File file = new File(path);
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
