package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.entity.QuestionCache;
import com.obdera.accmobile.jijiao.exam.util.ExamRecordStore;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The page before an exam: the paper's title, time, attempts and explanation, and the start
 * button. An exam put aside is taken up where it was left; otherwise the questions are fetched
 * ("JIJIAO_API" + "JIJIAO_EXAM_PAPER") and the exam starts.
 */
public class ExamBaseCenterActivity extends Activity {

    private com.obdera.accmobile.jijiao.exam.bean.ExamPaper listPaper;
    private String sid;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listPaper = (com.obdera.accmobile.jijiao.exam.bean.ExamPaper) getIntent().getSerializableExtra("ExamPaper");
        sid = getIntent().getStringExtra("sid");
        if (listPaper == null) {
            finish();
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        title.setText(listPaper.getTitle());
        box.addView(title);
        TextView info = new TextView(this);
        info.setTextColor(Color.parseColor("#666666"));
        info.setText("考试时长：" + listPaper.getExamTotalTime() + "分钟\n已考次数：" + listPaper.getUserExamNum() + "/"
                + listPaper.getExamMaxNum() + "\n\n" + (listPaper.getExamExplain() == null ? "" : listPaper.getExamExplain()));
        box.addView(info);
        startButton = new Button(this);
        startButton.setText("开始考试");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        box.addView(startButton);
        setContentView(box);
    }

    private ExamPaper examPaper() {
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(listPaper.getExamId());
        paper.setTitle(listPaper.getTitle());
        paper.setExamType(listPaper.getExamType());
        paper.setDuration(listPaper.getExamTotalTime());
        return paper;
    }

    private void start() {
        QuestionCache cache = new ExamRecordStore(UserPrefs.getUid(), listPaper.getExamId(), this).load();
        if (cache != null) {
            open(null, cache);
            return;
        }
        startButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ExamQuestion> questions = fetchQuestions();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        startButton.setEnabled(true);
                        if (questions == null || questions.isEmpty()) {
                            Toast.makeText(ExamBaseCenterActivity.this, "获取试题失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            open(questions, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void open(ArrayList<ExamQuestion> questions, QuestionCache cache) {
        Intent intent = new Intent(this, StartExamActivity.class);
        intent.putExtra("ExamPaper", examPaper());
        intent.putExtra("sid", sid);
        if (cache != null) {
            intent.putExtra("QuestionBeanCache", cache);
        } else {
            intent.putExtra("questions", questions);
        }
        startActivity(intent);
        finish();
    }

    /**
     * {"code":"1","questionList":[{"questionID","typeName","content","multiple","answer",
     * "options":[{"key","text"}]}]}; null on any failure.
     */
    private ArrayList<ExamQuestion> fetchQuestions() {
        ConfigManager config = ConfigManager.getInstance();
        String url = Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_EXAM_PAPER")).buildUpon()
                .appendQueryParameter("examID", listPaper.getExamId())
                .appendQueryParameter("uid", UserPrefs.getUid())
                .appendQueryParameter("agentID", UserPrefs.getAgentId())
                .appendQueryParameter("sid", sid == null ? "" : sid)
                .build().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            if (!"1".equals(json.optString("code"))) {
                return null;
            }
            ArrayList<ExamQuestion> questions = new ArrayList<>();
            JSONArray list = json.optJSONArray("questionList");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                ExamQuestion q = new ExamQuestion();
                q.questionId = o.optString("questionID");
                q.title = o.optString("typeName");
                q.content = o.optString("content");
                q.multiple = o.optBoolean("multiple") || "1".equals(o.optString("multiple"));
                q.answer = o.optString("answer");
                JSONArray options = o.optJSONArray("options");
                for (int j = 0; options != null && j < options.length(); j++) {
                    q.optionKeys.add(options.getJSONObject(j).optString("key"));
                    q.optionTexts.add(options.getJSONObject(j).optString("text"));
                }
                questions.add(q);
            }
            return questions;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
