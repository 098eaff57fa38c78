/*
 * Lays out NewsEntity items as a two-column grid of video cards, each with a 16:9 image, a title
 * and a teacher name. Items arrive via setItems, and clicks leave through OnItemClickListener with
 * the bound position. createHolder stores the parent's Context, which bindHolder uses for loading
 * images, reading the default padding dimension and measuring the screen, so a holder must be
 * created before it is bound. Margins are chosen by the parity of the position: even positions are
 * treated as the left column and odd ones as the right.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class HomeHotVideoAdapter extends RecyclerView.Adapter {

    private String tag = "HPRclLiveAdapter";
    private List<NewsEntity> items;
    private Context context;
    private OnItemClickListener listener;

    public HomeHotVideoAdapter() {
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() != 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public HomeHotVideoAdapter.HotVideoViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hp_hotvideo_item,parent, false);
        return new HotVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotVideoViewHolder) holder,position);
    }

    public void bindHolder(final HotVideoViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener is checked at click time, so a listener set after binding still
                // receives clicks. The position reported is the one from this holder's last bind.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        NewsEntity entity = items.get(position);
        try {
            holder.teacherName.setText(entity.getTeacherName());
            holder.title.setText(entity.getTitle());
            String url = entity.getImageUrl();
            // A non-empty URL is loaded with p_mrt_bg1 passed to ImageLoader; otherwise the
            // sy_dzs_image_mr drawable is set directly.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, holder.image, url,R.drawable.p_mrt_bg1);
            } else {
                holder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // The error is logged with a fixed message and binding continues with the sizing
            // below.
            Logger.error(tag, "免费课程填充失败");
        }
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The card image width is half the screen minus one padding, and its height keeps 16:9.
        // With a 1080 px screen and a 30 px padding, the width is 540 - 30 = 510 px and the height
        // is 510 * 9 / 16 = 286 px.
        int viewWidth = ScreenUtils.getScreenWidth(context) * 1 / 2 - padding;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                viewWidth, viewWidth * 9 / 16);
        holder.imageContainer.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get the full padding on the left and half on the right; odd positions get
        // the reverse. This gives the outer edges a full padding and makes the gap between the
        // columns two halves. Top and bottom margins are half a padding each.
        if(position%2 == 0){
            layoutParams_item.setMargins(padding,padding/2,padding/2,padding/2);
        }else {
            layoutParams_item.setMargins(padding/2,padding/2,padding,padding/2);
        }
        holder.itemView.setLayoutParams(layoutParams_item);

    }

    /**
     * 设置点击监听
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(HomeHotVideoAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param items item列表
     */
    public void setItems(List<NewsEntity> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each card its own view type, so a holder is only recycled
        // for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class HotVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView teacherName;
        TextView title;
        RelativeLayout imageContainer;

        /**
         * The views are resolved once per holder, so bindHolder only sets their content and layout
         * parameters.
         */
        HotVideoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_img);
            teacherName = (TextView) itemView
                    .findViewById(R.id.tv_video_teacher_name);
            title = (TextView) itemView.findViewById(R.id.tv_video_name);
            imageContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rl_video_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
