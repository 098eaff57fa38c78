/*
 * Abstract RecyclerView adapter that keeps a list of items and passes view-holder creation and
 * binding to subclass hooks. RecyclerView calls onCreateViewHolder, which goes through
 * inflateViewHolder to createItemView and then createViewHolder. onBindViewHolder casts the holder
 * to VH and hands it, with its position, to renderItem. The list-changing methods mutate the
 * shared items list and then notify the adapter, so renderItem always indexes the current data.
 */
package com.obdera.accmobile.app.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.app.analytics.NullGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler Adapter 抽象父类
 */

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {
    /**
     * Subclasses index this in renderItem; the constructor replaces this initial empty list with
     * the list it is given.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected ItemClickListener listener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = NullGuard.nonNull(context);
        this.items = NullGuard.nonNull(items);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called on every bind with the holder already cast to VH; position indexes items.
     */
    protected abstract void renderItem(VH holder, int position);

    protected abstract View createItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater);

    public abstract VH createViewHolder(View itemView, int viewType);

    @SuppressWarnings("unchecked")
    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = createItemView(parent, viewType, layoutInflater);
        return createViewHolder(itemView, viewType);
    }


    @Override
    public long getItemId(int position) {
        // The adapter position is the item id, so ids shift whenever rows are removed or inserted
        // above.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only returns holders built by
        // createViewHolder.
        bindItemViewHolder((VH) holder, position);
    }

    public void bindItemViewHolder(final VH holder, int position) {

        renderItem(holder, position);
    }

    public void clearItems() {
        NullGuard.nonNull(items).clear();
        // A full data-set change, so every visible row is rebound after the list empties.
        notifyDataSetChanged();
    }


    public void addItems(List<T> items) {
        int startPosition = NullGuard.nonNull(this.items).size() - 1;
        this.items.addAll(NullGuard.nonNull(items));
        // Notifies a full change rather than an inserted range, so all rows rebind; for example 10
        // existing plus 10 new items gives getItemCount 20.
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        // Clears and refills in place instead of swapping the reference, so the same list object
        // stays in use.
        this.items.clear();
        this.items.addAll(NullGuard.nonNull(items));

        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Position must be in 0..size-1 or List.remove throws IndexOutOfBoundsException;
        // notifyItemRemoved lets RecyclerView animate just that row.
        NullGuard.nonNull(items).remove(position);
        notifyItemRemoved(position);
    }

}
