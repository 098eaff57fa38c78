package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表适配器的基类：每项为图片、标题和说明（home_adapter_item）。数据直接使用调用者的列表，
 * 调用者改动列表后调用 f() 刷新。
 */
public abstract class HomeBaseAdapter<T> extends RecyclerView.Adapter<HomeBaseAdapter.ItemHolder> {

    protected List<T> data = new ArrayList<>();

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView desc;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_image);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            desc = (TextView) itemView.findViewById(R.id.tv_item_desc);
        }
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> list) {
        data = list == null ? new ArrayList<T>() : (List<T>) list;
    }

    /** 调用者已从列表中删掉第 position 项后，刷新删除 */
    public void notifyItemDeleted(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** 图片高度（dp），0 表示不显示图片 */
    protected int imageHeight() {
        return 90;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_item, parent, false);
        ItemHolder holder = new ItemHolder(view);
        int height = imageHeight();
        if (height == 0) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.getLayoutParams().height = (int) (height * parent.getResources().getDisplayMetrics().density);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        bind(holder, data.get(position), position);
        // 列表可能套在加了头部的适配器里，位置以绑定时为准
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < data.size()) {
                    onItemClick(position, holder);
                }
            }
        });
    }

    protected abstract void bind(ItemHolder holder, T item, int position);

    protected abstract void onItemClick(int position, ItemHolder holder);
}
