package com.obdera.accmobile.home.adapter;

import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.swipe.SwipeItemCallback;

import java.util.Collections;

/**
 * 二级类目格子。编辑时（firstPage 为 true）“我的辅导”里的项可删除、可拖动排序，其它分类里尚未加入的项
 * （editor 不为 "1"）可点“+”加入。
 */
public class SecondColumnAdapter extends HomeBaseAdapter<FirstLevelBean>
        implements SwipeItemCallback.ItemActionListener {

    /** 两种回调按需实现其一 */
    public interface OnItemClickListener {
        default void onItemClick(int position) {
        }

        default void onItemClick(int position, View view) {
            onItemClick(position);
        }
    }

    public interface OnItemEventListener {
        void onItemDelete(FirstLevelBean levelBean, int position);

        void onItemAdd(FirstLevelBean levelBean);
    }

    private OnItemClickListener clickListener;
    private OnItemEventListener eventListener;
    private boolean firstPage;
    private boolean recommend;
    private String moreText;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.eventListener = listener;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /** 末尾多一格（如首页“全部”），点它时 position 为列表长度 */
    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    @Override
    public int getItemCount() {
        return data.size() + (moreText == null ? 0 : 1);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        if (position < data.size()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        holder.title.setText(moreText);
        holder.title.setGravity(Gravity.CENTER);
        holder.desc.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, holder);
            }
        });
    }

    @Override
    protected int imageHeight() {
        return 0;
    }

    @Override
    protected void bind(ItemHolder holder, final FirstLevelBean item, final int position) {
        holder.title.setText(item.getName());
        holder.title.setGravity(Gravity.CENTER);
        holder.desc.setGravity(Gravity.CENTER);
        holder.desc.setOnClickListener(null);
        if (!firstPage) {
            holder.desc.setVisibility(View.GONE);
            return;
        }
        if (recommend) {
            holder.desc.setText("删除");
        } else if (!"1".equals(item.getEditor())) {
            holder.desc.setText("+");
        } else {
            holder.desc.setVisibility(View.GONE);
            return;
        }
        holder.desc.setVisibility(View.VISIBLE);
        holder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener == null) {
                    return;
                }
                if (recommend) {
                    eventListener.onItemDelete(item, position);
                } else {
                    eventListener.onItemAdd(item);
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position, ItemHolder holder) {
        if (clickListener != null) {
            clickListener.onItemClick(position, holder.itemView);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < data.size() && toPosition < data.size()) {
            Collections.swap(data, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        if (position < data.size() && eventListener != null && recommend) {
            eventListener.onItemDelete(data.get(position), position);
        }
    }
}
