package com.obdera.accmobile.home.adapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.utils.ImageLoader;

/**
 * 直播列表：封面、标题，以及状态（playFlag 1 直播中，3 已结束为回放，其它预告）、老师和开始时间
 */
public class WebcastAdapter extends HomeBaseAdapter<WebCastBean> {

    public interface OnWebcastClickListener {
        void onItemClick(int position);
    }

    private OnWebcastClickListener listener;

    public void setOnWebcastClickListener(OnWebcastClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnWebcastClickListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected void bind(ItemHolder holder, WebCastBean item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getImageUrl(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getTitle() != null && item.getTitle().length() > 0 ? item.getTitle() : item.getName());
        String state = item.getPlayFlag() == 1 ? "直播中" : item.getPlayFlag() == 3 ? "回放" : "预告";
        String teacher = item.getTeacherName() == null ? "" : "  " + item.getTeacherName();
        String time = item.getStartTime() == null ? "" : "  " + item.getStartTime();
        holder.desc.setText(state + teacher + time);
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
