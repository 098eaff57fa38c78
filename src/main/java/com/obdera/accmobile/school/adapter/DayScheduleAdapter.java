package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.DaySchedule;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.accmobile.school.util.DateUtil;

import java.util.List;

/**
 * 课程表：每天一组，组下为当天的课。老师（networkReady）点课程进入该课的签到结果。
 */
public class DayScheduleAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<DaySchedule> schedules;
    private boolean networkReady;

    public DayScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setNetworkReady(boolean networkReady) {
        this.networkReady = networkReady;
    }

    public void setSchedules(List<DaySchedule> schedules) {
        this.schedules = schedules;
    }

    @Override
    public int getGroupCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MonthSchedule.StudentScheduleListEntity> list = getGroup(groupPosition).getSchedules();
        return list == null ? 0 : list.size();
    }

    @Override
    public DaySchedule getGroup(int groupPosition) {
        return schedules.get(groupPosition);
    }

    @Override
    public MonthSchedule.StudentScheduleListEntity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getSchedules().get(childPosition);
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_day_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_day_date))
                .setText(DateUtil.formatWithWeekday(getGroup(groupPosition).getDate()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_day_child_item, parent, false);
        }
        final MonthSchedule.StudentScheduleListEntity item = getChild(groupPosition, childPosition);
        final String time = item.getBeginTime() + "~" + item.getEndTime();
        ((TextView) convertView.findViewById(R.id.tv_class_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(item.getClassName());
        ((TextView) convertView.findViewById(R.id.tv_class_room)).setText(
                item.getClassRoom() == null ? item.getTeacherName() : item.getClassRoom());
        convertView.setOnClickListener(!networkReady ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, SchoolSignResultActivity.class);
                intent.putExtra("classID", item.getClassID());
                intent.putExtra("classDate", item.getClassDate());
                intent.putExtra("classTime", time);
                intent.putExtra("className", item.getClassName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return networkReady;
    }
}
