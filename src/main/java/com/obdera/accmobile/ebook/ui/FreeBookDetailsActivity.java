/*
 * Shows one free book's details and up to three recommendations, loaded by a single request keyed
 * by the "typeID" and "productID" intent extras. The response fills the cover, title, read count
 * and two WebViews with the same HTML introduction, one short and one full, which the more button
 * toggles. Reading or adding to the shelf goes through saveBookToShelf, which writes the book
 * record through BookRepository and the shelf entry through ShelfBookDao, then calls the static
 * callback set by setCallback. Tapping a recommendation opens a new instance of this same activity
 * for that book, while onResume keeps the shelf button in step with the database.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.RecommendAdapter;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.response.BookDetailResult;
import com.obdera.accmobile.ebook.fragment.BookDetailFragment;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.ApiRequest;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.util.TimeUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 免费图书详情页
 */

public class FreeBookDetailsActivity extends BaseModelFragmentActivity implements View.OnClickListener{
    private ImageView coverImage, moreImage;
    private TextView titleText, sellNumText, readButton, zzfwText, catalogText, intoShelfText;
    private WebView webView, smallWebView;
    private LinearLayout recommendLayout;
    private RecyclerView recommendRecycler;
    /**
     * Both ids are kept as the raw intent strings and sent unchanged as request parameters.
     */
    private String typeId, productId;
    /**
     * False shows the short introduction; onClick flips it each time the more button is tapped.
     */
    private boolean expanded;
    /**
     * Null until a successful response arrives; each action that needs the book checks it first.
     */
    private BookDetailResult.BookDetail bookDetails;
    private ShelfBookDao shelfDao;
    private BookRepository dbHelper;
    /**
     * Static, so one listener is shared by every instance, including the ones opened from
     * recommendations; it must be set before any save, because saveBookToShelf calls it without a
     * check.
     */
    private static BookDetailFragment.OnShelfChangeListener callback;

    @Override
    protected void setContentView() {
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeID");
        productId = intent.getStringExtra("productID");
        setContentView(R.layout.activity_free_book_details);
        dbHelper = new BookRepository(getApplicationContext());
        shelfDao = new ShelfBookDao(getApplicationContext());
    }

