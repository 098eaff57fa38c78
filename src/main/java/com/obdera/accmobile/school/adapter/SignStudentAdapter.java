package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.CourseGroup.CourseItem;

import java.util.List;

/**
 * 签到学员格子：学员姓名（teacher 字段）；week 为 "1" 表示已签到，未签到的可点击代签。
 */
public class SignStudentAdapter extends BaseAdapter {
    private Context context;
    private List<CourseItem> students;
    private OnSignClickListener signClickListener;

    public SignStudentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CourseItem> students) {
        this.students = students;
    }

    public void setOnSignClickListener(OnSignClickListener listener) {
        this.signClickListener = listener;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public CourseItem getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_sign_item, parent, false);
        }
        CourseItem student = getItem(position);
        boolean signed = "1".equals(student.getWeek());
        ((TextView) convertView.findViewById(R.id.tv_sign_name)).setText(student.getTeacher());
        TextView state = (TextView) convertView.findViewById(R.id.tv_sign_state);
        state.setText(signed ? "已签到" : "签到");
        state.setEnabled(!signed);
        state.setOnClickListener(signed ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (signClickListener != null) {
                    signClickListener.onSignClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnSignClickListener {
        void onSignClick(int position);
    }
}
