package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注科目：按专业分组列出科目，已关注的科目标“已关注”。点科目切换关注并存入 UserSubjectDao。
 */
public class ChapterAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<Chapter> data;

    public ChapterAdapter(List<Chapter> data, Context context) {
        this.context = context;
        setData(data);
    }

    public void setData(List<Chapter> data) {
        this.data = data == null ? new ArrayList<Chapter>() : data;
    }

    private List<PlayerState> sections(int groupPosition) {
        List<PlayerState> sections = data.get(groupPosition).getSections();
        return sections == null ? new ArrayList<PlayerState>() : sections;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sections(groupPosition).size();
    }

    @Override
    public Chapter getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public PlayerState getChild(int groupPosition, int childPosition) {
        return sections(groupPosition).get(childPosition);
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(View convertView, int leftDp, int color) {
        TextView view = (TextView) convertView;
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            view = new TextView(context);
            view.setPadding((int) (leftDp * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
            view.setTextColor(color);
        }
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 15, 0xFF333333);
        view.setText(getGroup(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 30, 0xFF666666);
        final PlayerState section = getChild(groupPosition, childPosition);
        view.setText(section.getCwareId() + (section.isEnabled() ? "（已关注）" : ""));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.isEnabled()) {
                    UserSubjectDao.markSubjectFinished(section);
                } else {
                    UserSubjectDao.saveUserSubject(section, String.valueOf(groupPosition));
                }
                section.setEnabled(!section.isEnabled());
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
