package com.obdera.accmobile.home.adapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.utils.ImageLoader;

/**
 * 网校名师：头像、姓名和简介
 */
public class StarTeacherAdapter extends HomeBaseAdapter<Teacher> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(ItemHolder holder, Teacher item, int position) {
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, item.getTeacherImage(), R.drawable.p_mrt_bg1);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getTeacherBrief());
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
