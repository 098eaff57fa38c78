/*
 * A RecyclerView adapter for a list of CartItem2 entries. It inflates the recommend item layout
 * for each row and hands each row's rendering to CartItemViewHolder.bind. setItems and setList
 * both replace the held reference, and the new contents appear only after refresh() calls
 * notifyDataSetChanged. A null list is treated as empty.
 */
package com.obdera.accmobile.shopping.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.holder.CartItemViewHolder;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private List<CartItem2> items;

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never reached before a list is set.
        return this.items == null ? 0 : this.items.size();
    }

    public CartItemViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new CartItemViewHolder(LayoutInflater.from(context).inflate(R.layout.shopping_cart_recomment_item, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartItemViewHolder) holder, position);
    }

    public void bindItem(CartItemViewHolder holder, int position) {
        // Positions come from the RecyclerView and stay within getItemCount, so get() stays in
        // range while the list is unchanged.
        holder.bind(this.items.get(position));
    }

    public void setItems(List<CartItem2> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Same effect as setItems. Call refresh() afterwards to redraw.
     */
    public void setList(List<CartItem2> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the same count as getItemCount, so it is zero for a null list.
     */
    public int getDataCount() {
        return getItemCount();
    }
}
