package com.obdera.accmobile.exam.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamPaper;

import java.util.ArrayList;

/**
 * 下载一个考试中心全部试卷的试题。进度以 "updatePaper" 广播发出（centerID，cmd：2 下载中，1 完成，4 失败）
 */
public class UpdateService extends Service {

    /** 正在下载的考试中心，没有时为 0 */
    public static int currentCenterId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !intent.getBooleanExtra("updateExam", false) || currentCenterId != 0) {
            return START_NOT_STICKY;
        }
        final int centerId = intent.getIntExtra("centerID", 0);
        currentCenterId = centerId;
        send(centerId, 2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    String center = String.valueOf(centerId);
                    ArrayList<ExamPaper> papers = PaperDao.getPapers(center, AppState.getServerUrl());
                    ExamPaperLoader loader = new ExamPaperLoader(UpdateService.this);
                    ok = !papers.isEmpty();
                    for (ExamPaper paper : papers) {
                        String paperId = String.valueOf(paper.getPaperId());
                        loader.getQuestionList(paper.getPaperViewId(), 0, paperId);
                        if (QuestionDao.getQuestions(0, paperId).isEmpty()) {
                            ok = false;
                        } else {
                            PaperDao.setDownloaded(paperId, center);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                currentCenterId = 0;
                send(centerId, ok ? 1 : 4);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void send(int centerId, int cmd) {
        Intent it = new Intent("updatePaper");
        it.putExtra("centerID", centerId);
        it.putExtra("cmd", cmd);
        sendBroadcast(it);
    }
}
