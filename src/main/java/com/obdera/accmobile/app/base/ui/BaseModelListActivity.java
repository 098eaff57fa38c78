/*
 * Base activity for paged lists fetched from the network into an LRecyclerView with
 * pull-to-refresh and load-more. initData builds the adapter and RecyclerView, shows the loading
 * view and calls requestListData, which sends the subclass request with startIndexKey set to
 * pageIndex. Pull-to-refresh and load-more set loadType to 2 or 1 before requesting again. The
 * shared callback checks the response and then replaces or appends the page, or shows statusView
 * in its empty or error state, whose retry repeats the current kind of load. With useTempData set,
 * the request is replaced by ten placeholder entities delivered after one second.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类
 */

public abstract class BaseModelListActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter> extends BaseModelTranslucentActivity {
    public static final String TAG = BaseModelListActivity.class.getSimpleName();
    protected A adapter;
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter wrapAdapter;
    /**
     * Kept so onDestroy can cancel a request that is still running; each load replaces it.
     */
    protected Request2 request;
    // template,决定调用接口还是使用mockData数据
    protected boolean useTempData = false;
    protected List<T> items = new ArrayList<>();
    //1:加载更多；2:初始刷新
    protected int loadType = 2;
    /**
     * A start offset rather than a page number: it begins at 1 and grows by 10 after each full
     * page, so successive loads send 1, 11, 21 and so on.
     */
    protected int pageIndex = 1;
    protected String startIndexKey = "startIndex";
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;

    /**
     * Static, so a change made by one subclass applies to every list page.
     */
    protected static String emptyHint = "暂无数据";
    protected static String networkError = "网络异常";

