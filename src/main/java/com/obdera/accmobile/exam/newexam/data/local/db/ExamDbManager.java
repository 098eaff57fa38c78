package com.obdera.accmobile.exam.newexam.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 做题数据：作答记录（错题由此而来）与在线收藏
 */
public class ExamDbManager {

    private static ExamDbManager instance;

    public static synchronized ExamDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExamDbManager();
        }
        return instance;
    }

    public void saveAnswer(String paperViewId, String questionId, String answer, boolean right) {
        ContentValues values = new ContentValues();
        values.put("user_id", AppState.getServerUrl());
        values.put("paper_view_id", paperViewId);
        values.put("question_id", questionId);
        values.put("user_answer", answer);
        values.put("is_right", right ? 1 : 0);
        values.put("time", System.currentTimeMillis());
        ExamDatabase.getInstance().getWritableDatabase().insert("answer", null, values);
    }

    /** 一套试卷已存的作答：题号 → 最近一次的答案 */
    public HashMap<String, String> getAnswers(String paperViewId) {
        HashMap<String, String> answers = new HashMap<String, String>();
        Cursor c = ExamDatabase.getInstance().getReadableDatabase().rawQuery("SELECT question_id, user_answer FROM answer"
                + " WHERE user_id=? AND paper_view_id=? ORDER BY time", ExamDatabase.args(AppState.getServerUrl(), paperViewId));
        while (c.moveToNext()) {
            answers.put(c.getString(0), c.getString(1));
        }
        c.close();
        return answers;
    }

    /** 错题：最近一次作答错误的题，最近的在前 */
    public ArrayList<Question> getErrorQuestions() {
        return QuestionDao.query("SELECT q.data FROM question q JOIN answer a"
                + " ON q.question_id=a.question_id WHERE a.user_id=? AND a.is_right=0 AND a.error_deleted=0"
                + " AND a.time=(SELECT MAX(time) FROM answer b WHERE b.question_id=a.question_id AND b.user_id=a.user_id)"
                + " ORDER BY a.time DESC", ExamDatabase.args(AppState.getServerUrl()));
    }

    /** 只从错题集删除：作答记录留着，试卷的做题数、错题数与做题记录不变；再答错时重回错题集 */
    public void deleteErrorQuestion(String questionId) {
        ContentValues values = new ContentValues();
        values.put("error_deleted", 1);
        ExamDatabase.getInstance().getWritableDatabase().update("answer", values, "question_id=? AND user_id=? AND is_right=0",
                ExamDatabase.args(questionId, AppState.getServerUrl()));
    }

    public void addFavorite(String questionId, String centerId, ExamPaper paper) {
        FavoriteManager.addFavorite(centerId, paper == null ? null : paper.getPaperViewId(),
                paper == null ? 0 : paper.getPaperId(), questionId, AppState.getUserId(), "1");
    }

    public void cancelFavorite(String questionId, String centerId) {
        FavoriteManager.removeFavorite(questionId, AppState.getUserId());
    }
}
