/*
 * Shows a two-column, paginated grid of videos for the column passed in the "columnBean" extra,
 * and opens a tapped video in MediaPlayerActivity. loadData shows the loading view and fetches the
 * first page. Pull-to-refresh and load-more set isRefresh, pageStart and pageEnd, then call
 * loadVideoData, whose callback merges the page into videoList and hands it to showVideoList.
 * videoList is one list shared by the callback, the adapter and the click handler, and the page
 * fields must be set before each request because the request reads them when it is sent.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.HomeHotVideoAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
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
 * 热点视频
 **/
public class HotVideoActivity extends BaseModelActivity {
    private LRecyclerView recyclerView;
    private HomeHotVideoAdapter hotVideoAdapter;
    /**
     * Wraps hotVideoAdapter so LRecyclerView can add its refresh header and load-more footer;
     * stays null until the first successful page.
     */
    private LRecyclerViewAdapter wrapAdapter = null;
    private ColumnBean columnBean;
    /**
     * pageStart and pageEnd form a 1-based inclusive item range, sent as pageNumStart and
     * pageNumEnd; the first page is 1 to 10.
     */
    private int pageStart = 1;
    private int pageEnd = 10;
    /**
     * A returned page shorter than this marks the list as having no more items.
     */
    private int pageSize = 10;
    private List<NewsEntity> videoList = new ArrayList<>();
    private HomeRequest requestTask;
    /**
     * True only for a pull-to-refresh request, so its result replaces videoList instead of being
     * appended.
     */
    private boolean isRefresh;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_hp_hotvideo);
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) this.findViewById(R.id.list);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Resets the range to the first page, 1 to pageSize.
                pageStart = 1;
                pageEnd = pageSize;
                loadVideoData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Each load-more asks for the pageSize items after those already listed, so 1–10
                // becomes 11–20, then 21–30.
                pageStart = videoList.size() + 1;
                pageEnd = videoList.size() + pageSize;
                loadVideoData();
            }
        });
        baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // Retry reruns the request with whatever range was last set, without showing the loading
        // view again.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadVideoData();
            }
        });
    }

    @Override
    protected void initData() {
        // May be null when the extra is absent; the title then keeps its default text.
        columnBean = (ColumnBean) getIntent().getSerializableExtra("columnBean");
        if (columnBean != null) {
            baseTitleBar.getTitleView().setText(columnBean.getColumnName());
        }
    }

    @Override
    protected void loadData() {
        showLoadingView();
        loadVideoData();
    }

    private void loadVideoData() {
        ApiRequestType type = ApiRequestType.GET_SPEC_MESSAGE;
        // When offline this ends the refresh animation and shows the no-network error, even if
        // items are already listed.
        if (NetworkUtil.isNetConnected(this)) {
            // The request and its callback are built once and reused; later calls only set the
            // params again and execute.
            if (requestTask == null) {
                requestTask = new HomeRequest(type, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        hideLoadingView();
                        // Stops the refresh or load-more indicator before the page is merged, so
                        // it reports the count as it stood before this page.
                        recyclerView.refreshComplete(videoList.size());
                        if (response.isSuccess() && response.getResult() != null) {
                            List<NewsEntity> list = (List<NewsEntity>) response.getResult();
                            // For example, a page of 7 items when pageSize is 10 tells the footer
                            // there is nothing more to load.
                            if (list != null && list.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            }
                            // An empty page leaves videoList untouched, so a refresh that returns
                            // nothing keeps the old items.
                            if (list != null && list.size() > 0) {
                                if (isRefresh) {
                                    videoList.clear();
                                }
                                videoList.addAll(list);
                            }
                            showVideoList();
                        } else {
                            // A failed load shows the error view only when nothing is listed yet;
                            // otherwise the current items stay visible.
                            if (videoList == null || videoList.size() == 0) {
                                errorView.setErrorText(getResources().getString(R.string.error_data));
                                showErrorView();
                            }
                        }
                    }
                });
            }
            requestTask.getParams().addParam("pageNumEnd", pageEnd + "");
            requestTask.getParams().addParam("pageNumStart", pageStart + "");
            // disID is read from columnBean, so the extra must be present before any request is
            // sent.
            requestTask.getParams().addParam("disID", columnBean.getDisID());
            requestTask.execute();
        } else {
            recyclerView.refreshComplete(videoList.size());
            errorView.setErrorText(getResources().getString(R.string.no_net));
            showErrorView();
        }
    }

    private void showVideoList() {
        // The first call builds the adapter, its click handler and the wrapper; later calls only
        // hand over videoList and redraw.
        if (hotVideoAdapter == null) {
            hotVideoAdapter = new HomeHotVideoAdapter();
            hotVideoAdapter.setOnItemClickListener(new HomeHotVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (videoList.size() > 0) {
                        // position indexes videoList directly, so it must match the order the
                        // adapter was given.
                        NewsEntity newsBean = videoList.get(position);
                        Intent intent = new Intent(HotVideoActivity.this, MediaPlayerActivity.class);
                        intent.putExtra("title", newsBean.getTitle());
                        intent.putExtra("url", newsBean.getUrl());
                        intent.putExtra("webUrl", newsBean.getWebUrl());
                        // Opens the player in fullscreen mode with the item's URLs and share
                        // fields.
                        intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                        intent.putExtra("disID", newsBean.getDisID());
                        intent.putExtra("shareID", newsBean.getNewsID());
                        intent.putExtra("sharePic", newsBean.getSharePic());
                        startActivity(intent);
                    }
                }
            });
            hotVideoAdapter.setItems(videoList);
            wrapAdapter = new LRecyclerViewAdapter(hotVideoAdapter);
            recyclerView.setAdapter(wrapAdapter);
        } else {
            hotVideoAdapter.setItems(videoList);
            hotVideoAdapter.notifyDataSetChanged();
        }
    }
}
