package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.scan.bean.ScanPoint;

/**
 * 知识点名称和内容
 */
public class PointInfoView {

    private final ScrollView view;
    private final TextView text;

    public PointInfoView(Context context) {
        view = new ScrollView(context);
        text = new TextView(context);
        text.setPadding(30, 30, 30, 30);
        view.addView(text);
    }

    public View getView() {
        return view;
    }

    public void showPoint(ScanPoint point) {
        text.setText(point == null ? "" : point.getPointName() + "\n\n" + point.getContent());
    }
}
