/*
 * Shows a list of free courses in a RecyclerView, one card per CourseTeacher. onCreateViewHolder
 * inflates the card and records the parent's Context, which onBindViewHolder then uses to load the
 * course image and read the margin size. Binding fills the title, the second line and the image
 * from the course entry, sets the card's margins, and reports taps by position to the listener set
 * through setOnItemClickListener. Until setCourses supplies a list, the adapter reports no items.
 */
package com.obdera.accmobile.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.home.adapter.HomeFreeCourseAdapter;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 功能：免费课程列表适配器
 */
public class FreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseTeacher> courses;
    private HomeFreeCourseAdapter.OnItemClickListener itemClickListener;
    /**
     * Set in onCreateViewHolder from the parent view; onBindViewHolder relies on a holder having
     * been created first so this is not null.
     */
    private Context context;

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero items.
        return (null != courses && courses.size() != 0 ? courses.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position its own view type, so a holder is only ever
        // reused for the position it was created for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View layout = LayoutInflater.from(context).inflate(R.layout.course_free_item, parent, false);
        return new FreeCourseViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FreeCourseViewHolder homeViewHolder = (FreeCourseViewHolder) viewHolder;
        // The listener captures the position at bind time, and each bind replaces the previous
        // listener.
        homeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        CourseTeacher courseBean = courses.get(position);
        try {
            // The card text comes from the teacher title and the teacher name, and the image URL
            // comes from the teacher description.
            homeViewHolder.titleView.setText(courseBean.getTeacherTitle());
            homeViewHolder.numberView.setText(courseBean.getTeacherName());
            //课程图片
            String picUrl = courseBean.getTeacherDesc();
            // With a URL, the image is loaded with p_mrt_bg1 passed to the loader. An empty or
            // null URL sets the sy_dzs_image_mr drawable directly.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoader.load(context, homeViewHolder.courseImage, picUrl, R.drawable.p_mrt_bg1);
            } else {
                homeViewHolder.courseImage.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }
        //调整item间隔
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the default padding and the right margin is the full value: a
        // padding of 16 px gives 8 px on the left and 16 px on the right.
        params.setMargins(margin / 2, 0, margin, 0);
        homeViewHolder.itemView.setLayoutParams(params);
    }

    public void setOnItemClickListener(HomeFreeCourseAdapter.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setCourses(List<CourseTeacher> courses) {
        this.courses = courses;
    }

    /**
     * Holds the card's views, looked up once for each inflated layout.
     */
    public static class FreeCourseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView numberView;
        ImageView freeImage;
        ImageView courseImage;

        FreeCourseViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_free_course_name);
            freeImage = (ImageView) view.findViewById(R.id.iv_course_free_img);
            courseImage = (ImageView) view.findViewById(R.id.iv_course_img);
            titleView = (TextView) view.findViewById(R.id.tv_free_course_name);
            numberView = (TextView) view.findViewById(R.id.tv_free_course_num);
        }
    }
}
