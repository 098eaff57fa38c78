package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obdera.accmobile.exam.entity.Question;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 自助练习取题：{"code":1,"result":[试题...]} 解析后以消息 14（obj 为试题列表）交给 handler，
 * 失败发送消息 15
 */
public class ExamTask extends StringRequest {

    public ExamTask(final Handler handler, Context context, String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                ArrayList<Question> questions = new ArrayList<Question>();
                try {
                    JSONObject root = new JSONObject(body);
                    JSONArray array = root.optJSONArray("result");
                    if (root.optInt("code") == 1 && array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            questions.add(new Gson().fromJson(array.getJSONObject(i).toString(), Question.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (questions.isEmpty()) {
                    handler.sendEmptyMessage(15);
                } else {
                    Message.obtain(handler, 14, questions).sendToTarget();
                }
            }
        }, errorListener);
    }
}
