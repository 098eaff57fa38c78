package com.obdera.accmobile.exam.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地题库：取题、判分与收藏
 */
public class FavoriteManager {

    private static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "主观题", "材料题"};

    private static SQLiteDatabase db() {
        return ExamDatabase.getInstance().getWritableDatabase();
    }

    public static ArrayList<Question> getQuestions(Integer type, String paperId) {
        return QuestionDao.getQuestions(type, paperId);
    }

    public static Question getQuestion(String questionId) {
        return questionId == null ? null : QuestionDao.getQuestion(questionId);
    }

    /** 找不到时给一道空题，调用方据其内容为空判断没有材料 */
    public static Question getQuestionById(String questionId) {
        Question question = getQuestion(questionId);
        return question == null ? new Question() : question;
    }

    public static String getQuestionTypeName(int type) {
        return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
    }

    /**
     * 客观题判分：答案与标准答案的字母集合相同得满分；多选题只选对一部分时得半分、状态 0；其余 -1、0 分
     */
    public static QuestionResult judgeAnswer(String questionId, String userAnswer, Question question) {
        QuestionResult result = new QuestionResult();
        result.setQuestionId(questionId);
        result.setUserAnswer(userAnswer);
        String right = question.getRightAnswer() == null ? "" : question.getRightAnswer().replace(",", "");
        result.setRightAnswer(right);
        float score = 0f;
        try {
            score = Float.parseFloat(question.getScore());
        } catch (Exception e) {
            // 没有分值按 0 分
        }
        String answer = userAnswer == null ? "" : userAnswer;
        if (answer.length() > 0 && sameLetters(answer, right)) {
            result.setStatus(1);
            result.setEarnedScore(String.valueOf(score));
        } else if (question.getType() == 2 && answer.length() > 0 && containsAll(right, answer)) {
            result.setStatus(0);
            result.setSplitScore(String.valueOf(score / 2));
            result.setEarnedScore(String.valueOf(score / 2));
        } else {
            result.setStatus(-1);
            result.setEarnedScore("0");
        }
        return result;
    }

    private static boolean containsAll(String all, String part) {
        for (char c : part.toCharArray()) {
            if (all.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameLetters(String a, String b) {
        return containsAll(a, b) && containsAll(b, a);
    }

    public static boolean isFavorite(String questionId, String userId) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM favorite WHERE question_id=? AND user_id=?",
                ExamDatabase.args(questionId, userId));
        boolean found = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        return found;
    }

    public static void addFavorite(String centerId, String paperViewId, int paperId, String questionId,
                                   String userId, String flag) {
        removeFavorite(questionId, userId);
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("center_id", centerId);
        values.put("paper_view_id", paperViewId);
        values.put("paper_id", paperId);
        values.put("question_id", questionId);
        values.put("flag", flag);
        values.put("time", System.currentTimeMillis());
        db().insert("favorite", null, values);
    }

    public static void removeFavorite(String questionId, String userId) {
        db().delete("favorite", "question_id=? AND user_id=?", ExamDatabase.args(questionId, userId));
    }

    /** 指定同步标记的收藏 */
    public static List<FavoriteQuestion> getFavorites(String flag) {
        List<FavoriteQuestion> list = new ArrayList<FavoriteQuestion>();
        Cursor c = db().rawQuery("SELECT center_id, paper_view_id, paper_id, question_id, user_id, flag"
                + " FROM favorite WHERE flag=?", ExamDatabase.args(flag));
        while (c.moveToNext()) {
            list.add(new FavoriteQuestion(c.getString(0), c.getString(1), c.getInt(2), c.getString(3),
                    c.getString(4), c.getString(5)));
        }
        c.close();
        return list;
    }

    /** 用户收藏的题，最近收藏的在前 */
    public static ArrayList<Question> getFavoriteQuestions(String userId) {
        return QuestionDao.query("SELECT q.data FROM question q JOIN favorite f ON q.question_id=f.question_id"
                + " WHERE f.user_id=? ORDER BY f.time DESC", ExamDatabase.args(userId));
    }
}
