package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.course.entity.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选科目列表：每行为科目名称（Bookmark 的标题）
 */
public class SubjectListAdapter extends BaseAdapter {

    private final Context context;
    private List<Bookmark> list;

    public SubjectListAdapter(Context context, List<Bookmark> list) {
        this.context = context;
        setList(list);
    }

    public void setList(List<Bookmark> list) {
        this.list = list == null ? new ArrayList<Bookmark>() : list;
    }

    public void updateList(List<Bookmark> list) {
        setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bookmark getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(0xFF333333);
            view.setTextSize(15);
        }
        view.setText(getItem(position).getNoteTitle());
        return view;
    }
}
