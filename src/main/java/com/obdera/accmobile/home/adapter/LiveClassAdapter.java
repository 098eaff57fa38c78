package com.obdera.accmobile.home.adapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.utils.ImageLoader;

import java.util.List;

/**
 * 首页直播课堂（横向）：封面、标题和开始时间
 */
public class LiveClassAdapter extends HomeBaseAdapter<WebCastBean> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<WebCastBean> items) {
        setData(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected void bind(ItemHolder holder, WebCastBean item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getImageUrl(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getStartTime());
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
