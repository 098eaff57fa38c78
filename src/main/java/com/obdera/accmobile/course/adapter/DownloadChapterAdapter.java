/*
 * Serves an expandable list in which each group is a course section and each child is one of that
 * section's videos, for the download screen. Group positions index the chapter list and child
 * positions index that chapter's video list. When constructed in edit mode, each row shows a
 * checkbox image drawn from the item's isSelected flag, and is otherwise left blank but still
 * takes up space. Clicking a chapter checkbox only reports the chapter to the listener; the
 * adapter never changes selection itself, so the new state appears only after the list is redrawn.
 * Each holder inflates its own layout and is stored as the view's tag for reuse.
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
import com.obdera.framework.holder.BaseHolder;
import com.obdera.startup.config.StartupColors;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference from the constructor; its elements are expected to be CourseSection
     * objects, each with its own video list.
     */
    private List<CourseSection> chapters;

    /**
     * Used by the holders to inflate their row layouts.
     */
    private Context context;

    private String courseId;

    private DownloadManager downloadManager;

    protected OnChapterClickListener listener;

    /**
     * Set from the constructor's isEdit and not changed afterwards; it decides whether checkbox
     * images are shown.
     */
    private boolean showCheckBox;

    private String tag = "DownloadVideoListAdapter";

    private int startupFlag;

    /**
     * The raw ArrayList is stored as-is, so the caller keeps ownership and any later change to it
     * shows up on the next redraw.
     */
    public DownloadChapterAdapter(Context context, ArrayList chapters,
                                  boolean isEdit) {
        this.context = context;
        this.chapters = chapters;
        downloadManager = downloadManager;
        this.showCheckBox = isEdit;
        courseId = courseId;
        startupFlag = StartupColors.mainColor;
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null only when there is no chapter list; an out-of-range position throws from the
     * list.
     */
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

        // A view is reused only if its tag is a holder; anything else gets a freshly inflated
        // holder.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {
            holder = new ChildViewHolder();
            holder.getContentView().setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        CourseVideo bean = chapters.get(groupPosition).getVideos()
                .get(childPosition);

        // A null video leaves the reused row showing its previous content.
        if (bean != null) {
            holder.videoName.setText(bean.getVideoName());
            if (showCheckBox) {
                holder.videoCheck.setVisibility(View.VISIBLE);
                if (bean.isSelected()) {
                    holder.videoCheck
                            .setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.videoCheck
                            .setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                // INVISIBLE rather than GONE keeps the checkbox's space, so names stay aligned
                // between edit and normal modes.
                holder.videoCheck.setVisibility(View.INVISIBLE);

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

    /**
     * Group and child IDs are simply their positions.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // Uses the same reuse rule as child rows: only a view tagged with a holder is recycled.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseHolder)) {
            holder = new GroupViewHolder();
            holder.getContentView().setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final CourseSection chapter = chapters.get(groupPosition);

        if (chapter != null) {

            
                holder.chapterName.setText(chapter.getChapterName());

            if (showCheckBox) {
                holder.chapterCheck.setVisibility(View.VISIBLE);
                if (chapter.isSelected()) {
                    holder.chapterCheck
                            .setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.chapterCheck
                            .setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.chapterCheck.setVisibility(View.INVISIBLE);

            }

            // The arrow image follows the expanded state passed in by the list on every redraw.
            if (isExpanded) {
                holder.chapterIcon.setImageResource(R.drawable.list_shouqi_n);
            } else {
                holder.chapterIcon.setImageResource(R.drawable.list_zhankai_n);
            }

            // Re-attached on every bind so the handler reports this position's chapter and not a
            // recycled one. Video rows get no handler here; isChildSelectable returning true lets
            // the list's own child clicks reach them.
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
            // Inflated without a parent; the list adds the returned content view itself.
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


    /**
     * Same as setListener.
     */
    public void setOnChapterClickListener(OnChapterClickListener listener) {
        setListener(listener);
    }
}
