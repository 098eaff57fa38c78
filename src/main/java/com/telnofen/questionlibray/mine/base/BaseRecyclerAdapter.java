package com.telnofen.questionlibray.mine.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表适配器的基类：子类给出行视图（onCreateItemView）、ViewHolder（createViewHolder）并绑定数据
 * （bindViewHolder）。父类型参数是 RecyclerView.ViewHolder，这样 bindViewHolder(BaseViewHolder, int)
 * 不会与 RecyclerView.Adapter 的 final bindViewHolder 重名冲突。
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items;
    protected OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater);

    public abstract VH createViewHolder(View itemView, int type);

    protected abstract void bindViewHolder(BaseViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(onCreateItemView(parent, viewType, LayoutInflater.from(context)), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
