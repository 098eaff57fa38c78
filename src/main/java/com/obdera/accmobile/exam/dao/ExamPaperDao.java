package com.obdera.accmobile.exam.dao;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.db.ExamDatabase;
import com.obdera.accmobile.exam.entity.ExamPaper;

/**
 * 试卷表的写入；一个考试中心的试卷整体替换
 */
public class ExamPaperDao {

    public void clearPapers(String centerId) {
        ExamDatabase.getInstance().getWritableDatabase().delete("paper",
                "center_id=? AND user_id=?", ExamDatabase.args(centerId, AppState.getServerUrl()));
    }

    public void insert(ExamPaper paper, String centerId) {
        ContentValues values = new ContentValues();
        values.put("paper_id", String.valueOf(paper.getPaperId()));
        values.put("paper_view_id", paper.getPaperViewId());
        values.put("center_id", centerId);
        values.put("user_id", AppState.getServerUrl());
        values.put("seq", paper.getSequence());
        values.put("download_flag", paper.getDownloadFlag());
        values.put("data", new Gson().toJson(paper));
        ExamDatabase.getInstance().getWritableDatabase().insert("paper", null, values);
    }
}
