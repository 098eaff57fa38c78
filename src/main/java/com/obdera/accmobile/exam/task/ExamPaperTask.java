package com.obdera.accmobile.exam.task;

import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;

/**
 * 在后台加载一个考试中心的试卷列表（本地库或服务器，见 ExamPaperLoader），
 * 结果在主线程交给回调：有试卷即成功
 */
public class ExamPaperTask<T> {

    public void load(final String centerId, final ResponseCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ExamPaper> papers = null;
                try {
                    papers = new ExamPaperLoader(ModelApplication.getAppContext()).getPaperList(centerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ApiResponse<T> response = new ApiResponse<T>(0);
                response.setSuccess(papers != null && !papers.isEmpty());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    public void requestPapers(String centerId, ResponseCallback<T> callback) {
        load(centerId, callback);
    }
}
