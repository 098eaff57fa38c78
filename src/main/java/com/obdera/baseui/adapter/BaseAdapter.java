package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout. Each row gets a holder from createViewHolder, kept in the
 * row's tag, and bindView fills it with the item.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected Context context;
    protected List dataList;

    public BaseAdapter(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList() : dataList;
    }

    public abstract int getLayoutId();

    public abstract Object createViewHolder(View view);

    public abstract void bindView(Object item, Object holder);

    public void updateList(List dataList) {
        this.dataList = dataList == null ? new ArrayList() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        bindView(getItem(position), convertView.getTag());
        return convertView;
    }
}
