package com.obdera.accmobile.home.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇摇到的题：显示一道随机题，作答后提交，显示对错和正确答案
 */
public class ShakeQuestionActivity extends BaseModelActivity {

    private QuestionView questionView;
    private Button submitButton;
    private String questionId;

    @Override
    protected void setContentLayout() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        questionView = new QuestionView(this);
        box.addView(questionView);
        submitButton = new Button(this);
        submitButton.setText("提交");
        box.addView(submitButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        setContentView(scroll);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("摇一摇答题");
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> chosen = questionView.getChosenOptions();
                if (questionId == null || chosen == null || chosen.isEmpty()) {
                    Toast.makeText(ShakeQuestionActivity.this, "请先作答", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(join(chosen));
            }
        });
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiRequestType api = ApiRequestType.SHAKE_QUESTION;
        api.put("userID", AppState.getUserId());
        new HomeRequest<Question>(api, new ResponseCallback<Question>() {
            @Override
            public void onResponse(ApiResponse<Question> response) {
                hideLoading();
                List<Question> data = response.getData();
                if (data == null || data.isEmpty()) {
                    showErrorView();
                } else {
                    questionView.setData(data.get(0));
                }
            }
        }) {
            @Override
            public BaseParser<Question> createParser() {
                return new BaseParser<Question>() {
                    @Override
                    public List<Question> parseResponse(ApiResponse<Question> response, String body) {
                        List<Question> list = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(body);
                            JSONObject question = json.optJSONObject("result");
                            if (json.optInt("code") == 1 && question != null) {
                                questionId = question.optString("questionID");
                                list.add(new Gson().fromJson(question.toString(), Question.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return list;
                    }
                };
            }
        }.execute();
    }

    /** 提交答案，返回 {"code":1,"isRight":"1","rightAnswer":"A"} */
    private void submit(final String answer) {
        ApiRequestType api = ApiRequestType.SHAKE_ANSWER;
        api.put("userID", AppState.getUserId());
        api.put("questionID", questionId);
        api.put("answer", answer);
        new HomeRequest<String>(api, new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                List<String> data = response.getData();
                if (data == null || data.size() < 2) {
                    Toast.makeText(ShakeQuestionActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                questionView.setUserAnswer(answer);
                questionView.setIsRight("1".equals(data.get(0)));
                questionView.setRightAnswer(data.get(1));
                questionView.showFooter();
                questionView.setClickable(false);
                submitButton.setEnabled(false);
            }
        }, HttpSender.POST) {
            @Override
            public BaseParser<String> createParser() {
                return new BaseParser<String>() {
                    @Override
                    public List<String> parseResponse(ApiResponse<String> response, String body) {
                        List<String> list = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(body);
                            if (json.optInt("code") == 1) {
                                list.add(json.optString("isRight"));
                                list.add(json.optString("rightAnswer"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return list;
                    }
                };
            }
        }.execute();
    }

    @Override
    protected void reload() {
        loadData();
    }
}
