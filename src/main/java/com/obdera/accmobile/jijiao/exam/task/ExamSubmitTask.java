package com.obdera.accmobile.jijiao.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.jijiao.exam.entity.AnswerResult;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands in the answers of a paper ("JIJIAO_API" + "JIJIAO_EXAM_SUBMIT", a form with the user,
 * sitting, paper and the answers as JSON) and reports the server's result on the main thread;
 * success false when the server could not be reached or answered nonsense.
 */
public class ExamSubmitTask {

    public interface SubmitCallback {
        void onResult(AnswerResult result, boolean success);
    }

    private final Map<String, String> form = new LinkedHashMap<>();
    private SubmitCallback callback;

    public ExamSubmitTask(Context context, String uid, String sid, String agentId, ExamPaper paper,
                          ArrayList<ExamQuestion> questions, String token, int formalMode) {
        try {
            JSONArray answers = new JSONArray();
            for (ExamQuestion q : questions) {
                answers.put(new JSONObject().put("questionID", q.questionId).put("answer", q.userAnswer));
            }
            String[][] fields = {{"uid", uid}, {"sid", sid}, {"agentID", agentId}, {"paperID", paper.getPaperId()},
                    {"token", token}, {"isFormal", String.valueOf(formalMode)}, {"answers", answers.toString()},
                    {"platformSource", "1"}};
            for (String[] f : fields) {
                form.put(f[0], f[1]);
            }
        } catch (Exception e) {
            form.clear();
        }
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
        return HttpSender.postForm(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_EXAM_SUBMIT"), form);
    }
}
