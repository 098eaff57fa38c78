/*
 * Lists free course videos in a RecyclerView, with a header bar on the first row only that opens
 * FreeVideoActivity. The list comes from setData, and a tap on a row reports its position to the
 * OnItemClickListener. The context used for image loading and for starting the activity is
 * captured from the parent when a holder is created. Because getItemViewType returns the position,
 * every position has its own view type, and a holder is only reused for the same position.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.home.utils.ImageLoader;

import java.util.List;

/**
 * 类描述:   免费视频adapter
 *
 */
public class FreeVideoAdapter extends RecyclerView.Adapter {

    private String tag = "CourseFreeVideoAdapter";
    private Context context;

    private List<CourseWare> data;

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFreeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindFreeViewHolder((FreeVideoViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as view type, row 0's header holder is only recycled back into row 0.
        return position;
    }

    public FreeVideoViewHolder createFreeViewHolder(ViewGroup parent, int viewType) {
        // The context is stored here and used later by bind, so binding relies on a holder having
        // been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_item, parent, false);
        return new FreeVideoViewHolder(view);
    }


    public void bindFreeViewHolder(final FreeVideoViewHolder holder, final int position) {
        // The tap reports the position captured at bind time; nothing happens when no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // Only the first row shows the title bar with its link to all free videos; every other row
        // hides it.
        if (position == 0) {
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.allVideoLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    //track
                    ZhugeTracker.trackEvent("点击-课堂页面-课程板块-全部免费好课");
                    context.startActivity(new Intent(context, FreeVideoActivity.class));
                }
            });
        } else {
            holder.titleBar.setVisibility(View.GONE);
        }

        // Any exception while filling the row, such as an index outside data or a null list, is
        // printed and stops filling the rest of the row.
        try {
            CourseWare entity = data.get(position);
            // The name text comes from getWareImage, the learner count from getWareDuration and
            // the picture from getWareUrl. For example, a duration of 120 shows 120人已学习.
            holder.courseName.setText(entity.getWareImage());
            holder.courseNum.setText(entity.getWareDuration() + "人已学习");
            String url = entity.getWareUrl();

            // An empty URL shows the p_mrt_bg1 drawable directly. Otherwise the URL and that
            // drawable are both passed to ImageLoader.loadImage.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, holder.courseImage, url, R.drawable.p_mrt_bg1);
            } else {
                holder.courseImage.setImageResource(R.drawable.p_mrt_bg1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged afterwards
     * for the rows to update.
     */
    public void setData(List<CourseWare> data) {
        this.data = data;
    }

    public class FreeVideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView allVideoLabel;
        ImageView freeImage;
        ImageView courseImage;
        TextView courseName;
        TextView courseNum;

        FreeVideoViewHolder(View itemView) {
            super(itemView);
            titleBar = (RelativeLayout) itemView.findViewById(R.id.rl_free_title);
            allVideoLabel = (TextView) itemView.findViewById(R.id.tv_all_video);
            freeImage = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            courseImage = (ImageView) itemView.findViewById(R.id.iv_course_img);
            courseName = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            courseNum = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }
}
