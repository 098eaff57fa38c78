/*
 * Shows NewsEntity items as a horizontal strip, each a title over an image, with every item fixed
 * to two ninths of the screen width. The list arrives through setItems, and a click is passed to
 * OnItemClickListener as the item's index in that list. When the list holds more than maxCount
 * entries, the adapter reports an effectively endless count and maps each position back onto the
 * list with a modulo, so scrolling wraps around. onCreateViewHolder stores the Context that
 * binding uses for image loading and sizing, so a holder must be created before it is bound.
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
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class HomeAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String tag = "HPRclLiveAdapter";
    private List<NewsEntity> items;
    private Context context;
    private OnItemClickListener listener;
    // 加载的最大条数
    private int maxCount = 100;
    private int columns = 5;

    public HomeAppAdapter() {
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // A null or empty list has already returned 0, which also keeps the modulo in binding from
        // dividing by zero. With 150 items the count becomes Integer.MAX_VALUE, and position 310
        // binds item 310 % 150 = 10; with 100 items the real size 100 is used.
        return items.size() > maxCount ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The index is the wrapped list index captured when this holder was last
                    // bound, not the raw adapter position.
                    listener.onItemClick(position % items.size());
                }
            }
        });
        NewsEntity entity = items.get(position % items.size());
        try {
            // Any exception while filling the title or image is logged with a fixed message and
            // swallowed.
            holder.title.setText(entity.getTitle());
            String url = entity.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, holder.image, url,
                        R.drawable.p_mrt_bg2_2);
            } else {
                holder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(tag, "免费课程填充失败");
        }
        // The width is screen width * 2 / 9, so a 1080 px screen gives 240 px and four and a half
        // items fill one screen width. This step runs even if filling the title or image threw.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context) * 2 / 9,
                LinearLayout.LayoutParams.WRAP_CONTENT);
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
    public void setItems(List<NewsEntity> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only hands a recycled holder back
        // to the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which passes it to ImageLoader and ScreenUtils.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hp_app_item,
                parent, false);
        return new AppViewHolder(view);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        AppViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_app_img);
            title = (TextView) itemView.findViewById(R.id.tv_home_app_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
