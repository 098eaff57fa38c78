package com.obdera.accmobile.ebook.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.adapter.RecommendAdapter;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.response.BookDetailResult.RecommendBook;
import com.obdera.accmobile.ebook.fragment.BookDetailFragment;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.ApiRequest;
import com.obdera.accmobile.ebook.tools.DateUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * The free books recommended on a first visit to the shelf. A tap puts a book on the shelf
 * (free, buyType 2) and the registered shelf reloads.
 */
public class RecommendLoader<S> {

    private static BookDetailFragment.OnRefreshListener shelf;
    private final Context context;

    public RecommendLoader(Context context) {
        this.context = context;
    }

    public static void register(BookDetailFragment.OnRefreshListener listener) {
        shelf = listener;
    }

    public void load(final RelativeLayout layout, final RecyclerView recycler, final TextView countView,
                     final TextView textView) {
        new ApiRequest<>(EbookApiType.GETRECOMMENDBOOK, new ResponseCallback<RecommendBook>() {
            @Override
            public void onResponse(ApiResponse<RecommendBook> response) {
                final List<RecommendBook> books = response.getData();
                if (books == null || books.isEmpty()) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                layout.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(books.size()));
                RecommendAdapter adapter = new RecommendAdapter(context, books);
                adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addToShelf(books.get(position));
                        ActivityTransition.showToast(context, "已加入书架");
                    }
                });
                recycler.setAdapter(adapter);
            }
        }).execute();
    }

    private void addToShelf(RecommendBook recommend) {
        String id = String.valueOf(recommend.getProductId());
        Book book = new Book();
        book.setBookId(id);
        book.setProductId(id);
        book.setBookName(recommend.getProductName());
        book.setProductName(recommend.getProductName());
        book.setCoverUrl(recommend.getCoverUrl());
        book.setTypeId(String.valueOf(recommend.getTypeId()));
        book.setBookUrl(recommend.getBookUrl());
        book.setPrice("0");
        book.setBookType(2);
        new BookRepository(context).insert(book);
        ShelfBookDao dao = new ShelfBookDao(context);
        if (dao.containsBook(id)) {
            dao.restoreToShelf(id);
        } else {
            dao.addToShelf(2, AppState.getUid(), id, DateUtil.now(), 0);
        }
        if (shelf != null) {
            shelf.onRefresh();
        }
    }
}
