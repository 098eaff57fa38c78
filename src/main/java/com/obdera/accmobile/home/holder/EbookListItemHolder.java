/*
 * Shows one home-screen column as a horizontal strip of books, with a loading view and an error
 * view stacked in the same frame. bindData either reuses the book list already stored on the
 * column or fetches it, from the network when connected and from the local book store otherwise. A
 * network result is written back onto the column, so later binds of the same column skip the
 * request. An empty network result falls back to the local store. Tapping a book opens its detail
 * screen, and tapping the more label opens the book city screen.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.ebook.adapter2.EbookListAdapter;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.entity.ClassifyData.BookEntity;
import com.obdera.accmobile.ebook.entity.detail.BookDetail.BookExtraInfo;
import com.obdera.accmobile.ebook.net.request.EbookRequest;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  书籍
 */
public class EbookListItemHolder<S> extends BaseItemHolder implements View.OnClickListener {

    /**
     * Used both to launch screens and, in onClick, cast to Activity, so it must be an Activity.
     */
    private Context context;
    private FrameLayout rootLayout;
    /**
     * Owns the loading and error views that the constructor adds to rootLayout; its hide and show
     * calls toggle them over the list.
     */
    private LoadingHelper statusManager;
    private RecyclerView recyclerView;
    private EbookListAdapter adapter;
    /**
     * Created on the first network load and reused for every later column bound to this holder.
     */
    private EbookRequest<S> bookRequest;
    private TextView titleView;
    private TextView moreView;
    /**
     * Column currently bound; replaced on every non-null bindData.
     */
    private ColumnBean homeEntity;
    /**
     * Column whose request was last sent; the callback compares it with homeEntity to tell whether
     * the holder was rebound while the request ran.
     */
    private ColumnBean requestedEntity;

    public EbookListItemHolder(View itemView, Context context) {

        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.news_recycler_view);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);

        statusManager = new LoadingHelper(context);
        // Both status views get this fixed height and full width, so the frame keeps a steady size
        // while no books are shown.
        int loadingHeigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        rootLayout.addView(statusManager.getLoadingView().getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeigh));
        rootLayout.addView(statusManager.getErrorView().getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeigh));

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new EbookListAdapter();
        adapter.setLabel("");
        // The detail screen's extras come straight from the tapped entity; a null entity is
        // ignored.
        adapter.setOnBookClickListener(new EbookListAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(BookEntity bookEntity, BookExtraInfo extra) {
                if (bookEntity != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    ZhugeTracker.trackEventWithProperty("点击-首页-书店使用", "图书名称", bookEntity.getBookName());
                    intent.putExtra("isBook", bookEntity.getIsBook());
                    intent.putExtra("productID", bookEntity.getProductId());
                    intent.putExtra("isbuy", bookEntity.getIsBuy());
                    context.startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The loading view is shown only when online; offline binds go straight to the local store
        // and either fill the list or show the error view.
        if (NetworkUtil.isConnected(context)) {
            statusManager.showLoading();
        }
    }


    private void loadBooksFromCache() {
        // Nothing is queried without a bound column that has a non-empty category id, and the
        // status views stay as they are.
        if (homeEntity == null || StringUtil.isEmpty(homeEntity.getCategoryId())) {
            return;
        }
        List<BookEntity> bookInfos = BookRepository.queryBooks(homeEntity.getCategoryId());
        statusManager.hideErrorView();
        // The result is also kept on the column, so the next bind shows it without another lookup.
        if (bookInfos != null && bookInfos.size() > 0) {
            homeEntity.setBookList(bookInfos);
            adapter.setBooks(bookInfos);
            adapter.notifyDataSetChanged();
        } else {
            // An empty cache gives a bare error view with no retry button and no image.
            statusManager.getErrorView().showRetryButton(false);
            statusManager.getErrorView().setErrorImage((Drawable) null);
            statusManager.showErrorView();
        }
    }

    private void loadBooksFromNetwork() {

        // Built once per holder and reused. A response for a column that is no longer bound is
        // only stored on that column.
        if (bookRequest == null) {
            bookRequest = new EbookRequest<S>(EbookApiType.EBOOK_GET_BOOK_LIST, new ResponseCallback<S>() {
                @Override
                public void onResult(ApiResponse response) {
                    ArrayList<BookEntity> bookEntities = (ArrayList<BookEntity>) response.getData();
                    if (requestedEntity != homeEntity) {
                        if (requestedEntity != null && bookEntities != null && bookEntities.size() > 0) {
                            requestedEntity.setBookList(bookEntities);
                        }
                        return;
                    }
                    // Only a response for the bound column reaches the views; both status views
                    // are hidden before the list or the fallback is shown.
                    statusManager.hideLoading();
                    statusManager.hideErrorView();
                    if (bookEntities != null && bookEntities.size() > 0) {
                        if (homeEntity != null) {
                            homeEntity.setBookList(bookEntities);
                            adapter.setBooks(bookEntities);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty list falls back to the local store for the same
                        // category.
                        loadBooksFromCache();
                    }
                }
            });
        }
        if (homeEntity != null) {
            // The same request object is refilled for each column, with a fixed 0 to 10 index
            // range and an empty subject id.
            bookRequest.getParams().add("courseEduID", homeEntity.getCourseEduId());
            bookRequest.getParams().add("eduSubjectID", "");
            bookRequest.getParams().add("categoryID", homeEntity.getCategoryId());
            bookRequest.getParams().add("isHome", "1");
            bookRequest.getParams().add("startIndex", "0");
            bookRequest.getParams().add("endIndex", "10");
            // Recorded just before sending, so the callback can match the response to this column.
            requestedEntity = homeEntity;
            bookRequest.execute();
        }
    }

    @Override
    public void bindData(int position, ColumnBean item) {
        // A null item is ignored, leaving the previous column's books on screen.
        if (item != null) {
            this.homeEntity = item;
            titleView.setText(item.getName());
            moreView.setOnClickListener(this);
            // A null book list means the column was never loaded; any stored list is shown as it
            // is, with no request.
            if (item.getBookList() == null) {
                if (NetworkUtil.isConnected(context)) {
                    loadBooksFromNetwork();
                } else {
                    loadBooksFromCache();
                }
            } else {
                statusManager.hideLoading();
                statusManager.hideErrorView();
                adapter.setBooks((List<BookEntity>) item.getBookList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                ZhugeTracker.trackEventWithProperty("点击-首页-书店使用", "更多", "nil");
                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                break;
            default:
                break;
        }
    }
}
