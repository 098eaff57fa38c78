package com.obdera.accmobile.daytest;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.accmobile.daytest.net.request.QuestionRequest;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.Collections;
import java.util.List;

/**
 * 每日一练: answers the day's question of a subject (extras "question", "dayTestSimpleObject").
 * Submitting shows the right answer against the user's and sends the answer to the server.
 */
public class DaytestQuestionActivity extends BaseModelActivity {

    private Question question;
    private DayTestSimpleObject day;
    private QuestionView questionView;
    private Button submitButton;

    @Override
    protected void initContentView() {
        setContentView(R.layout.daytest_question_activity);
    }

    @Override
    protected void readIntent() {
        question = (Question) getIntent().getSerializableExtra("question");
        day = (DayTestSimpleObject) getIntent().getSerializableExtra("dayTestSimpleObject");
    }

    @Override
    protected void findViews() {
        titleBar.setTitle(day == null ? "每日一练" : day.getSubjectName() + " " + day.getPracticeDate());
        questionView = (QuestionView) findViewById(R.id.daytest_question_view);
        submitButton = (Button) findViewById(R.id.daytest_question_submit);
        questionView.setData(question);
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        List<String> chosen = questionView.getChosenOptions();
        if (question == null || chosen == null || chosen.isEmpty()) {
            showToast("请选择答案");
            return;
        }
        Collections.sort(chosen);
        String answer = TextUtils.join("", chosen);
        String right = question.getRightAnswer();
        questionView.setClickable(false);
        questionView.setUserAnswer(answer);
        questionView.setRightAnswer(right);
        questionView.setIsRight(answer.equals(right));
        questionView.showFooter();
        submitButton.setEnabled(false);
        QuestionRequest request = new QuestionRequest(DayTestRequestType.DAYTEST_SUBMITANSWER,
                new ResponseCallback<Question>() {
                    @Override
                    public void onResponse(ApiResponse<Question> response) {
                        if (!response.isSuccess()) {
                            showToast("答案提交失败");
                        }
                    }
                });
        request.getParams().put("questionID", String.valueOf(question.getQuestionId()));
        request.getParams().put("userAnswer", answer);
        if (day != null) {
            request.getParams().put("subjectID", day.getSubjectId());
            request.getParams().put("practiceDate", day.getPracticeDate());
        }
        request.send();
    }
}
