package com.obdera.accmobile.home.adapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.WechatLiveBean;
import com.obdera.accmobile.home.utils.ImageLoader;

/**
 * 微信直播：封面、名称和开始时间
 */
public class WechatLiveAdapter extends HomeBaseAdapter<WechatLiveBean> {

    public interface OnLiveClickListener {
        void onLiveClick(WechatLiveBean bean);
    }

    private OnLiveClickListener listener;

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(ItemHolder holder, WechatLiveBean item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getImageUrl(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getStartTime());
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onLiveClick(data.get(position));
        }
    }
}
