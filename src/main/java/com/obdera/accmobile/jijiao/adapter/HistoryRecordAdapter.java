package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.bean.GroupItem;
import com.obdera.accmobile.jijiao.bean.ItemGroup;
import com.obdera.framework.util.TimeUtil;

import java.util.List;

/**
 * Study records by day: the day as the group, each course ware studied that day with its valid
 * and invalid minutes as the children.
 */
public class HistoryRecordAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<ItemGroup> groups;

    public HistoryRecordAdapter(Context context, List<ItemGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GroupItem> courses = groups.get(groupPosition).getCourses();
        return courses == null ? 0 : courses.size();
    }

    @Override
    public ItemGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public GroupItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCourses().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private TextView row(View convertView, int leftPadding) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(leftPadding * pad, pad, pad, pad);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, 1);
        view.setText(getGroup(groupPosition).getTime());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupItem item = getChild(groupPosition, childPosition);
        TextView view = row(convertView, 3);
        view.setText(item.getCwareName() + "  " + item.getTime() + "\n有效学时：" + TimeUtil.formatDuration(item.getValidTime())
                + "  无效学时：" + TimeUtil.formatDuration(item.getInvalidTime()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
