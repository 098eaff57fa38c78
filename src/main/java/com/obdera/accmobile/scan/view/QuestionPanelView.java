package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.scan.bean.ScanQuestion;
import com.obdera.accmobile.scan.bean.ScanResult;

/**
 * 题目：所在书页和题干
 */
public class QuestionPanelView {

    private final ScrollView view;
    private final TextView text;
    private ScanQuestion question;

    public QuestionPanelView(Context context) {
        view = new ScrollView(context);
        text = new TextView(context);
        text.setPadding(30, 30, 30, 30);
        view.addView(text);
    }

    public View getView() {
        return view;
    }

    public void showQuestion(ScanQuestion question, ScanResult result) {
        this.question = question;
        String title = result == null || result.getTitle() == null ? "" : result.getTitle() + "\n\n";
        text.setText(question == null ? title : title + question.getContent());
    }

    public ScanQuestion getQuestion() {
        return question;
    }
}
