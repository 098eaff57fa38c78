package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter2.ShelfAdapter;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.Book;

import java.util.ArrayList;

/**
 * 已购: the user's bought books; a tap opens a book's details.
 */
public class BookShelfIsbuyActivity extends BaseModelFragmentActivity {

    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.ebook_bought_activity);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("已购图书");
        recyclerView = (RecyclerView) findViewById(R.id.ebook_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        emptyLayout = (RelativeLayout) findViewById(R.id.ebook_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ArrayList<Book> books = new ArrayList<>(new ShelfBookDao(this).getBoughtBooks(AppState.getUid()));
        emptyLayout.setVisibility(books.isEmpty() ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
        ShelfAdapter adapter = new ShelfAdapter(this, books, emptyLayout);
        adapter.setListener(new ShelfAdapter.ShelfListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(BookShelfIsbuyActivity.this, DetailsActivity.class);
                intent.putExtra("isBook", 1);
                intent.putExtra("productID", Integer.parseInt(books.get(position).getProductId()));
                intent.putExtra("isbuy", 1);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