    @Override
    protected void findViews() {
        initViews();
        // Without a network the request is never sent, and only the "no network" empty view is
        // shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadDetails();
        } else {
            emptyView.show();
            emptyView.setMessage(R.string.not_net);
            emptyView.setButtonVisible(false);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    private void loadDetails() {
        loadingView.showLoading();
        ApiRequest request = new ApiRequest<>(EbookApiType.GETBOOKDETAILSANDCOMMEND,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        ArrayList<BookDetailResult> results = (ArrayList<BookDetailResult>) response.getData();
                        if (results != null && results.size() > 0) {
                            BookDetailResult result = results.get(0);
                            if (result == null) {
                                loadingView.hideLoading();
                                emptyView.show();
                                emptyView.setMessage(R.string.no_data);
                                emptyView.setButtonVisible(false);
                            } else if (result.getCode() != 1) {
                                loadingView.hideLoading();
                                emptyView.show();
                                emptyView.setMessage(R.string.no_data);
                                emptyView.setButtonVisible(false);
                            } else {
                                loadingView.hideLoading();
                                List<BookDetailResult.BookDetail> details = result.getBookDetails();
                                final List<BookDetailResult.RecommendBook> recommends = result.getRecommendBooks();
                                // The shelf check uses the book id, not productId, so the shelf
                                // state follows the book record that saveBookToShelf writes.
                                if (details != null && details.size() > 0) {
                                    bookDetails = details.get(0);
                                    if (bookDetails != null) {
                                        ActivityTransition.loadCover(FreeBookDetailsActivity.this, coverImage, bookDetails.getCoverUrl());
                                        titleText.setText(bookDetails.getProductName());
                                        sellNumText.setText(bookDetails.getReadCount() + "人阅读");
                                        // A null base URL with inline HTML renders the
                                        // introduction string directly; both views get the same
                                        // content and differ only in the space the layout gives
                                        // them.
                                        webView.loadDataWithBaseURL(null, bookDetails.getIntroduction(), "text/html", "utf-8", null);
                                        smallWebView.loadDataWithBaseURL(null, bookDetails.getIntroduction(), "text/html", "utf-8", null);
                                        if (shelfDao.isOnShelf(String.valueOf(bookDetails.getBookId()))) {
                                            intoShelfText.setSelected(true);
                                            intoShelfText.setText("已加入书架");
                                        }
                                    }
                                }
                                // With no recommendations the whole section is hidden instead of
                                // showing an empty grid.
                                if (recommends != null && recommends.size() > 0) {
                                    final GridLayoutManager layoutManager = new GridLayoutManager(FreeBookDetailsActivity.this, 3);
                                    recommendRecycler.setLayoutManager(layoutManager);
                                    ArrayList<BookDetailResult.RecommendBook> recommendBooks = new ArrayList<>();
                                    // At most the first three are shown: five recommendations give
                                    // items 0 to 2, and two give both.
                                    if (recommends.size() > 3) {
                                        for (int i = 0; i < 3; i++) {
                                            recommendBooks.add(recommends.get(i));
                                        }
                                    } else {
                                        for (int i = 0; i < recommends.size(); i++) {
                                            recommendBooks.add(recommends.get(i));
                                        }
                                    }
                                    final RecommendAdapter adapter = new RecommendAdapter(FreeBookDetailsActivity.this, recommendBooks);
                                    recommendRecycler.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = new Intent(FreeBookDetailsActivity.this, FreeBookDetailsActivity.class);
                                            // recommendBooks holds the leading items of recommends
                                            // in the same order, so the adapter position indexes
                                            // recommends directly.
                                            intent.putExtra("typeID", String.valueOf(recommends.get(position).getTypeId()));
                                            intent.putExtra("productID", String.valueOf(recommends.get(position).getProductId()));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    recommendLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            loadingView.hideLoading();
                            emptyView.show();
                            emptyView.setMessage(R.string.no_data);
                            emptyView.setButtonVisible(false);
                        }
                    }
                });
        // Parameters are added after the callback is built but before execute, which is when they
        // are sent.
        request.getParams().put("typeID", typeId);
        request.getParams().put("productID", productId);
        request.execute();
    }

    public static void setCallback(BookDetailFragment.OnShelfChangeListener callback) {
        FreeBookDetailsActivity.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.recordViewClick(v);

        switch (v.getId()) {
            case R.id.e_book_bt_readbook:
                if (bookDetails == null) {
                    break;
                }
                String bookUrl = bookDetails.getBookUrl();
                // The file name is the last path segment: a URL ending in "/books/a.txt" gives
                // "a.txt", and a URL with no slash gives the whole string.
                String[] arry = bookUrl.split("/");
                int a = arry.length - 1;
                String bookName = arry[a];

                Intent intent = new Intent(this, ReadTxtActivity.class);
                intent.putExtra("bookName", bookName);
                intent.putExtra("productName", bookDetails.getProductName());
                intent.putExtra("productID", productId);
                intent.putExtra("bookUrl", bookUrl);
                startActivity(intent);
                // Opening the reader also saves the book to the shelf, so a book that has been
                // read appears there even if the shelf button was never tapped.
                saveBookToShelf();
                break;
            case R.id.book_details_catelog:
                ActivityTransition.showToast(this, "免费图书暂无目录");
                break;
            case R.id.book_details_intoshelf:
                // Skips the save if the book is already on the shelf; afterward the button is
                // disabled, so repeat taps cannot insert it again.
                if (bookDetails != null && !shelfDao.isOnShelf(String.valueOf(bookDetails.getBookId()))) {
                    Toast.makeText(this, "已加入书架", Toast.LENGTH_SHORT).show();
                    intoShelfText.setSelected(true);
                    intoShelfText.setText("已加入书架");
                    intoShelfText.setEnabled(false);
                    saveBookToShelf();
                }
                break;
            case R.id.tv_e_book_more:
                if (expanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    expanded = false;
                } else {
                    webView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    expanded = true;
                }
                break;
        }
    }

    private void initViews() {
        actionBar.getTitleText().setText("图书详情");
        actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                FreeBookDetailsActivity.this.finish();
            }
        });
        coverImage = (ImageView) findViewById(R.id.iv_book_cover);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        sellNumText = (TextView) findViewById(R.id.tv_sell_num);
        readButton = (TextView) findViewById(R.id.e_book_bt_readbook);
        zzfwText = (TextView) findViewById(R.id.book_details_zzfw);
        catalogText = (TextView) findViewById(R.id.book_details_catelog);
        intoShelfText = (TextView) findViewById(R.id.book_details_intoshelf);
        webView = (WebView) findViewById(R.id.webview);
        smallWebView = (WebView) findViewById(R.id.small_webview);
        moreImage = (ImageView) findViewById(R.id.tv_e_book_more);
        recommendLayout = (LinearLayout) findViewById(R.id.recomment_layout);
        recommendRecycler = (RecyclerView) findViewById(R.id.details_recommend_recyclerView);

        readButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        catalogText.setOnClickListener(this);
        intoShelfText.setOnClickListener(this);
    }

    /**
     * Requires bookDetails to be non-null; both callers check this first. Fields the free-book
     * response does not carry are stored as empty strings, and price and discount as "0".
     */
    private void saveBookToShelf() {
        Book book = new Book();
        book.setBookId(String.valueOf(bookDetails.getBookId()));
        book.setAuthor("");
        book.setPublisher("");
        book.setBookUrl(bookDetails.getBookUrl());
        book.setBookName(bookDetails.getProductName());
        book.setCoverUrl(bookDetails.getCoverUrl());
        book.setIsbn("");
        book.setPublishTime("");
        book.setEdition("");
        book.setWordCount("");
        book.setTags("");
        book.setPrice("0");
        book.setIntroduction(bookDetails.getIntroduction());
        book.setPageCount(String.valueOf(bookDetails.getPageCount()));
        book.setDiscount("0");
        book.setLocalPath("");
        book.setReadProgress(0);
        book.setDownloadState(0);
        book.setCategoryId(String.valueOf(bookDetails.getCategoryId()));
        // The shelf id is the same value as the book id, so the shelf entry and the book record
        // share one key.
        book.setShelfId(String.valueOf(bookDetails.getBookId()));
        book.setRemark("");

        BookRepository db = new BookRepository(getApplicationContext());
        // Updates the book if it already exists and inserts it otherwise, so saving twice leaves
        // one record with the latest details.
        if (db.hasBook(String.valueOf(bookDetails.getBookId()))) {
            db.updateBook(book);
        } else {
            db.insertBook(book);
        }

        // An existing shelf entry for this id is restored instead of creating a second one.
        if (shelfDao.containsBook(String.valueOf(bookDetails.getBookId()))) {
            shelfDao.restoreToShelf(book.getShelfId());
        } else {
            // Adds a new entry with the current user id, the current time formatted by TimeUtil,
            // and the book's download state, which is 0 at this point.
            shelfDao.addToShelf(2, AppState.getUserId(), book.getShelfId(), TimeUtil.format(new Date()), book.getDownloadState());
        }

        callback.onShelfChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks after coming back from another screen, since reading the book may have added
        // it to the shelf; unlike the first load, this also disables the button.
        if (bookDetails != null) {
            if (shelfDao.isOnShelf(String.valueOf(bookDetails.getBookId()))) {
                intoShelfText.setSelected(true);
                intoShelfText.setText("已加入书架");
                intoShelfText.setEnabled(false);
            }
        }
    }
}
