package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.message.entity.gson.GsonClassList;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 联系老师（type 1，老师列表）或学习交流（type 2，班级列表）
 */
public class ConnectAdapter extends BaseAdapter {

    private final Context context;
    private final List<GsonTeacherList.TeacherListEntity> teachers;
    private final List<GsonClassList.ClassListEntity> classes;
    private final int type;

    public ConnectAdapter(Context context, List<GsonTeacherList.TeacherListEntity> teachers,
                          List<GsonClassList.ClassListEntity> classes, int type) {
        this.context = context;
        this.teachers = teachers;
        this.classes = classes;
        this.type = type;
    }

    @Override
    public int getCount() {
        return type == 1 ? teachers.size() : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 1 ? teachers.get(position) : classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_connect_item, parent, false);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_connect_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_connect_name);
        Picasso.with(context).cancelRequest(head);
        head.setImageResource(R.drawable.def_nan);
        if (type == 1) {
            GsonTeacherList.TeacherListEntity teacher = teachers.get(position);
            name.setText(teacher.getTeacherName());
            if (!TextUtils.isEmpty(teacher.getTeacherImg())) {
                Picasso.with(context).load(teacher.getTeacherImg()).placeholder(R.drawable.def_nan).into(head);
            }
        } else {
            name.setText(classes.get(position).getCourseName());
        }
        return convertView;
    }
}
