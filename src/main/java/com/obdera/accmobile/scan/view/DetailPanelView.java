package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.scan.bean.ScanPoint;
import com.obdera.accmobile.scan.bean.ScanQuestion;
import com.obdera.accmobile.scan.bean.ScanResult;

/**
 * 详解：题目的答案和解析，或知识点的讲解
 */
public class DetailPanelView {

    private final ScrollView view;
    private final TextView text;
    private ScanQuestion question;
    private ScanPoint point;

    public DetailPanelView(Context context) {
        view = new ScrollView(context);
        text = new TextView(context);
        text.setPadding(30, 30, 30, 30);
        view.addView(text);
    }

    public View getView() {
        return view;
    }

    public void load(ScanQuestion question, ScanPoint point, ScanResult result) {
        this.question = question;
        this.point = point;
        refresh();
    }

    public void refresh() {
        if (question != null) {
            text.setText("【答案】" + question.getAnswer() + "\n\n【解析】" + question.getAnalysis());
        } else if (point != null) {
            text.setText(point.getPointName() + "\n\n" + point.getContent());
        } else {
            text.setText("");
        }
    }

    /** 标题栏右按钮：重新显示详解 */
    public void onRightButtonClick() {
        refresh();
    }
}
