/*
 * An expandable RecyclerView adapter whose content depends on the type key given to the
 * constructor. "章节" and "知识点" show CourseSection groups with CourseVideo children, "实训中心" shows
 * PracticeGroup with PracticeItem children, and "学习资源" shows PracticeSummary with PracticeRecord
 * children. Each bind and count method switches on that key and casts items to match, so the list
 * given to setItems must hold the matching class. During child binding, the stored selection ids
 * are compared against each video to highlight the current entry. Child taps pass the bound
 * object, cast to S, to the ChapterClickListener.
 */
package com.obdera.accmobile.player.viewmodel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.colors.PlayerColors;
import com.obdera.accmobile.player.viewmodel.holder.ChildViewHolder;
import com.obdera.accmobile.player.viewmodel.holder.GroupViewHolder;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.model.PracticeGroup;
import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.accmobile.wzwpractice.model.PracticeRecord;
import com.obdera.accmobile.wzwpractice.model.PracticeSummary;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChapterAdapter<T, S> extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor. A value other than the four keys leaves titles unset and gives
     * every group zero children.
     */
    private String type;
    private ArrayList<T> items;
    private ChapterClickListener<S> listener;
    /**
     * Compared with CourseVideo.getMemo() in "章节" mode. It is stored only in the two course modes.
     */
    private String selectedChapterId;
    /**
     * Compared with CourseVideo.getCover() in "知识点" mode.
     */
    private String selectedKnowledgeId;

    /**
     * Returns true when the time, parsed as "yyyy-MM-dd HH:mm:ss", is less than 14 days before
     * now. Empty or unparseable input gives false; a parse failure is only logged.
     */
    public boolean isRecent(String time) {
        boolean isRecent = false;
        if (!StringUtil.isNotEmpty(time)) return isRecent;

        try {
            Calendar maxTime = Calendar.getInstance();
            maxTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            // A day number past the end of the month relies on Calendar's default lenient mode to
            // roll over. For example, day 25 of a 30-day month plus 14 becomes day 9 of the next
            // month.
            maxTime.set(Calendar.DATE, maxTime.get(Calendar.DATE) + 14);
            // The check runs against the current clock, so the same input turns false once the
            // cutoff passes. It is also false exactly at the cutoff.
            isRecent = new Date().before(maxTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isRecent;
    }

    private Context context;
    private boolean showAll = false;

    public ChapterAdapter(String type, Context context, ChapterClickListener<S> listener) {
        // The ids returned below are plain positions, so an item keeps its id only while its group
        // and child positions stay the same.
        setHasStableIds(true);
        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    public void bindGroupHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        switch (type) {
            case "章节":
            case "知识点":
                CourseSection section = (CourseSection) items.get(groupPosition);
                if (section != null) {
                    holder.titleView.setText(section.getTitle());
                    // Sections are greyed for signed-out users unless getExtra() is "1"; signed-in
                    // users get black titles.
                    if (!AppState.isLoggedIn() && !"1".equals(section.getExtra())) {
                        holder.titleView.setTextColor(PlayerColors.DEFAULT_COLOR);
                    } else {
                        holder.titleView.setTextColor(Color.BLACK);
                    }
                }
                break;
            case "实训中心":
                PracticeGroup group = (PracticeGroup) items.get(groupPosition);
                holder.titleView.setText(group.getTitle());
                break;
            case "学习资源":
                PracticeSummary summary = (PracticeSummary) items.get(groupPosition);
                holder.titleView.setText(summary.getTitle());
                break;
        }

        // Expanded groups, and collapsed groups with no children, both show list_shouqi_n; only
        // collapsed groups that have children show list_zhankai_n. Any exception here is only
        // logged, so the indicator keeps whatever drawable the recycled holder already had.
        try {
            //展开 (flag 4 marks an expanded group)
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.indicatorView.setBackgroundResource(R.drawable.list_shouqi_n);
            } else {
                if (getChildCount(groupPosition) > 0) {
                    holder.indicatorView.setBackgroundResource(R.drawable.list_zhankai_n);
                } else {
                    holder.indicatorView.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canToggleGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    /**
     * Every group may be expanded or collapsed.
     */
    public boolean canToggleGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null items list gives zero. A group whose video, item or record list is null also
        // counts as zero.
        int num = 0;
        if (items != null) {
            switch (type) {
                case "章节":
                case "知识点":
                    CourseSection section = (CourseSection) items.get(groupPosition);
                    if (section.getVideos() != null) {
                        num = section.getVideos().size();
                    }
                    break;
                case "实训中心":
                    PracticeGroup group = (PracticeGroup) items.get(groupPosition);
                    num = group.getItems() == null ? 0 : group.getItems().size();
                    break;
                case "学习资源":
                    PracticeSummary summary = (PracticeSummary) items.get(groupPosition);
                    if (summary.getRecords() != null) {
                        num = summary.getRecords().size();
                    }
                    break;
            }
        }

        return num;
    }

    /**
     * Replaces the list without notifying, so callers follow it with notifyDataChanged().
     * setChapters, by contrast, refreshes on its own.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * setData and setGroups are aliases for setItems and share its no-refresh behaviour.
     */
    public void setData(ArrayList<T> data) {
        setItems(data);
    }

    public void setGroups(ArrayList<T> groups) {
        setItems(groups);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setChapters(ArrayList<CourseSection> chapters) {
        setItems((ArrayList<T>) chapters);
        notifyDataSetChanged();
    }

    /**
     * setSelectedVideoId and setPlayingVideoId both store into selectedChapterId, so both are
     * ignored outside the two course modes.
     */
    public void setSelectedVideoId(String videoId) {
        setSelectedChapterId(videoId);
    }

    public void setPlayingVideoId(String videoId) {
        setSelectedChapterId(videoId);
    }

    public void setSelectedPointId(String pointId) {
        setSelectedKnowledgeId(pointId);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    public void setSelectedChapterId(String id) {
        // In other modes the id is neither stored nor followed by a refresh.
        if (type.equals("章节") || type.equals("知识点")) {
            selectedChapterId = id;
            notifyDataSetChanged();
        }
    }

    public void setSelectedKnowledgeId(String id) {
        // Only "知识点" mode keeps this id; in every other mode the call does nothing.
        if (type.equals("知识点")) {
            selectedKnowledgeId = id;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    public ChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    public void bindChildHolder(final ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        switch (type) {
            case "章节":
            case "知识点":
                // getChildCount reports zero for a null video list, so this bind runs only when
                // that list exists.
                final CourseVideo video = ((CourseSection) items.get(groupPosition)).getVideos().get(childPosition);
                if (video != null) {
                    if (type.equals("知识点")) {
                        holder.titleView.setText(video.getKnowledgeName());
                    } else {
                        holder.titleView.setText(video.getTitle());
                    }

                    holder.infoView.setVisibility(View.VISIBLE);
                    // The handout-only label takes priority over both the knowledge tag/code text
                    // and the duration.
                    if ("3".equals(video.getThumbnail())) {//仅讲义的课
                        holder.infoView.setText("仅讲义");
                    } else {
                        if (type.equals("知识点")) {
                            holder.infoView.setText(video.getTag() + "/" + video.getCode());
                        } else {
                            // The chapter-mode info line is the video duration formatted by
                            // TimeUtil.
                            final String time = TimeUtil.formatDuration(video.getDuration());
                            holder.infoView.setText(time);
                        }
                    }

                    // The value of getVideoUrl() is used as the timestamp for the recency check.
                    // Recent entries get the kk_icon_xin icon. In every branch, a getCwareId() of
                    // "1" chooses black text over the default colour.
                    if (isRecent(video.getVideoUrl())) {
                        holder.iconView.setImageResource(R.drawable.kk_icon_xin);

                        if ("1".equals(video.getCwareId())) {
                            holder.titleView.setTextColor(Color.BLACK);
                            holder.infoView.setTextColor(Color.BLACK);
                        } else {
                            holder.titleView.setTextColor(PlayerColors.DEFAULT_COLOR);
                            holder.infoView.setTextColor(PlayerColors.DEFAULT_COLOR);
                        }

                    } else if ("1".equals(video.getCwareId())) {
                        holder.titleView.setTextColor(Color.BLACK);
                        holder.iconView.setImageResource(R.drawable.list_biaoqian);
                        holder.infoView.setTextColor(Color.BLACK);
                    } else {
                        holder.iconView.setImageResource(R.drawable.list_biaoqian_gary);
                        holder.titleView.setTextColor(PlayerColors.DEFAULT_COLOR);
                        holder.infoView.setTextColor(PlayerColors.DEFAULT_COLOR);
                    }

                    //正在播放的章节
                    if ("知识点".equals(type)) {
                        // Knowledge mode highlights a match whatever getCwareId() returns.
                        // getCover() must be non-null here, since equals is called on it.
                        if (video.getCover().equals(selectedKnowledgeId)) {
                            holder.iconView.setImageResource(R.drawable.list_biaoqian);
                            holder.titleView.setTextColor(PlayerColors.STARTUP_COLOR);
                        }
                    } else {
                        // Chapter mode highlights the current video only when getCwareId() is "1";
                        // otherwise the colours chosen above remain. getMemo() must be non-null
                        // here.
                        if (video.getMemo().equals(selectedChapterId)) {
                            if ("1".equals(video.getCwareId())) {
                                holder.iconView.setImageResource(R.drawable.list_biaoqian);
                                holder.titleView.setTextColor(PlayerColors.STARTUP_COLOR);
                            }
                        }
                    }
                }

                // The listener is replaced on every bind, so a recycled row reports the item it
                // currently shows. The captured object is cast unchecked to S.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        listener.onItemClick((S) video);
                    }
                });
                break;
            case "实训中心":
                final PracticeGroup group = (PracticeGroup) items.get(groupPosition);
                final PracticeItem practiceItem = group.getItems().get(childPosition);
                holder.titleView.setText(practiceItem.getTitle());
                holder.infoView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        listener.onItemClick((S) practiceItem);
                    }
                });
                break;
            case "学习资源":
                PracticeSummary summary = (PracticeSummary) items.get(groupPosition);
                final PracticeRecord record = summary.getRecords().get(childPosition);
                holder.titleView.setText(record.getTitle());
                holder.infoView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // In this branch a null listener simply makes the tap do nothing.
                        if (listener != null) {
                            listener.onItemClick((S) record);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is what the stable-id flag set in the constructor relies
        // on.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
}
