package com.obdera.accmobile.shopping.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表的适配器：子类给出条目布局并把 dataList 中的一项绑定到 CartViewHolder
 */
public abstract class CartItemBinder<T> extends RecyclerView.Adapter<CartViewHolder> {

    protected final Context context;
    protected List<T> dataList = new ArrayList<>();

    public CartItemBinder(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bind(CartViewHolder holder, int position);

    public void setItems(List<T> items) {
        dataList = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
