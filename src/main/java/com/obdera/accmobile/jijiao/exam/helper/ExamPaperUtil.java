package com.obdera.accmobile.jijiao.exam.helper;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.service.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExamPaperUtil {

    /** Counts an attempt at the paper for the user, with its time. */
    public static void recordAttempt(ExamPaper paper) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        AppDatabase.getInstance().execSQL(
                "update exam_paper set attempts = attempts + 1, lastTime = ? where uid = ? and examId = ?",
                new Object[]{now, UserPrefs.getUid(), paper.getPaperId()});
    }
}
