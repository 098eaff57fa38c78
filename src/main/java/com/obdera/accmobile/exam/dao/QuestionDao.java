package com.obdera.accmobile.exam.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.Question;

import java.util.ArrayList;

/**
 * 已下载试题的存取
 */
public class QuestionDao {

    public static void save(Question question, String paperId, int sequence) {
        ContentValues values = new ContentValues();
        values.put("question_id", question.getQuestionId());
        values.put("paper_id", paperId);
        values.put("center_id", question.getCenterId());
        values.put("type", question.getType());
        values.put("seq", sequence);
        values.put("data", new Gson().toJson(question));
        ExamDatabase.getInstance().getWritableDatabase().replace("question", null, values);
    }

    /** type 为 0 时取全部题型 */
    public static ArrayList<Question> getQuestions(int type, String paperId) {
        String sql = "SELECT data FROM question WHERE paper_id=?" + (type == 0 ? "" : " AND type=?") + " ORDER BY seq";
        String[] args = type == 0 ? ExamDatabase.args(paperId) : ExamDatabase.args(paperId, String.valueOf(type));
        return query(sql, args);
    }

    public static Question getQuestion(String questionId) {
        ArrayList<Question> list = query("SELECT data FROM question WHERE question_id=?", ExamDatabase.args(questionId));
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<Question> query(String sql, String[] args) {
        ArrayList<Question> list = new ArrayList<Question>();
        Cursor c = ExamDatabase.getInstance().getWritableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new Gson().fromJson(c.getString(0), Question.class));
        }
        c.close();
        return list;
    }

    /** 删除考试中心已下载的试题，错题与收藏仍指向的题留下 */
    public static void deleteByCenter(String centerId) {
        String[] args = ExamDatabase.args(centerId);
        ExamDatabase.getInstance().getWritableDatabase().delete("question",
                "paper_id IN (SELECT paper_id FROM paper WHERE center_id=?)"
                + " AND question_id NOT IN (SELECT question_id FROM answer WHERE is_right=0)"
                + " AND question_id NOT IN (SELECT question_id FROM favorite)", args);
        ContentValues values = new ContentValues();
        values.put("download_flag", "0");
        ExamDatabase.getInstance().getWritableDatabase().update("paper", values, "center_id=?", args);
    }
}
