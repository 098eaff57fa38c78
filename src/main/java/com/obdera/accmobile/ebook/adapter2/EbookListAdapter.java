package com.obdera.accmobile.ebook.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.ebook.adapter.CoverHolder;
import com.obdera.accmobile.ebook.entity.ClassifyData.BookEntity;
import com.obdera.accmobile.ebook.entity.detail.BookDetail.BookExtraInfo;
import com.obdera.accmobile.ebook.util.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

/**
 * A row or grid of books; a tap hands the book, its position and the list's label to the
 * listener.
 */
public class EbookListAdapter extends RecyclerView.Adapter<CoverHolder> {

    private List<BookEntity> books = new ArrayList<>();
    private String label;
    private OnBookClickListener listener;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    public void setBooks(List<BookEntity> books) {
        this.books = books == null ? new ArrayList<BookEntity>() : books;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CoverHolder holder = new CoverHolder(parent);
        holder.onClick(new CoverHolder.PositionListener() {
            @Override
            public void onPosition(int position) {
                if (listener != null && position >= 0) {
                    listener.onBookClick(books.get(position), new BookExtraInfo(position, label));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, int position) {
        BookEntity book = books.get(position);
        holder.titleView.setText(book.getBookName());
        ActivityTransition.loadCover(holder.itemView.getContext(), holder.coverView, book.getCoverUrl());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public interface OnBookClickListener {
        void onBookClick(BookEntity book, BookExtraInfo extra);
    }
}
