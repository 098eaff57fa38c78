/*
 * Serves an expandable chapter and video list for choosing which videos to download. A video's
 * checkbox reflects its isSelected flag. It is hidden when the download manager already holds an
 * index for this course name and video id, or when the video's download status is 1 or 4. A
 * chapter's checkbox appears only if at least one of its videos has status 0. Clicking it only
 * reports the chapter to the listener. setChapters swaps the data reference, and the caller must
 * trigger a redraw afterwards.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.holder.BaseHolder;
import com.obdera.startup.config.StartupColors;

import java.util.ArrayList;
import java.util.List;

public class DownloadSelectableAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<CourseSection> chapters;

    private String courseId;

    /**
     * Combined with each video's id to build the DownloadIndex that is checked against the
     * download manager.
     */
    private String name;

    /**
     * Its index list is searched once for every child row bound.
     */
    private DownloadManager downloadManager;

    protected OnChapterClickListener listener;

    private String tag = "DownloadVideoListAdapter";

    private int startupFlag;

    public DownloadSelectableAdapter(Context context, ArrayList chapters,
                                     DownloadManager downloadManager, String name) {
        this.context = context;
        this.chapters = chapters;
        this.downloadManager = downloadManager;
        this.name = name;
        this.courseId = courseId;
        startupFlag = StartupColors.mainColor;
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the reference only; nothing is redrawn until the list is notified.
     */
    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
    }

    public Object getChild(int groupPosition, int childPosition) {
        if (chapters == null) {
            return null;
        }
        return chapters.get(groupPosition).getVideos().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        // Only a view tagged with a holder is reused; any other view is replaced by a freshly
        // inflated holder.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {
            holder = new ChildViewHolder();
            holder.getContentView().setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        CourseVideo bean = chapters.get(groupPosition).getVideos()
                .get(childPosition);

        if (bean != null) {
            holder.videoName.setText(bean.getVideoName());
            // The selection image is set even when the checkbox ends up hidden below.
            if (bean.isSelected()) {
                holder.videoCheck
                        .setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                holder.videoCheck
                        .setImageResource(R.drawable.list_btn_duoxuan_uns);
            }
            DownloadTask task = DownloadManagerHolder.getCurrentTask();
            // Membership is tested with contains, so the match depends on DownloadIndex equality
            // for the same name and video id.
            DownloadIndex index = new DownloadIndex(name,bean.getVideoId());
            // 已由下载管理器记录的视频不显示选择框
            if (downloadManager.getDownloadIndexes().contains(index)) {
                holder.videoCheck.setVisibility(View.INVISIBLE);
                if (task != null && task.getIndex().equals(index)) {

                }
            } else {
                // Status 0 shows the checkbox, while 1 and 4 hide it; any other status leaves the
                // visibility the reused view already had.
                if (bean.getDownloadStatus() == 0) {
                    holder.videoCheck.setVisibility(View.VISIBLE);
                } else if (bean.getDownloadStatus() == 1) {
                    holder.videoCheck.setVisibility(View.INVISIBLE);
                } else if (bean.getDownloadStatus() == 4) {
                    holder.videoCheck.setVisibility(View.INVISIBLE);
                }
            }
        }

        return holder.getContentView();
    }

    /**
     * Returns 0 for a missing or empty chapter list, and for a chapter whose video list is null or
     * empty.
     */
    public int getChildrenCount(int groupPosition) {
        if (chapters == null || chapters.isEmpty()) {
            return 0;
        }

        if (chapters.get(groupPosition).getVideos() != null
                && !chapters.get(groupPosition).getVideos().isEmpty()) {
            return chapters.get(groupPosition).getVideos().size();
        }

        return 0;
    }

    public Object getGroup(int groupPosition) {
        if (chapters == null) {
            return null;
        }
        return chapters.get(groupPosition);
    }

    public int getGroupCount() {
        return chapters.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {
            holder = new GroupViewHolder();
            holder.getContentView().setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final CourseSection chapter = chapters.get(groupPosition);

        if (chapter != null) {
            // Hidden by default, then shown at the first video with status 0; the loop stops
            // there. For example, statuses [1, 4, 0] show it on the third video, and [1, 4] leave
            // it hidden.
            holder.chapterCheck.setVisibility(View.INVISIBLE);

            // 章节内有状态为 0 的视频时才显示章节选择框
            for (CourseVideo video : chapter.getVideos()) {
                if (video.getDownloadStatus() == 0) {
                    holder.chapterCheck.setVisibility(View.VISIBLE);
                    if (chapter.isSelected()) {
                        holder.chapterCheck
                                .setImageResource(R.drawable.list_btn_duoxuan_s);
                    } else {
                        holder.chapterCheck
                                .setImageResource(R.drawable.list_btn_duoxuan_uns);
                    }
                    break;
                }
            }

            
            holder.chapterName.setText(chapter.getChapterName());

            // The arrow image follows the expanded state supplied by the list.
            if (isExpanded) {
                holder.chapterIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.chapterIcon.setImageResource(R.drawable.list_zhankai_n);
            }

            // Re-attached on every bind so the click reports this position's chapter; any
            // selection change is up to the listener.
            holder.chapterCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (listener != null) {
                        listener.onChapterClick(chapter);
                    }
                }
            });
        }
        return holder.getContentView();
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ChildViewHolder extends BaseHolder {
        private ImageView videoCheck;

        private TextView videoName;

        public ChildViewHolder() {
            // Inflated without a parent; the list attaches the returned content view.
            super(View.inflate(context, R.layout.download_video_child_item,
                    null));

            videoName = (TextView) rootView.findViewById(R.id.videoNameTextView);
            videoCheck = (ImageView) rootView.findViewById(R.id.videoImageView);
        }
    }

    public class GroupViewHolder extends BaseHolder {
        public ImageView chapterCheck;

        public ImageView chapterIcon;

        public TextView chapterName;

        public GroupViewHolder() {
            super(View.inflate(context, R.layout.download_video_group_item,
                    null));

            chapterName = (TextView) rootView.findViewById(R.id.chapterNameTextView);
            chapterCheck = (ImageView) rootView.findViewById(R.id.chapterImageView);
            chapterIcon = (ImageView) rootView.findViewById(R.id.chapterIconImageView);
        }
    }

    public interface OnChapterClickListener {
        void onChapterClick(CourseSection chapter);
    }

}
