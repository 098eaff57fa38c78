package com.obdera.accmobile.scan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.scan.bean.ScanPoint;
import com.obdera.accmobile.scan.bean.ScanQuestion;
import com.obdera.accmobile.scan.bean.ScanResult;
import com.obdera.accmobile.scan.ui.ScanPointDetailActivity;
import com.obdera.accmobile.scan.ui.ScanQuestionDetailActivity;

/**
 * 识别结果：识别出的题目和知识点，点一项进入它的详解页
 */
public class ResultPanelView {

    private final Activity activity;
    private final ScrollView view;
    private final LinearLayout list;

    public ResultPanelView(Activity activity) {
        this.activity = activity;
        view = new ScrollView(activity);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list);
    }

    public View getView() {
        return view;
    }

    public void showResult(final ScanResult result) {
        list.removeAllViews();
        if (result.getTitle() != null) {
            addRow(result.getTitle(), null);
        }
        if (result.getQuestions() != null) {
            for (final ScanQuestion question : result.getQuestions()) {
                addRow("【题目】" + question.getContent(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ScanQuestionDetailActivity.class);
                        intent.putExtra("scanQuestion", question);
                        intent.putExtra("scanResult", result);
                        activity.startActivity(intent);
                    }
                });
            }
        }
        if (result.getPoints() != null) {
            for (final ScanPoint point : result.getPoints()) {
                addRow("【知识点】" + point.getPointName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ScanPointDetailActivity.class);
                        intent.putExtra("scanPoint", point);
                        intent.putExtra("scanResult", result);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setPadding(30, 30, 30, 30);
        row.setOnClickListener(listener);
        list.addView(row);
    }
}
