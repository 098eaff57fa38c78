package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.ebook.entity.response.BookDetailResult;
import com.obdera.accmobile.ebook.util.ActivityTransition;

import java.util.List;

/**
 * Covers and names of recommended free books.
 */
public class RecommendAdapter extends RecyclerView.Adapter<CoverHolder> {

    private final Context context;
    private final List<BookDetailResult.RecommendBook> books;
    private OnItemClickListener listener;

    public RecommendAdapter(Context context, List<BookDetailResult.RecommendBook> books) {
        this.context = context;
        this.books = books;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CoverHolder holder = new CoverHolder(parent);
        holder.onClick(new CoverHolder.PositionListener() {
            @Override
            public void onPosition(int position) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, int position) {
        BookDetailResult.RecommendBook book = books.get(position);
        holder.titleView.setText(book.getProductName());
        ActivityTransition.loadCover(context, holder.coverView, book.getCoverUrl());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
