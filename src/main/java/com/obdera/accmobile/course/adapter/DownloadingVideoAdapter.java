/*
 * Builds the rows of a download list that mixes course items, course sections and videos, all
 * drawn from one reused row layout. Each row shows only the sub-layout that matches the type of
 * its element. In edit mode each row shows a checkbox image that follows that element's selected
 * flag. Video rows also show a progress percent and a status text. These come from whether the
 * video's index is in the download manager's queue and whether it matches the current task from
 * DownloadManagerHolder.
 */
package com.obdera.accmobile.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;
import com.obdera.classroom.cwarepackage.DownloadItem;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;

import java.util.ArrayList;

/**
 * 课程下载适配器
 */
public class DownloadingVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private DownloadManager downloadQueue;
    /**
     * getView reads this on every bind, so changing it has no visible effect until the list is
     * redrawn.
     */
    private boolean editMode;
    /**
     * Holds CourseItem, CourseSection and CourseVideo objects in display order. An element of any
     * other type matches no branch in getView, so its row keeps whatever a recycled view last
     * showed.
     */
    private ArrayList items;

    public DownloadingVideoAdapter(Activity activity, ArrayList items,
                                   DownloadManager downloadQueue, boolean editMode) {
        this.activity = activity;
        this.editMode = editMode;
        this.items = items;
        this.downloadQueue = downloadQueue;
        inflater = LayoutInflater.from(activity);
    }

    public void setEditMode(boolean m) {
        // Only stores the flag and does not call notifyDataSetChanged; the caller must refresh the
        // list to show or hide the checkboxes.
        editMode = m;
    }

    /**
     * Caches every sub-view of one inflated row and is stored as that row's tag, so findViewById
     * runs once per inflated view rather than on every bind.
     */
    static class ViewHolder {
        LinearLayout cwareLayout;
        ImageView cwareImage;
        TextView cwareName;
        TextView subjectName;

        LinearLayout chapterLayout;
        ImageView chapterImage;
        TextView chapterName;
        LinearLayout videoLayout;
        ImageView videoImage;
        TextView videoName;
        ImageView downloadProgressImage;

        RelativeLayout progressLayout;
        TextView downloadProgressText;
        TextView downloadStatusText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a position past the end gives null instead of throwing,
        // while a negative position still throws.
        return (position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (position < items.size()) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent, so the layout's root layout parameters are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.downloading_video_item, null);
            holder.cwareLayout = (LinearLayout) convertView.findViewById(R.id.cwareLayout);
            holder.cwareImage = (ImageView) convertView.findViewById(R.id.cwareImageView);
            holder.cwareName = (TextView) convertView.findViewById(R.id.cwareNameTextView);
            holder.subjectName = (TextView) convertView.findViewById(R.id.subjectNameTextView);

            holder.chapterLayout = (LinearLayout) convertView.findViewById(R.id.chapterLayout);
            holder.chapterImage = (ImageView) convertView.findViewById(R.id.chapterImageView);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapterNameTextView);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImageView);
            holder.videoName = (TextView) convertView.findViewById(R.id.videoNameTextView);
            holder.downloadProgressImage = (ImageView) convertView.findViewById(R.id.download_progress);
            holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.progressLayout);
            holder.downloadProgressText = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
            holder.downloadStatusText = (TextView) convertView.findViewById(R.id.downloadStatusTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Unlike getItem, this has no bounds check, so the position must be valid.
        Object o = items.get(position);
        if (o instanceof CourseItem) {
            CourseItem cware = (CourseItem) o;
            // Every branch sets all three sub-layouts, because a recycled row may still show the
            // layout of another element type.
            holder.cwareLayout.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.cwareName.setText(cware.getCwareName());
            holder.subjectName.setText(cware.getSubjectName());

            if (editMode) {
                holder.cwareImage.setVisibility(View.VISIBLE);
                if (cware.isCwareSelected()) {
                    holder.cwareImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.cwareImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                // INVISIBLE rather than GONE, so the checkbox keeps its space in the layout when
                // edit mode is off.
                holder.cwareImage.setVisibility(View.INVISIBLE);
            }
        } else if (o instanceof CourseSection) {
            CourseSection chapter = (CourseSection) o;
            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.chapterName.setText(chapter.getChapterName());
            if (editMode) {
                holder.chapterImage.setVisibility(View.VISIBLE);
                if (chapter.isChapterSelected()) {
                    holder.chapterImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.chapterImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.chapterImage.setVisibility(View.INVISIBLE);
            }

        } else if (o instanceof CourseVideo) {
            CourseVideo video = (CourseVideo) o;
            holder.cwareLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoName.setText(video.getVideoName());
            if (editMode) {
                holder.videoImage.setVisibility(View.VISIBLE);
                if (video.isVideoSelected()) {
                    holder.videoImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    holder.videoImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            } else {
                holder.videoImage.setVisibility(View.INVISIBLE);
            }
            // This background is set on every video row, whatever its download state.
            holder.downloadProgressImage.setBackgroundResource(R.drawable.btn_downloading);
            DownloadTask task = DownloadManagerHolder.getCurrentTask();
            // The queue test and the current-task test both compare by DownloadIndex equality,
            // built from the video's cware id and video id.
            DownloadIndex index = new DownloadIndex(video.getCwareId(), video.getVideoId());
            if (downloadQueue.getQueue().contains(index)) {
                // 正在下载队列中
                if (task != null && task.getIndex().equals(index)) {
                    // 获取下载进度
                    if (video.getDownloadedSize() > 0) {
                        // The stored percent is used first. A value of 0 counts as not yet known
                        // and is recomputed from the sizes, so a real 0% gives the same text.
                        int percent = video.getPercent();
                        if(0 == percent){
                            percent = getProgressPercent(video);
                        }
                        holder.downloadProgressText.setText(percent + "%");
                    } else {
                        holder.downloadProgressText.setText("0%");
                    }
                    holder.downloadStatusText.setText("下载中");
                } else {
                    // 等待队列中
                    if (video.getDownloadedSize() > 0) {
                        // Waiting rows always derive the percent from the sizes and ignore the
                        // stored percent.
                        holder.downloadProgressText.setText(getProgressPercent(video) + "%");
                    } else {
                        holder.downloadProgressText.setText("0%");
                    }
                    holder.downloadStatusText.setText("等待中");
                }
            } else {
                // Outside the queue the progress and status texts are cleared, and only status 4
                // writes them again.
                holder.downloadProgressText.setText("");
                holder.downloadStatusText.setText("");
                if (video.getDownloadStatus() == 4) {
                    // 下载暂停中
                    holder.downloadProgressText.setText(getProgressPercent(video) + "%");

                    if (video.getDownloadedSize() > 0) {
                    }
                    holder.downloadStatusText.setText("暂停");

                }
            }
        }
        return convertView;
    }

    /**
     * 计算下载进度的百分比，由已下载大小和文件总大小得出
     *
     * @param video 视频详情
     * @return 返回下载进度的百分比
     */
    private int getProgressPercent(DownloadItem video) {

        // Cannot reach 100 by this path; it is used for waiting rows, paused rows, and the current
        // task when its stored percent is 0.
        try {
            // 文件的具体的大小
            if (video.getTotalSize() > 0 && video.getTotalSize() / 100 != 0) {
                return video.getDownloadedSize() / (video.getTotalSize() / 100);
            } else {
                return 0;
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
