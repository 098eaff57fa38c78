/*
 * Shows a list whose rows differ by type. Each MixedItem's getType() value becomes the
 * RecyclerView view type. The MixedPresenter creates a holder for that type, and binding passes
 * only the type to the holder's bind method.
 */
package com.obdera.accmobile.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.entity.MixedItem;
import com.obdera.accmobile.search.holder.MixedPresenter;
import com.obdera.accmobile.search.holder.MixedViewHolder;

import java.util.List;

public class SearchMixedAdapter extends RecyclerView.Adapter {
    private List<MixedItem> items;
    private MixedPresenter presenter;

    public SearchMixedAdapter(List<MixedItem> content, MixedPresenter presenter) {
        this.presenter = presenter;
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public MixedViewHolder createHolder(ViewGroup parent, int viewType) {

        // The presenter decides which holder class matches each view type; this adapter does no
        // inflation of its own.
        return presenter.createViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MixedViewHolder) holder, position);
    }

    public void bindHolder(MixedViewHolder holder, int position) {
        // Only the view type reaches the holder; neither the position nor the item is passed, so
        // within this adapter a row's output depends on its type alone.
        final int type = getItemViewType(position);
        holder.bind(type);
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount returns 0 for a null list, and RecyclerView asks for view types only at
        // positions below that count.
        return items.get(position).getType();
    }
}