    protected ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onResponse(ApiResponse apiResponse) {
            // Runs first on every response, so the loading view and the header and footer states
            // are reset even when the result is empty or an error.
            prepareLoad();

            if (handleEmptyResponse(apiResponse)) {
                return;
            }

            handleResponse(apiResponse);
        }
    };

    private void handleResponse(ApiResponse apiResponse) {

        // Only the first result element is read; it must be a BaseListGsonBean or the cast throws
        // ClassCastException.
        E gsonBean = (E) apiResponse.getResult().get(0);
        // Code 1 means success; any other code, or a null bean, shows the error state, with the
        // server message when a bean exists.
        if (gsonBean != null && gsonBean.getCode() == 1) {
            List<T> list = gsonBean.getList();
            if (handleEmptyList(list)) return;

            handleList(list);
        } else {
            // 错误页面
            if (gsonBean != null) {
                statusView.setText(gsonBean.getMsg());
            }
            showEmptyOrError(true);
        }
    }

    private void handleList(List<T> list) {

        statusView.setVisible(false);

        // Fewer than 10 rows counts as the last page. Example: on refresh pageIndex is 1; a page
        // of 10 rows moves it to 11 and keeps load-more open, while a page of 7 marks no more and
        // leaves it at 1.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            pageIndex += 10;
            recyclerView.setNoMore(false);
        }

        // Load-more appends; the first load and refresh replace the whole list.
        if (loadType == 1) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
    }

    private boolean handleEmptyResponse(ApiResponse apiResponse) {
        // A missing or failed response shows the error state for both load types.
        if (apiResponse == null || !apiResponse.isSuccess()) {
            // 错误页面
            showEmptyOrError(true);
            return true;
        }

        if (apiResponse.getResult() == null || apiResponse.getResult().size() <= 0) {

            // 空页面
            if (loadType == 2) {
                statusView.setText(emptyHint);
                showEmptyOrError(false);
            }
            return true;
        }
        return false;
    }

    private boolean handleEmptyList(List<T> list) {
        if (list == null || list.size() <= 0) {
            // On refresh the old rows are cleared before the empty hint shows; on load-more only
            // the footer switches to no more.
            if (loadType == 2) {
                adapter.clearItems();
                statusView.setText(emptyHint);
                showEmptyOrError(false);

            } else {
                recyclerView.setNoMore(true);
            }

            return true;
        }
        return false;
    }


    private void prepareLoad() {
        loadingView.hide();
        // Passes 10, the same page size handleList checks against, to end the header or footer
        // loading state.
        recyclerView.refreshComplete(10);
        // Resets no-more so that handleList or handleEmptyList decides it afresh for this
        // response.
        recyclerView.setNoMore(false);
    }

    @Override
    protected void initData() {

        // The adapter and RecyclerView are set up before the request, since the callback uses
        // both.
        initRecyclerView();
        loadingView.show();

        requestListData();
    }

    private void requestListData() {

        if (useTempData) {
            loadMockData();
        } else {
            // With no network nothing is sent and the error state shows networkError instead.
            if (handleNoNetwork()) return;
            if (callback == null) {
                Logger.error(TAG, logPrefix + "getListNetData: getListCallBack null");
            } else {
                // Refresh restarts from offset 1; load-more keeps the offset advanced by the last
                // full page.
                if (loadType == 2) pageIndex = 1;
                // createRequest is called on every load, and a null result sends nothing.
                request = createRequest();
                if (request != null) {
                    request.setCallback(callback);
                    // The offset is sent as a string under startIndexKey, which subclasses may
                    // rename.
                    request.getParams().put(startIndexKey, pageIndex + "");
                    request.send();
                }
            }
        }

    }

    private boolean handleNoNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            loadingView.hide();
            // recyclerView stays null when initRecyclerView returned early, hence the check.
            if (recyclerView != null) {
                recyclerView.refreshComplete(10);
            }
            statusView.setText(networkError);
            showEmptyOrError(true);

            return true;
        }
        return false;
    }

    private void loadMockData() {
        final List<TempEntity> list = new ArrayList<>();
        TempEntity entity = new TempEntity();
        // One TempEntity instance is added ten times, so all rows share one object; the list is
        // then cast to List<T> unchecked, and the adapter receives TempEntity objects whatever T
        // is.
        for (int i = 0; i < 10; i++) {
            list.add(entity);
        }

        if (loadType == 2) {
            // Posted on the looper of the calling thread, here the main thread, after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.hide();

                    adapter.replaceItems((List<T>) list);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addItems((List<T>) list);

                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        }

    }

    protected abstract Request2 createRequest();

    protected abstract A createAdapter();

    protected void initRecyclerView() {

        if (items != null) {
            adapter = createAdapter();
            if (adapter == null) {
                Logger.error(TAG, logPrefix + "initRecyclerView: adapter 未初始化");
                return;
            }

            wrapAdapter = new LRecyclerViewAdapter(adapter);
            // Subclasses may override findRecyclerView; by default it looks up R.id.lrv_temp.
            findRecyclerView();

            if (null == recyclerView) {
                Logger.error(TAG, logPrefix + " mRecyclerView null");
                return;
            }
            recyclerView.setAdapter(wrapAdapter);

            recyclerView.setLoadMoreEnabled(loadMoreEnabled);// 加载更多
            recyclerView.setPullRefreshEnabled(pullRefreshEnabled);// 下拉刷新

            // The layout manager and the style hooks run after setAdapter, and each can be
            // overridden.
            initLayoutManager();

            setRefreshStyle();
            setLoadingText();
            setRefreshColors();


            setListeners();

        } else {
            Logger.error(TAG, logPrefix + "adapter 数据源null");
        }
    }


    protected void findRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_temp);
    }

    protected void setRefreshStyle() {
        recyclerView.setRefreshProgressStyle(2);
    }

    protected void setRefreshColors() {
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    protected void setLoadingText() {
        // Footer texts for the loading, all-loaded and network-error states, in that order.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    protected void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected void setListeners() {
        if (recyclerView == null) {
            Logger.error(TAG, logPrefix + "mRecyclerView null");
            return;
        }
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadType 2 makes requestListData reset pageIndex to 1 and makes the result
                // replace the list.
                loadType = 2;
                requestListData();

            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadType 1 keeps pageIndex and makes the result append to the list.
                loadType = 1;
                requestListData();
            }
        });
    }

    /**
     * 显示列表为空或者加载出错界面
     */
    protected void showEmptyOrError(boolean isError) {
        statusView.setVisible(true);
        statusView.setErrorState(isError);
        // A new retry listener is set each time; retry calls requestListData with the current
        // loadType, so a failed load-more retries load-more.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestListData();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request still running is cancelled, and the field is cleared afterwards.
        if (request != null && request.isRunning()) {
            request.cancel();
            request = null;
        }
    }

    @Override
    protected void setContentLayout() {
        // Subclasses that override this must still provide the view that findRecyclerView looks
        // up.
        setContentView(R.layout.app_common_activity_layout);
    }
}
