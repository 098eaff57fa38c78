package com.obdera.accmobile.exam.service;

import com.google.gson.Gson;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析题库接口返回的数据并写入本地库
 */
public class ExamDataParser {

    /** 试题 {"code":1,"result":[试题...]}，逐题存库；成功返回 true */
    public static boolean parseQuestions(String json, String paperId) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONArray array = root.optJSONArray("result");
        if (root.optInt("code") != 1 || array == null) {
            return false;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            Question question = gson.fromJson(array.getJSONObject(i).toString(), Question.class);
            question.setPaperId(paperId);
            QuestionDao.save(question, paperId, i);
        }
        return true;
    }

    /** 试卷大题 {"code":1,"result":[{"paperViewID","partID"}]}：把大题 id 记到本地试卷上 */
    public static void parsePaperParts(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("result");
            if (root.optInt("code") != 1 || array == null) {
                return;
            }
            SQLiteDatabase db = ExamDatabase.getInstance().getWritableDatabase();
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject part = array.getJSONObject(i);
                String[] args = {part.optString("paperViewID")};
                Cursor c = db.rawQuery("SELECT data FROM paper WHERE paper_view_id=?", args);
                if (c.moveToFirst()) {
                    ExamPaper paper = gson.fromJson(c.getString(0), ExamPaper.class);
                    paper.setPartId(part.optString("partID"));
                    ContentValues values = new ContentValues();
                    values.put("data", gson.toJson(paper));
                    db.update("paper", values, "paper_view_id=?", args);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
