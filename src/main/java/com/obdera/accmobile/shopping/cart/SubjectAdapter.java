/*
 * A RecyclerView adapter for a list of CartSubject entries. It inflates the subject item layout
 * for each row and hands each row's rendering to SubjectViewHolder.bind. setItems and setList both
 * replace the held reference, and the new contents appear only after refresh() calls
 * notifyDataSetChanged. A null list is treated as empty.
 */
package com.obdera.accmobile.shopping.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.CartSubject;
import com.obdera.accmobile.shopping.holder.SubjectViewHolder;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CartSubject> items;
    private SubjectViewHolder presenter;

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so bindItem is not called before a list is set.
        return this.items == null ? 0 : this.items.size();
    }

    public SubjectViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on every holder creation and kept in the field.
        this.context = parent.getContext();
        return new SubjectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.shopping_cart_subject_item, parent, false), this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SubjectViewHolder) holder, position);
    }

    public void bindItem(SubjectViewHolder holder, int position) {
        // The position is within getItemCount as reported by the RecyclerView.
        holder.bind(this.items.get(position));
    }

    public void setItems(List<CartSubject> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void release() {
        // When presenter is null this does nothing.
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    /**
     * Same effect as setItems. The view updates only after refresh().
     */
    public void setList(List<CartSubject> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
