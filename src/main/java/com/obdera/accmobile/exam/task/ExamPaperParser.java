package com.obdera.accmobile.exam.task;

import android.content.Context;

import com.obdera.accmobile.exam.entity.ExamPaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析试卷列表 {"code":1,"result":[{"paperID","paperViewID","paperName",...}]}；出错时返回 null
 */
public class ExamPaperParser {

    public static ArrayList<ExamPaper> parse(String json, Context context, String centerId) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("result");
            if (root.optInt("code") != 1 || array == null) {
                return null;
            }
            ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ExamPaper paper = new ExamPaper();
                paper.setPaperId(o.optInt("paperID"));
                paper.setPaperViewId(o.optString("paperViewID"));
                paper.setPaperName(o.optString("paperName"));
                paper.setPaperViewName(o.optString("paperViewName"));
                paper.setPartId(o.optString("partID"));
                paper.setSequence(o.optInt("sequence", i));
                paper.setQuestionCount(o.optInt("questionCount"));
                papers.add(paper);
            }
            return papers;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
