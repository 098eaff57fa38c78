/*
 * Shows a list of book-city entries in a RecyclerView: each row is inflated from one layout, gets
 * its cover loaded from the entry's image URL and its title text, and reports a tap as the row's
 * position to a single listener. The adapter keeps the list reference it was given, so the caller
 * owns its contents. The RecyclerView hooks only forward to createHolder and bindHolder.
 * setOnItemClickListener must be called before any row is tapped, because the click handler calls
 * the listener directly.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.BookCityData;
import com.obdera.accmobile.ebook.util.ActivityTransition;

import java.util.List;

/**
 * 书城适配器
 */

public class BookCityAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BookCityData.BookCityItem> books;
    private OnItemClickListener listener;

    public BookCityAdapter(Context context, List<BookCityData.BookCityItem> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only BookCityViewHolder and the adapter has a
        // single view type.
        bindHolder((BookCityViewHolder) holder, position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //创建viewHolder
    public BookCityViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.book_city_recycler_item, null);
        return new BookCityViewHolder(view);
    }

    //绑定viewHolder
    public void bindHolder(final BookCityViewHolder holder, final int position) {
        //动态设置封面
        ActivityTransition.loadImage(context, holder.coverView, books.get(position).getImageUrl());
        //显示书名
        holder.titleView.setText(books.get(position).getName());
        //item的监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The click is logged first, then the position captured at bind time is handed
                // back as an index into books.
                listener.onClick(position);
            }
        });
    }

    //ViewHolder
    public class BookCityViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView coverView;

        public BookCityViewHolder(View view) {
            super(view);
            // Both child views are found once here, so each bind only sets their contents.
            titleView = (TextView) view.findViewById(R.id.book_city_recycler_item_tv);
            coverView = (ImageView) view.findViewById(R.id.book_city_recycler_item_iv);
        }
    }

}
