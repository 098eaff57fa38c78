/*
 * Backs an expandable list with two levels. Each FaqMajor is a group row showing its name, and the
 * entries in its getItems() list are child rows showing theirs. Both row kinds recycle convertView
 * through a ViewHolder stored as the view's tag, and ids are the group and child positions.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqCourseItem;
import com.obdera.accmobile.faq.entity.FaqMajor;

import java.util.List;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<FaqMajor> groups;

    public FaqExpandableAdapter(Context context, List<FaqMajor> groups) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A group whose items list is null returns null here and counts zero children in
     * getChildrenCount, so no child row is requested for it.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (groups.get(groupPosition).getItems() != null) {
            return groups.get(groupPosition).getItems().get(childPosition);
        } else {
            return null;
        }
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates faq_topic_item only when no recycled view is offered and keeps its topic_name label
     * in the tag. The arrow ImageView is looked up on every call rather than held in the holder.
     */
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faq_topic_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.topic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colour and text are set on every call because a recycled row still carries the previous
        // child's values.
        holder.label.setTextColor(Color.parseColor("#2f92cd"));
        holder.label.setText(groups.get(groupPosition).getItems().get(childPosition)
                .getName());
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.iv_arrow);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.icon_arrow);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        if (groups.get(groupPosition).getItems() != null) {
            return groups.get(groupPosition).getItems().size();
        } else {
            return 0;
        }

    }

    /**
     * A null groups list gives null here and a count of zero in getGroupCount.
     */
    public Object getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        } else {
            return null;
        }

    }

    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faq_major_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.major_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setTextColor(Color.parseColor("#5A5959"));
        holder.label.setText(groups.get(groupPosition).getName());
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.group_icon);
        imageView.setVisibility(View.VISIBLE);
        // A recycled group view may come from a group in the other state, so the icon is reset on
        // every call: a down arrow when expanded, the plain arrow when collapsed.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.icon_arrow_down);
        } else {
            imageView.setImageResource(R.drawable.icon_arrow);
        }
        return convertView;
    }

    /**
     * The ids are positions, so they stay stable only while the groups and their items keep their
     * order.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by both row kinds: label points at topic_name in child rows and at major_name in
     * group rows.
     */
    public static class ViewHolder {
        public TextView label = null;
    }
}
