/*
 * An expandable RecyclerView adapter that shows a course's sections as group headers and their
 * videos as children. It takes the section list once, in the constructor. Group toggling is
 * refused, and each child tap reports its group and child positions to the VideoSelectListener.
 * setSelectedId stores a memo value and refreshes the whole list; child binding compares against
 * it to colour the current video.
 */
package com.obdera.accmobile.player.viewmodel.adapter;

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
import com.obdera.accmobile.player.viewmodel.listener.VideoSelectListener;

import java.util.ArrayList;

public class VideoAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    /**
     * The constructor keeps this reference as given, so later changes made to the same list appear
     * on the next refresh.
     */
    private ArrayList<CourseSection> sections;
    private VideoSelectListener listener;

    /**
     * Matched against CourseVideo.getMemo(); null means no video is highlighted.
     */
    private String selectedId;

    public VideoAdapter(ArrayList<CourseSection> sections, VideoSelectListener listener) {
        setHasStableIds(true);
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupHolder((GroupViewHolder) holder, groupPosition, viewType);
    }

    public void bindGroupHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        if (sections != null) {
            CourseSection section = sections.get(groupPosition);
            holder.titleView.setText(section.getTitle());

            // The first header hides its divider, so no line sits above the top group.
            if (groupPosition == 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canToggleGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    /**
     * Returning false means no group can be expanded or collapsed by a tap.
     */
    public boolean canToggleGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null section counts as zero children. A non-null section must have a non-null video
        // list.
        return sections != null && sections.get(groupPosition) != null ? sections.get(groupPosition).getVideos().size() : 0;
    }

    @Override
    public int getGroupCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    public ChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_video_child_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    public void bindChildHolder(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        if (sections != null) {
            final CourseVideo video = sections.get(groupPosition).getVideos().get(childPosition);
            holder.titleView.setText(video.getTitle());

            // For signed-out users, videos whose getCwareId() is not "1" use the default colour
            // even when selected. Otherwise the selected video uses STARTUP_COLOR and the rest are
            // white.
            if (!AppState.isLoggedIn() && !"1".equals(video.getCwareId())) {
                holder.titleView.setTextColor(PlayerColors.DEFAULT_COLOR);
            } else {
                if ((selectedId != null) && selectedId.equals(video.getMemo())) {
                    holder.titleView.setTextColor(PlayerColors.STARTUP_COLOR);
                } else {
                    holder.titleView.setTextColor(Color.WHITE);
                }
            }

            // The listener receives positions rather than the video, so it must index into the
            // same sections list this adapter holds.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    listener.onVideoSelected(groupPosition, childPosition);
                }
            });
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A full refresh recolours both the previously selected row and the new one.
     */
    public void setSelectedId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

}
