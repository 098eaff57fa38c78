package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.util.ActivityTransition;

import java.util.List;

/**
 * The books offered together with a book, each with a mark the user taps to take it in or out
 * of the offer.
 */
public class CombinationAdapter extends RecyclerView.Adapter<CoverHolder> {

    private final Context context;
    private final List<EbookProduct.CombinationItem> items;
    private CombinationClickListener listener;

    public CombinationAdapter(Context context, List<EbookProduct.CombinationItem> items, int selected) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(CombinationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CoverHolder holder = new CoverHolder(parent);
        holder.onClick(new CoverHolder.PositionListener() {
            @Override
            public void onPosition(int position) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.selectView.setVisibility(View.VISIBLE);
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectClick(holder.selectView, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, int position) {
        EbookProduct.CombinationItem item = items.get(position);
        holder.titleView.setText(item.getTitle() + "\n￥" + item.getPrice());
        ActivityTransition.loadCover(context, holder.coverView, item.getCoverUrl());
        holder.selectView.setImageResource(item.isSelected() ? R.drawable.dzs_xq_btn_xz : R.drawable.dzs_xq_btn_wxz);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface CombinationClickListener {
        void onItemClick(int position);

        void onSelectClick(ImageView view, int position);
    }
}
