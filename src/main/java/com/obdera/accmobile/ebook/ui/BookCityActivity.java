package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter2.EbookListAdapter;
import com.obdera.accmobile.ebook.entity.ClassifyData.BookEntity;
import com.obdera.accmobile.ebook.entity.detail.BookDetail.BookExtraInfo;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.EbookRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * 书城: the books on sale in a grid; a tap opens a book's details.
 */
public class BookCityActivity extends BaseModelFragmentActivity {

    private EbookListAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.ebook_list_fragment);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle(getScreenTitle());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ebook_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EbookListAdapter();
        adapter.setOnBookClickListener(new EbookListAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(BookEntity book, BookExtraInfo extra) {
                Intent intent = new Intent(BookCityActivity.this, DetailsActivity.class);
                intent.putExtra("isBook", book.getIsBook());
                intent.putExtra("productID", book.getProductId());
                intent.putExtra("isbuy", book.getIsBuy());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void updateUI() {
        loadingView.show();
        EbookRequest<BookEntity> request = new EbookRequest<>(EbookApiType.EBOOK_GET_BOOK_LIST,
                new ResponseCallback<BookEntity>() {
                    @Override
                    public void onResponse(ApiResponse<BookEntity> response) {
                        loadingView.hide();
                        List<BookEntity> books = response.getData();
                        if (books == null || books.isEmpty()) {
                            errorView.show();
                            errorView.setMessage(R.string.no_data);
                            errorView.setButtonVisible(false);
                        } else {
                            adapter.setBooks(books);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        request.getParams().add("courseEduID", getCourseEduId());
        request.getParams().add("startIndex", "0");
        request.getParams().add("endIndex", "60");
        request.execute();
    }

    /** The exam whose books are shown; "" for all. */
    protected String getCourseEduId() {
        return "";
    }

    protected String getScreenTitle() {
        return "书城";
    }
}
