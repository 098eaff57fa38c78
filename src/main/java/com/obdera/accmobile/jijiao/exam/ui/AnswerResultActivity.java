package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.exam.entity.AnswerResult;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;

import java.util.ArrayList;

/**
 * The result of a handed-in exam: score, right answers of all questions and the server's message.
 */
public class AnswerResultActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnswerResult result = (AnswerResult) getIntent().getSerializableExtra("result");
        ArrayList<ExamQuestion> questions = (ArrayList<ExamQuestion>) getIntent().getSerializableExtra("questions");
        ExamPaper paper = (ExamPaper) getIntent().getSerializableExtra("ExamPaper");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(this);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        StringBuilder s = new StringBuilder();
        if (paper != null && paper.getTitle() != null) {
            s.append(paper.getTitle()).append("\n\n");
        }
        if (result != null) {
            s.append("得分：").append(result.getScore()).append("\n答对：").append(result.getRightCount())
                    .append(" / ").append(questions == null ? 0 : questions.size());
            if (result.getMessage() != null && result.getMessage().length() > 0) {
                s.append("\n\n").append(result.getMessage());
            }
        }
        text.setText(s);
        box.addView(text);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        box.addView(back);
        setContentView(box);
    }
}
