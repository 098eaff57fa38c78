/*
 * Shows study history as expandable groups of lessons. Each group row shows its title, an expand
 * or collapse icon, and top and bottom connector lines. Each child row shows the video name, the
 * lesson name and a "studied to" time. Data enters only through setGroups, which does not refresh
 * the list. Each view holder inflates its own layout and tags the root view with itself, so
 * recycled views can reuse it.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.entity.LessonGroup;
import com.obdera.framework.holder.BaseViewHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;

import java.util.List;

/**
 * 历史学习记录数据适配器
 */
public class HistoryExpandableAdapter extends BaseExpandableListAdapter {

    // 数据上下文对象
    private Context context;
    // 树状图的顶层数据
    private List<LessonGroup> groups;
    // 日志标签
    private String logTag = "HistoryEListAdapter";

    public HistoryExpandableAdapter(Context context) {
        // groups starts as null, and getGroupCount reads it without a null check, so setGroups
        // must run before the list first asks for counts.
        this.context = context;
    }

    /**
     * 设置历史学习记录数据
     *
     * @param groups 历史学习记录数据
     */
    public void setGroups(List<LessonGroup> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Returns null only when no groups are set; otherwise it indexes directly and throws on
        // bad positions.
        return groups == null ? null : groups.get(i).getLessons().get(i1);
    }

    // 返回底层数据的id
    @Override
    public long getChildId(int i, int i1) {
        // The id is the child's index within its group.
        return i1;
    }

    //创建底层数据的显示样式
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        // Any view tagged with a BaseViewHolder is reused and then cast to ChildViewHolder. This
        // assumes the view was tagged here by getChildView.
        if (view != null && view.getTag() != null
                && view.getTag() instanceof BaseViewHolder) {
            holder = (ChildViewHolder) view.getTag();
        } else {
            holder = new ChildViewHolder();
            // Tagging the new root lets a later call that gets this view back reuse the holder
            // without inflating again.
            holder.getRootView().setTag(holder);
        }
        Lesson lesson = groups.get(i).getLessons().get(i1);
        if (lesson != null) {
            try {
                // The video name and the lesson (cware) name.
                holder.videoNameText.setText(lesson.getVideoName());
                // 课程名称
                holder.cwareNameText.setText(lesson.getLessonName());
                // lessonType holds the study position as an integer string, and empty means 0. A
                // non-numeric value throws, is logged below, and clears the progress text.
                int studyTime = 0;
                if (!TextUtils.isEmpty(lesson.getLessonType())) {
                    studyTime = Integer.parseInt(lesson.getLessonType());
                }
                holder.progressText.setText("学习至" + TimeUtil.formatTime(studyTime));

            } catch (Exception e) {
                holder.progressText.setText("");
                Logger.error(logTag, "学习记录数据显示错误");
            }
        }
        return holder.getRootView();
    }

    @Override
    public int getChildrenCount(int i) {
        // Gives 0 when there are no groups, or when this group's lessons are null or empty;
        // otherwise it gives the lesson count.
        return groups == null || groups.isEmpty() ? 0 : (groups.get(i).getLessons() == null || groups
                .get(i).getLessons().isEmpty()) ? 0 : groups
                .get(i).getLessons().size();
    }

    @Override
    public Object getGroup(int i) {
        return groups == null ? null : groups.get(i);
    }

    @Override
    public int getGroupCount() {

        // No null guard; this is why setGroups must come first.
        return groups.size();
    }

    @Override
    public long getGroupId(int i) {

        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view != null && view.getTag() != null
                && view.getTag() instanceof BaseViewHolder) {
            holder = (GroupViewHolder) view.getTag();
        } else {
            holder = new GroupViewHolder();
            holder.getRootView().setTag(holder);
        }
        // The top line is hidden only for the first group. The bottom line is hidden only for the
        // last group while it is collapsed, so an expanded last group keeps its bottom line.
        if (i == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (i == groups.size() - 1 && !b) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        LessonGroup group = groups.get(i);
        if (group != null) {
            try {
                // 更新日期
                holder.dateText.setText(group.getGroupTitle());
            } catch (Exception e) {
                Logger.error("HistoryEListAdapter", "数据错误");
            }
            // 根据展开状态切换分组图标
            holder.groupIcon.setVisibility(View.VISIBLE);
            // b is the expanded flag passed by the list, so the icon shows the collapse image
            // while expanded and the expand image while collapsed.
            if (b) {
                holder.groupIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.groupIcon.setImageResource(R.drawable.list_zhankai_n);
            }
        }
        return holder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Field initializers run after the super constructor call, so these lookups search the root
     * view that the BaseViewHolder constructor received from the inflate call below.
     */
    public class GroupViewHolder extends BaseViewHolder {

        public TextView dateText = (TextView) rootView
                .findViewById(R.id.tv_history_date);
        public ImageView groupIcon = (ImageView) rootView
                .findViewById(R.id.hsitory_group_icon);
        private View topLine = rootView.findViewById(R.id.v_line_top);
        private View bottomLine = rootView.findViewById(R.id.v_line_bottom);

        public GroupViewHolder() {
            // This inner class is not static, so it inflates with the enclosing adapter's context.
            super(View.inflate(context, R.layout.course_history_group_item, null));
        }

    }

    /**
     * 课节数据
     */
    private class ChildViewHolder extends BaseViewHolder {

        TextView cwareNameText = (TextView) rootView.findViewById(R.id.tv_history_cwarename);
        TextView videoNameText = (TextView) rootView.findViewById(R.id.tv_history_videoname);
        TextView progressText = (TextView) rootView.findViewById(R.id.tv_history_progress);

        public ChildViewHolder() {
            // Inflates the child row layout with the adapter's context; the fields above then look
            // up their text views in it.
            super(View.inflate(context, R.layout.course_history_item, null));
        }
    }
}
