package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.Indicator;

import java.util.List;

/**
 * The tabs of a subject page ("课程", "简介"): one text a tab.
 */
public class CourseFreeTabAdapter extends Indicator.IndicatorAdapter {

    private final Context context;
    private final List<String> titles;

    public CourseFreeTabAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setGravity(Gravity.CENTER);
        tab.setText(titles.get(position));
        return tab;
    }
}
