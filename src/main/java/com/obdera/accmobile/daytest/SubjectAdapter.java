package com.obdera.accmobile.daytest;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.CourseDetail;

import java.util.List;

/**
 * The subjects to choose from in the title's popup; the current one is highlighted.
 */
public class SubjectAdapter extends BaseAdapter {

    private final Context context;
    private final List<CourseDetail> subjects;
    private final CourseDetail selected;

    public SubjectAdapter(Context context, List<CourseDetail> subjects, CourseDetail selected) {
        this.context = context;
        this.subjects = subjects;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.WHITE);
        CourseDetail subject = subjects.get(position);
        view.setText(subject.getCourseName());
        view.setTextColor(subject == selected ? Color.rgb(0x2e, 0x9c, 0xf0) : Color.rgb(0x33, 0x33, 0x33));
        return view;
    }
}
