package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.List;

/**
 * 单选列表：选中项（按 id 比较）文字高亮
 */
public abstract class SelectAdapter<E> extends BaseAdapter {

    private final Context context;
    private final List<E> list;
    private String selectedId;

    protected SelectAdapter(Context context, List<E> list, E selected) {
        this.context = context;
        this.list = list;
        this.selectedId = selected == null ? null : getId(selected);
    }

    protected abstract String getId(E item);

    protected abstract String getName(E item);

    public void setSelected(E item) {
        selectedId = getId(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public E getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tax_select_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tax_select_name);
        E item = list.get(position);
        textView.setText(getName(item));
        boolean selected = selectedId != null && selectedId.equals(getId(item));
        textView.setTextColor(selected ? Color.parseColor("#2C8FF0") : Color.parseColor("#333333"));
        return convertView;
    }
}
