/*
 * Binds a list of CourseWare entries into cards, each with a name, a learner-count line and a
 * cover image. Courses arrive through setCourses, and a click goes out through OnItemClickListener
 * with the row's position. onCreateViewHolder records the parent's Context, which onBindViewHolder
 * later uses for image loading and for reading the margin dimension, so binding depends on
 * creation having run first. A null or empty list yields no rows.
 */
package com.obdera.accmobile.home.adapter;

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
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.log.Logger;

import java.util.List;

public class HomeFreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseWare> courses;
    private Context context;
    private OnItemClickListener listener;

    public HomeFreeCourseAdapter() {

    }

    @Override
    public int getItemCount() {
        if (courses != null && courses.size() != 0) {
            return courses.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FreeCourseViewHolder holder = (FreeCourseViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The position is the one captured at bind time. The listener field is read at
                    // click time, so a listener set after binding still receives clicks.
                    listener.onItemClick(position);
                }
            }
        });
        CourseWare courseWare = courses.get(position);
        try {
            holder.nameText.setText(courseWare.getWareImage());
            // The count text is the value followed by a fixed suffix meaning "people have
            // studied".
            holder.countText.setText(courseWare.getWareDuration() + "人已学习");
            String url = courseWare.getWareUrl();
            // A non-empty URL is loaded through ImageLoader, which is given p_mrt_bg1. A null or
            // empty URL shows the local sy_dzs_image_mr drawable directly, with no load.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, holder.coverImage, url,
                        R.drawable.p_mrt_bg1);
            } else {
                holder.coverImage.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the default padding and the right margin is the full padding,
        // with no vertical margin. For example, a 20 px padding gives 10 px on the left and 20 px
        // on the right.
        layoutParams.setMargins(padding / 2,0, padding, 0);
        holder.itemView.setLayoutParams(layoutParams);

    }

    /**
     * 设置点击监听
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param items item列表
     */
    public void setCourses(List<CourseWare> items) {
        this.courses = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_item, parent, false);
        return new FreeCourseViewHolder(view);
    }

    public static class FreeCourseViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView countText;
        ImageView coverImage;
        ImageView freeImage;

        /**
         * All views are looked up once, when the holder is built, so binding does not repeat the
         * findViewById calls.
         */
        FreeCourseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            freeImage = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_course_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            countText = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }
}
