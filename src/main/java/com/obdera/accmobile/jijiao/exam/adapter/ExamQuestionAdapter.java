package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;

import java.util.List;

/**
 * One page per question: its number and text, the options to tick, and with answers shown the
 * right answer under them.
 */
public class ExamQuestionAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExamQuestion> questions;
    private boolean showAnswers = true;

    public ExamQuestionAdapter(Context context, List<ExamQuestion> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public ExamQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExamQuestion question = getItem(position);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        final LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText((position + 1) + ". " + question.content);
        page.addView(text);
        for (int i = 0; i < question.optionKeys.size(); i++) {
            final String key = question.optionKeys.get(i);
            final CheckBox option = new CheckBox(context);
            option.setText(key + ". " + question.optionTexts.get(i));
            option.setChecked(question.userAnswer.contains(key));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    question.choose(key);
                    for (int j = 0; j < question.optionKeys.size(); j++) {
                        ((CheckBox) page.getChildAt(j + 1)).setChecked(question.userAnswer.contains(question.optionKeys.get(j)));
                    }
                    // a single choice moves on to the next question, after the last one to handing in
                    if (!question.multiple && context instanceof StartExamActivity) {
                        ((StartExamActivity) context).goToNext();
                    }
                }
            });
            page.addView(option);
        }
        if (showAnswers && question.getStatus() == 2) {
            TextView answer = new TextView(context);
            answer.setTextColor(Color.parseColor(question.answer.equals(question.userAnswer) ? "#2E7D32" : "#C62828"));
            answer.setText("正确答案：" + question.answer + "  你的答案：" + question.userAnswer);
            page.addView(answer);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(page);
        return scroll;
    }
}
