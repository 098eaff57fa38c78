/*
 * Lists teacher video search results and plays the tapped one full screen. Holder creation
 * inflates the row and stores the parent's Context. Binding fills name, study count and cover
 * inside a try block, then always sets row margins and a click listener. A click reads the item
 * through the view tag and starts MediaPlayerActivity with the video's title, URL, brief and
 * summary.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.search.entity.TeacherInfo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class SearchTeacherAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor; a null list gives zero rows.
     */
    private List<TeacherInfo> items;

    public SearchTeacherAdapter(List<TeacherInfo> content) {
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public TeacherViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_teacher_item, parent, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherViewHolder) holder, position);
    }

    /**
     * Overwritten on every bind, so it always holds the most recently bound item, not the row
     * being clicked; the click handler reads from items by tag instead.
     */
    private TeacherInfo current;

    public void bindHolder(TeacherViewHolder holder, int position) {
        current = items.get(position);
        // Any exception while filling the name, count or cover is logged and swallowed, so the row
        // still gets its layout params and click listener below.
        try {
            holder.nameView.setText(current.getName());
            // An empty count shows "0" before the fixed suffix; a count such as "25" shows "25"
            // with the same suffix.
            if (StringUtil.isEmpty(current.getStudyCount())) {
                holder.numView.setText("0人已学习");
            } else {
                holder.numView.setText(current.getStudyCount() + "人已学习");
            }
            String coverUrl = current.getImageUrl();
            // A non-empty cover URL loads through ImageLoader with a placeholder; otherwise a
            // fixed drawable is set, so the view does not keep a cover from earlier content.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.load(context, holder.coverView, coverUrl, R.drawable.p_mrt_bg1);
            } else {
                holder.coverView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("SearchDetailsAllTeacherAdapter", "免费课程填充失败");
        }
        // New params are set on every bind: full width, content height, a left margin of half the
        // default padding and a right margin of the full value. With 16px that gives 8 on the left
        // and 16 on the right; integer division turns 15 into 7.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This reads resources from the stored Context, so binding needs inflateHolder to have run
        // first.
        int defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        lp.setMargins(defaultMargin / 2, 0, defaultMargin, 0);
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The tag gives the row's position as last bound, and it shadows the bind
                // parameter.
                int position = (int) v.getTag();
                TeacherInfo teacherVideo = items.get(position);
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("title", teacherVideo.getTitle());
                intent.putExtra("url", teacherVideo.getVideoUrl());
                intent.putExtra("brief", teacherVideo.getBrief());
                intent.putExtra("summary", teacherVideo.getSummary());
                // The "from" extra carries MediaPlayerActivity's full-screen mode constant, so the
                // video opens full screen.
                intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Set in inflateHolder from the parent, then used by binding, image loading and the activity
     * launch.
     */
    private Context context;

    /**
     * 老师视频
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView freeImageView;
        private ImageView coverView;
        private TextView nameView;
        private TextView numView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            freeImageView = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            coverView = (ImageView) itemView.findViewById(R.id.iv_course_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            numView = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }
}
