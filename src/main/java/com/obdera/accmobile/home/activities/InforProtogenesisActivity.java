/*
 * Shows a paged news list in an LRecyclerView and opens the detail screen for a tapped item.
 * initData reads an optional ColumnBean and an int view type from the launching Intent. loadData
 * then picks one of three column requests by view type, or the collection request when no
 * ColumnBean was passed. Pull-to-refresh and load-more set the shared isRefreshing/isLoadingMore
 * flags and the pageStart/pageEnd window before calling loadData. Each response callback merges
 * the page into newsList, clears the flags and calls updateAdapter. An empty newsList after a
 * response, or with no network, switches to the error view.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.ApiSingleRequest;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * S is the element type of the collection and content responses; their items are stored in
 * newsList and later read back as NewsEntity.
 */
public class InforProtogenesisActivity<S> extends BaseModelActivity {
    private LRecyclerView recyclerView;

    private NewsAdapter newsAdapter;
    protected ApiSingleRequest<S> contentRequest;
    protected HomeRequest disMessageRequest;
    protected HomeRequest specRequest;
    private CollectionRequest<S> collectionRequest;
    private LRecyclerViewAdapter wrapperAdapter = null;
    private ColumnBean columnBean;
    /**
     * pageStart..pageEnd is the 1-based, inclusive item window sent with each request; it starts
     * at 1..10, and refresh resets it to that.
     */
    private int pageEnd = 10;
    private int pageStart = 1;
    private HomeRequest glanceRequest;
    /**
     * Set by the list gestures before loadData and cleared in the response callbacks; while either
     * is set, no loading dialog is shown.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;

    /**
     * Backing list handed to the adapter through setData. Refresh replaces its contents and
     * load-more appends to it; its size drives both the next load-more window and the empty-state
     * check.
     */
    private List<NewsEntity> newsList = new ArrayList();
    /**
     * Chooses the column request in loadData; it defaults to 3 when the Intent has no viewType
     * extra.
     */
    private int viewType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_infor_protogenesis);
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);//设置下拉刷新样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//刷新控件图标更改
        recyclerView.setLoadingMoreProgressStyle(22);//设置上拉刷新样式
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Resets to the first 10 items; the old items stay visible until the response
                // arrives, because newsList is cleared only when the refresh returns data.
                pageStart = 1;
                pageEnd = 10;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the 10 items after those listed, e.g. 1..10 becomes 11..20,
                // then 21..30.
                isLoadingMore = true;
                pageStart = newsList.size() + 1;
                pageEnd = newsList.size() + 10;
                loadData();
            }
        });
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Hides the error view before reloading; the response or no-network path shows it
                // again if the list is still empty.
                errorView.hide();
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        // A null columnBean means the screen lists collected news instead of a column; both the
        // title and loadData branch on it.
        columnBean = (ColumnBean) getIntent().getSerializableExtra("columnBean");
        viewType = getIntent().getIntExtra("viewType", 3);
        if (columnBean != null) {
            titleBar.getTitleView().setText(columnBean.getName());
        } else {
            titleBar.getTitleView().setText("收藏的资讯");
        }

    }

    @Override
    protected void loadData() {
        if (columnBean != null) {
            // A viewType other than 3, 10 or 1418 matches no case, so nothing is requested and the
            // list stays empty.
            switch (viewType) {
                case 3:
                    requestDisMessageList(columnBean);
                    break;
                case 10:
                    requestSpecMessage(columnBean);
                    break;
                case 1418:
                    loadNewsContent(columnBean);
                    break;
            }

        } else {
            loadCollectionNews();
        }

    }

    private void requestSpecMessage(ColumnBean columnBean) {
        // Sends the GET_SPEC_MESSAGE request through the shared paging and response handling in
        // sendRequest.
        sendRequest(disMessageRequest, ApiRequestType.GET_SPEC_MESSAGE, columnBean);
    }

    /**
     * Marks the item read both locally and on the server, then opens the detail screen. The title
     * is greyed at once, the id is saved in AppPreferences, and an INSERT_RECORD_GLANCE request is
     * sent with its response ignored. The entity, now flagged read, is passed as the inforBean
     * extra.
     */
    private void openNewsDetail(NewsEntity data, TextView tv) {
        if (data != null) {
            tv.setTextColor(getResources().getColor(R.color.text_black3_color));
            AppPreferences.getInstance().markNewsRead(data.getNewsId());
            // The glance request is built on the first tap and reused; each tap adds newsID and
            // flag to its params before executing it again.
            if (glanceRequest == null) {
                glanceRequest = new HomeRequest<>(ApiRequestType.INSERT_RECORD_GLANCE, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response) {

                    }
                }, 1);
            }
            glanceRequest.getParams().addParam("newsID", data.getNewsId());
            glanceRequest.getParams().addParam("flag", data.getFlag());
            glanceRequest.execute();
            data.setRead(true);
            Intent intent = new Intent(this, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", data);
            startActivity(intent);
        }
    }

    /**
     * Shared loader for the two column list types. With network, it sends the given request type
     * with the current page window and disID, and the callback merges the result into newsList.
     * Without network, it only ends the spinner, and it shows the no-network view only if nothing
     * is listed yet.
     */
    private void sendRequest(HomeRequest specRequest, ApiRequestType getDisMessage, ColumnBean columnBean) {
        if (NetworkUtil.isNetworkAvailable(this)) {//如果有网络
            if (!isRefreshing && !isLoadingMore) {//如果 不是刷新也不是加载更多
                showLoading();//显示加载框
            }
            if (specRequest == null) {
                specRequest = new HomeRequest<NewsEntity>(getDisMessage, new ResponseCallback<NewsEntity>() {
                    @Override
                    public void onResult(ApiResponse<NewsEntity> response) {

                        hideLoading();//隐藏加载框
                        if (response.isSuccess()) {
                            List<NewsEntity> responseList = response.getData();

                            // Non-empty page: a refresh swaps the old list for this page, while a
                            // load-more appends it; refreshComplete receives the number of new
                            // items.
                            if (responseList != null && responseList.size() > 0) {//如果请求得到数据
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    newsList.clear();
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                }
                                newsList.addAll(responseList);
                                recyclerView.refreshComplete(responseList.size());
                            } else {//没数据
                                // Empty page: a refresh just stops its spinner and keeps the old
                                // items, while a load-more marks the end so the footer shows its
                                // no-more hint.
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    recyclerView.refreshComplete(0);
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                    recyclerView.setNoMore(true);
                                }
                            }
                            updateAdapter();
                        } else {
                            // On failure both flags are cleared so the next gesture starts fresh,
                            // and newsList is left unchanged.
                            isRefreshing = false;
                            isLoadingMore = false;
                            recyclerView.refreshComplete(0);
                        }

                        // Runs after success and failure alike; an empty list shows the no-content
                        // message with retry disabled.
                        if (newsList.size() == 0) {
                            errorView.setErrorText(getResources().getString(R.string.no_info_detail));
                            errorView.setRetryEnabled(false);
                            showErrorView();//显示无内容图片
                        }
                    }
                });

            }
            // The window is sent as strings; for example, after 10 loaded items a load-more sends
            // pageNumStart 11 and pageNumEnd 20.
            specRequest.getParams().addParam("pageNumEnd", "" + pageEnd);
            specRequest.getParams().addParam("pageNumStart", "" + pageStart);
            specRequest.getParams().addParam("disID", columnBean.getDisId());
            specRequest.execute();
        } else {//没网,显示无网络图片
            // When items are already shown, losing the network keeps them on screen and only stops
            // the spinner.
            if (newsList.size() == 0) {
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            recyclerView.refreshComplete(0);
        }
    }

    private void requestDisMessageList(ColumnBean columnBean) {
        // Sends the GET_DIS_MESSAGE_LIST request through sendRequest.
        sendRequest(specRequest, ApiRequestType.GET_DIS_MESSAGE_LIST, columnBean);
    }

    /**
     * Loads collected news with the same paging and merge rules as sendRequest. It differs in
     * using the MESSAGE_GET_COLLECTION_NEWS request, sending no disID, and showing the no_fav_info
     * text when the list is empty.
     */
    private void loadCollectionNews() {
        if (NetworkUtil.isNetworkAvailable(this)) {//如果有网络
            if (!isLoadingMore && !isRefreshing) {//如果 不是刷新也不是加载更多
                showLoading();//显示加载框
            }
            // Built on the first load and reused; later calls only add the page window and execute
            // it again.
            if (collectionRequest == null) {
                collectionRequest = new CollectionRequest<>(MessageType.MESSAGE_GET_COLLECTION_NEWS, new ResponseCallback<S>() {
                    @Override
                    public void onResult(ApiResponse<S> response) {
                        hideLoading();//隐藏加载框
                        if (response.isSuccess()) {
                            List<S> responseList = response.getData();

                            if (responseList != null && responseList.size() > 0) {//如果请求得到数据
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    newsList.clear();
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                }
                                // The response items are typed S and are cast to NewsEntity here
                                // so they can join newsList.
                                newsList.addAll((List<NewsEntity>) responseList);
                                recyclerView.refreshComplete(responseList.size());
                            } else {//没数据
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    recyclerView.refreshComplete(0);
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                    recyclerView.setNoMore(true);
                                }
                            }
                            updateAdapter();
                        } else {
                            isRefreshing = false;
                            isLoadingMore = false;
                            recyclerView.refreshComplete(0);
                        }

                        if (newsList.size() == 0) {
                            errorView.setErrorText(getResources().getString(R.string.no_fav_info));
                            errorView.setRetryEnabled(false);
                            showErrorView();//显示无内容图片
                        }
                    }
                });
            }
            collectionRequest.getParams().addParam("pageNumStart", "" + pageStart);
            collectionRequest.getParams().addParam("pageNumEnd", "" + pageEnd);
            collectionRequest.execute();
        } else {//没网显示无网络图片
            if (newsList.size() == 0) {
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            recyclerView.refreshComplete(0);
        }
    }


    /**
     * Loads column content with GET_NEWSCONTENT, sending courseEduID and disID plus the window as
     * startIndex/endIndex. Unlike the other loaders, it builds a new request and callback on every
     * call.
     */
    private void loadNewsContent(ColumnBean columnBean) {
        if (NetworkUtil.isNetworkAvailable(this)) {//如果有网络
            if (!isRefreshing && !isLoadingMore) {//如果 不是刷新也不是加载更多
                showLoading();//显示加载框
            }
            contentRequest = new ApiSingleRequest<>(ApiRequestType.GET_NEWSCONTENT, new ResponseCallback<S>() {
                @Override
                public void onResult(ApiResponse<S> response) {


                    hideLoading();//隐藏加载框

                    if (response.isSuccess()) {
                        // A raw List, so the S items go into newsList without a cast.
                        List responseList = response.getData();
                        if (responseList != null && responseList.size() > 0) {//如果请求得到数据
                            if (isRefreshing) {
                                isRefreshing = false;
                                newsList.clear();
                            }
                            if (isLoadingMore) {
                                isLoadingMore = false;
                            }
                            newsList.addAll(responseList);
                            recyclerView.refreshComplete(responseList.size());
                        } else {//没数据
                            if (isRefreshing) {
                                isRefreshing = false;
                                recyclerView.refreshComplete(0);
                            }
                            if (isLoadingMore) {
                                isLoadingMore = false;
                                recyclerView.setNoMore(true);
                            }
                        }

                        updateAdapter();
                    } else {
                        isRefreshing = false;
                        isLoadingMore = false;
                        recyclerView.refreshComplete(0);
                    }
                    if (newsList.size() == 0) {
                        errorView.setErrorText(getResources().getString(R.string.no_info_detail));
                        errorView.setRetryEnabled(false);
                        showErrorView();//显示无内容图片
                    }
                }
            });
            //获取网络请求数据
            contentRequest.getParams().addParam("courseEduID", columnBean.getCourseEduId());
            contentRequest.getParams().addParam("disID", columnBean.getDisId());
            contentRequest.getParams().addParam("startIndex", "" + pageStart);
            contentRequest.getParams().addParam("endIndex", "" + pageEnd);
            contentRequest.execute();
        } else {//没网显示无网络图片
            if (newsList.size() == 0) {
                errorView.setErrorText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            recyclerView.refreshComplete(0);
        }
    }

    /**
     * The first call builds NewsAdapter, its click listener and the LRecyclerViewAdapter wrapper,
     * then attaches them. Later calls only re-set newsList and notify, so the view keeps a single
     * wrapper.
     */
    private void updateAdapter() {
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter();
            newsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView titleTv) {
                    // The position indexes newsList directly, so the adapter's rows must follow
                    // newsList's order.
                    if (newsList.size() > 0) {
                        NewsEntity infoBean = newsList.get(position);
                        openNewsDetail(infoBean, titleTv);
                    }
                }
            });
            newsAdapter.setData(newsList);
            wrapperAdapter = new LRecyclerViewAdapter(newsAdapter);

            recyclerView.setAdapter(wrapperAdapter);
        } else {
            newsAdapter.setData(newsList);
            newsAdapter.notifyDataChanged();
        }

    }
}
