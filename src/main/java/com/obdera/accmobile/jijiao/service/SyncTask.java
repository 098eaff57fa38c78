package com.obdera.accmobile.jijiao.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.download.ExamPointUploader;
import com.obdera.accmobile.jijiao.download.StudyTimeUploader;
import com.obdera.accmobile.jijiao.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads what the user studied offline: the exam point answers and the study time. The result of
 * the study time upload goes to the callback; with nothing to upload it succeeds at once.
 */
public class SyncTask {

    private final Context context;
    private ResultCallback<Map<String, String>> callback;

    public SyncTask(Context context) {
        this.context = context;
    }

    public void setCallback(ResultCallback<Map<String, String>> callback) {
        this.callback = callback;
    }

    public void start() {
        new ExamPointUploader(context);
        String uid = UserPrefs.getUid();
        if (!PlayProgressService.hasHistory(uid)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        Map<String, String> result = new HashMap<>();
                        result.put("code", "1");
                        callback.onSuccess(result);
                    }
                }
            });
            return;
        }
        StudyTimeUploader uploader = new StudyTimeUploader(context, uid);
        uploader.setCallback(new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
