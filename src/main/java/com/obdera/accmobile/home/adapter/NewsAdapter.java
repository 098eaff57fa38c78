package com.obdera.accmobile.home.adapter;

import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.home.entity.NewsEntity;

/**
 * 资讯列表：标题（已读为灰色）和时间
 */
public class NewsAdapter extends HomeBaseAdapter<NewsEntity> {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView titleView);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected int imageHeight() {
        return 0;
    }

    @Override
    protected void bind(ItemHolder holder, NewsEntity item, int position) {
        holder.title.setText(item.getTitle());
        boolean read = item.isRead() || AppPreferences.getInstance().isNewsRead(item.getNewsId());
        holder.title.setTextColor(read ? 0xFF999999 : 0xFF333333);
        holder.desc.setText(item.getNewsTime());
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onItemClick(position, holder.title);
        }
    }
}
