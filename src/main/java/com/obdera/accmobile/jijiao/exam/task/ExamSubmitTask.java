package com.obdera.accmobile.jijiao.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.jijiao.exam.entity.AnswerResult;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Hands in the answers of a paper ("JIJIAO_API" + "JIJIAO_EXAM_SUBMIT", a form with the user,
 * sitting, paper and the answers as JSON) and reports the server's result on the main thread;
 * success false when the server could not be reached or answered nonsense.
 */
public class ExamSubmitTask {

    public interface SubmitCallback {
        void onResult(AnswerResult result, boolean success);
    }

    private final String form;
    private SubmitCallback callback;

    public ExamSubmitTask(Context context, String uid, String sid, String agentId, ExamPaper paper,
                          ArrayList<ExamQuestion> questions, String token, int formalMode) {
        StringBuilder body = new StringBuilder();
        try {
            JSONArray answers = new JSONArray();
            for (ExamQuestion q : questions) {
                answers.put(new JSONObject().put("questionID", q.questionId).put("answer", q.userAnswer));
            }
            String[][] fields = {{"uid", uid}, {"sid", sid}, {"agentID", agentId}, {"paperID", paper.getPaperId()},
                    {"token", token}, {"isFormal", String.valueOf(formalMode)}, {"answers", answers.toString()},
                    {"platformSource", "1"}};
            for (String[] f : fields) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(f[0]).append('=').append(URLEncoder.encode(f[1] == null ? "" : f[1], "UTF-8"));
            }
        } catch (Exception e) {
            body.setLength(0);
        }
        form = body.toString();
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnswerResult result = null;
                try {
                    JSONObject json = new JSONObject(post());
                    result = new AnswerResult();
                    result.setCode(json.optInt("code"));
                    result.setMessage(json.optString("msg"));
                    result.setScore(json.optString("score"));
                    result.setRightCount(json.optInt("rightNum"));
                } catch (Exception e) {
                    result = null;
                }
                final AnswerResult answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(answer, answer != null);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        HttpURLConnection conn = (HttpURLConnection) new URL(config.getProperty("JIJIAO_API")
                + config.getProperty("JIJIAO_EXAM_SUBMIT")).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
