/*
 * Shows NewsEntity items as full-width 16:9 images with a title, for a list supplied through
 * setItems. onCreateViewHolder delegates to createHolder, which inflates the row and stores the
 * parent's Context. bindHolder then uses that Context to size the image from the screen width and
 * to load it. Clicks are forwarded to OnItemClickListener with the bound position, and a null or
 * empty list shows no rows.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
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
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

/**
 * 热门直播
 */
public class HomeHotLiveAdapter extends RecyclerView.Adapter {

    private String tag = "HPRclHotLiveAdapter";
    private List<NewsEntity> items;
    private Context context;
    private HomeHotLiveAdapter.OnItemClickListener listener;

    public HomeHotLiveAdapter() {
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() != 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public OneImageViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hp_oneimg_item,
                parent, false);
        return new OneImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OneImageViewHolder) holder,position);
    }

    public void bindHolder(final OneImageViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The listener is read when the click happens, but the position is the one
                    // from the last bind of this holder.
                    listener.onItemClick(position);
                }
            }
        });

        // The image is forced to the screen width with a 16:9 height. A 1080 px screen gives 1080
        // * 9 / 16 = 607 px after integer division. Sizing runs before the data lookup, so it
        // stays applied even if the title or image step throws.
        int screenwidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = screenwidth;
        params.height = screenwidth * 9 / 16;
        holder.image.setLayoutParams(params);

        NewsEntity entity = items.get(position);

        String url = entity.getImageUrl();
        try {
            // A null title and the literal string "null" both render as empty text, so missing
            // data never shows the word null.
            if(entity.getTitle() == null || "null".equals(entity.getTitle())){
                holder.title.setText("");
            }else {
                holder.title.setText(entity.getTitle());
            }
            // Only a non-empty URL is loaded, with p_mrt_bg3 passed to ImageLoader; otherwise the
            // main_class_icon drawable is shown.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, holder.image, url,
                        R.drawable.p_mrt_bg3);
            } else {
                holder.image.setImageResource(R.drawable.main_class_icon);
            }
        } catch (Exception e) {
            // Failures are only printed, so the image sizing done above remains in place.
            e.printStackTrace();
        }
    }

    /**
     * 设置点击监听
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(HomeHotLiveAdapter.OnItemClickListener listener) {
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
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 该图片是此模块中基础类型的图片。
     */
    public class OneImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private RelativeLayout container;

        /**
         * As a non-static inner class, each holder keeps a reference to the adapter instance that
         * created it.
         */
        OneImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_hp_oneimg);
            title = (TextView) itemView.findViewById(R.id.tv_video_name);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_oneimg);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }
}
