/*
 * Shows a plain list of knowledge points, one text row per PointTest showing its point name, and
 * reuses recycled rows through a view-holder tag.
 */
package com.obdera.accmobile.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.player.pointtest.PointTest;

import java.util.ArrayList;

/**
 * 知识点列表适配器
 */
public class PointListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Given at construction; a null list yields an empty list.
     */
    private ArrayList<PointTest> points = null;

    public PointListAdapter(Context context, ArrayList<PointTest> points) {
        this.points = points;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return points == null ? 0 : points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id refers to the same point only while the list
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointViewHolder holder = null;
        // A fresh row is inflated and its holder stored as the tag. A recycled row supplies its
        // holder from the tag, so every row passed in must come from this adapter's layout.
        if (convertView == null) {
            holder = new PointViewHolder();
            convertView = inflater.inflate(R.layout.player_point_list_item,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.player_point_list_item_name);
            convertView.setTag(holder);
        } else
            holder = (PointViewHolder) convertView.getTag();
        PointTest item = points.get(position);
        holder.nameView.setText(item.getPointName());
        return convertView;
    }

    private class PointViewHolder {
        TextView nameView;
    }
}
