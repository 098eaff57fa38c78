package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseDetail;

import java.util.List;

/**
 * The rows of the subject picker: one subject name a row, the selected one in the main colour.
 */
public class CourseTitleAdapter extends BaseAdapter {

    private final List<CourseDetail> subjects;
    private final Context context;
    private int selectedIndex;

    public CourseTitleAdapter(List<CourseDetail> subjects, Context context, int selectedIndex) {
        this.subjects = subjects;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedPosition(int selectedPosition) {
        setSelectedIndex(selectedPosition);
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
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
        View view = convertView != null ? convertView
                : View.inflate(context, R.layout.indicator_title_dialog_item, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(subjects.get(position).getCourseName());
        title.setTextColor(context.getResources().getColor(
                position == selectedIndex ? R.color.main_color : R.color.text_black1_color));
        return view;
    }
}
