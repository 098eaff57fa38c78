package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 详解页顶部的三个标签：内容、相关答疑、详解；选中的标签变色并回调 TabSelectListener
 */
public class TabBarView {

    public interface TabSelectListener {
        void onFirstTabSelected();

        void onSecondTabSelected();

        void onThirdTabSelected();
    }

    private static final String[] TITLES = {"内容", "相关答疑", "详解"};

    private final LinearLayout view;
    private final TextView[] tabs = new TextView[TITLES.length];
    private TabSelectListener listener;

    public TabBarView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            view.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        highlight(0);
    }

    public View getView() {
        return view;
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        highlight(index);
        if (listener == null) {
            return;
        }
        if (index == 0) {
            listener.onFirstTabSelected();
        } else if (index == 1) {
            listener.onSecondTabSelected();
        } else {
            listener.onThirdTabSelected();
        }
    }

    private void highlight(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
        }
    }
}
