package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.accmobile.home.utils.ImageLoader;

import java.util.List;

/**
 * 个人主页的勋章条：勋章图和名称
 */
public class MedalAdapter extends HomeBaseAdapter<CourseEntity> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener listener;

    public MedalAdapter(Context context, List<CourseEntity> medals) {
        setData(medals);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int imageHeight() {
        return 40;
    }

    @Override
    protected void bind(ItemHolder holder, CourseEntity item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getMedalImg(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getMedalName());
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder.itemView, position);
        }
    }
}
