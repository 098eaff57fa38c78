package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Footer under a question's options once it is answered: right or wrong, the right answer, the
 * user's answer and the analysis.
 */
public class FooterView extends LinearLayout {

    private TextView resultView;
    private TextView rightAnswerView;
    private TextView userAnswerView;
    private TextView analysisView;

    public FooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        resultView = addLine(context);
        rightAnswerView = addLine(context);
        userAnswerView = addLine(context);
        analysisView = addLine(context);
    }

    private TextView addLine(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.app_body_text));
        addView(textView);
        return textView;
    }

    public void setIsRight(boolean right) {
        resultView.setText(right ? R.string.app_answer_right : R.string.app_answer_wrong);
        resultView.setTextColor(getResources().getColor(right ? R.color.app_right_text : R.color.app_wrong_text));
    }

    public void setRightAnswer(CharSequence answer) {
        rightAnswerView.setText(getResources().getString(R.string.app_right_answer) + answer);
    }

    public void setUserAnswer(CharSequence answer) {
        userAnswerView.setText(getResources().getString(R.string.app_user_answer) + answer);
    }

    public void setAnalysis(CharSequence analysis) {
        analysisView.setText(getResources().getString(R.string.app_analysis) + analysis);
    }
}
