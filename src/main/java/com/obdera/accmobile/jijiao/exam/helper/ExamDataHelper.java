package com.obdera.accmobile.jijiao.exam.helper;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.bean.ExamPaper;
import com.obdera.accmobile.jijiao.service.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's exam papers (exam_paper table): the list as last fetched and the attempts made.
 */
public class ExamDataHelper {

    public static void saveExam(ExamPaper paper) {
        String uid = UserPrefs.getUid();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("examId", paper.getExamId());
        values.put("title", paper.getTitle());
        values.put("examType", paper.getExamType());
        values.put("examTotalTime", paper.getExamTotalTime());
        values.put("examMaxNum", paper.getExamMaxNum());
        values.put("userExamNum", paper.getUserExamNum());
        values.put("examExplain", paper.getExamExplain());
        String[] key = {uid, paper.getExamId()};
        if (AppDatabase.getInstance().update("exam_paper", values, "uid = ? and examId = ?", key) <= 0) {
            AppDatabase.getInstance().insert("exam_paper", null, values);
        }
    }

    /** The papers the user has answered, last answered first: title, kind, attempts and time. */
    public static List<String[]> listAttempts(String uid) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select title, examType, attempts, lastTime from exam_paper where uid = ? and attempts > 0"
                        + " order by lastTime desc", new String[]{uid});
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
        }
        cursor.close();
        return rows;
    }
}
