/*
 * Base for fragment-hosting list pages that runs the same network paging flow as the list
 * activity: offset-based requests, a shared callback that replaces or appends pages, and
 * statusView for empty and error states. requestListData is protected and is the only entry point,
 * so subclasses choose loadType and call it themselves. Mock loads go through one Handler field
 * that onDestroy clears, and onDestroy also cancels a running request.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类
 */

public abstract class BaseModelListFragmentActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter> extends BaseModelTranslucentFragmentActivity {
    /**
     * This class repeats the loading logic of BaseModelListActivity but never sets adapter or
     * recyclerView itself. Subclasses must assign both before any response arrives, because the
     * callback uses them, and start each load (first, refresh or more) with requestListData.
     */
    public static final String TAG = BaseModelListFragmentActivity.class.getSimpleName();
    protected A adapter;
    protected LRecyclerView recyclerView;
    protected Request2 request;
    /**
     * One Handler for every mock load, so onDestroy can drop any pending one with
     * removeCallbacksAndMessages(null).
     */
    private final Handler mockHandler = new Handler();
    // template,决定调用接口还是使用mockData数据
    protected boolean useTempData = false;
    protected List<T> items = new ArrayList<>();
    //1:加载更多；2:初始刷新
    protected int loadType = 2;
    /**
     * Start offset: 1 on refresh, then 11, 21 and so on after each full page of 10.
     */
    protected int pageIndex = 1;
    protected String startIndexKey = "startIndex";
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;

    protected static String emptyHint = "暂无数据";
    protected static String networkError = "网络异常";

    protected ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onResponse(ApiResponse apiResponse) {
            // Resets the loading view and the header and footer before any branch, so every
            // response ends the loading state.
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

        // Example: pageIndex 1 and a page of 10 rows gives 11 with load-more still open; a page of
        // 4 marks no more and keeps pageIndex.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            pageIndex += 10;
            recyclerView.setNoMore(false);
        }

        if (loadType == 1) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
    }

    private boolean handleEmptyResponse(ApiResponse apiResponse) {
        if (apiResponse == null || !apiResponse.isSuccess()) {
            // 错误页面
            showEmptyOrError(true);
            return true;
        }

        // An empty result shows the empty hint on refresh; on load-more it closes the footer with
        // no more.
        if (apiResponse.getResult() == null || apiResponse.getResult().size() <= 0) {

            // 空页面
            if (loadType == 2) {
                statusView.setText(emptyHint);
                showEmptyOrError(false);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private boolean handleEmptyList(List<T> list) {
        if (list == null || list.size() <= 0) {
            // On refresh the old rows are cleared before the empty hint shows; on load-more only
            // the footer changes.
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
        // Passes 10, the page size handleList checks against.
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * Set loadType to 1 or 2 before calling; statusView retry also comes back here with the
     * current value.
     */
    protected void requestListData() {

        if (useTempData) {
            loadMockData();
        } else {
            if (handleNoNetwork()) return;
            if (callback == null) {
                Logger.error(TAG, logPrefix + "getListNetData: getListCallBack null");
            } else {
                // Refresh restarts at offset 1; load-more keeps the offset advanced by the last
                // full page.
                if (loadType == 2) pageIndex = 1;
                request = createRequest();
                if (request != null) {
                    request.setCallback(callback);
                    request.getParams().put(startIndexKey, pageIndex + "");
                    request.send();
                }
            }
        }

    }

    protected abstract Request2 createRequest();

    private boolean handleNoNetwork() {
        // With no network the request is skipped and the error state shows networkError.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            loadingView.hide();
            statusView.setText(networkError);
            showEmptyOrError(true);

            return true;
        }
        return false;
    }

    private void loadMockData() {
        final List<TempEntity> list = new ArrayList<>();
        TempEntity entity = new TempEntity();
        // One TempEntity instance is added ten times and then cast unchecked to List<T>.
        for (int i = 0; i < 10; i++) {
            list.add(entity);
        }

        if (loadType == 2) {
            mockHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.hide();

                    adapter.replaceItems((List<T>) list);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        } else {
            mockHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addItems((List<T>) list);

                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        }

    }

    /**
     * 显示列表为空或者加载出错界面
     */
    protected void showEmptyOrError(boolean isError) {
        statusView.setVisible(true);
        statusView.setErrorState(isError);
        // Retry repeats requestListData with the current loadType, so a failed load-more retries
        // load-more.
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
        // Drops pending mock runnables so none of them reach the adapter or views after destroy.
        mockHandler.removeCallbacksAndMessages(null);
        if (request != null && request.isRunning()) {
            request.cancel();
            request = null;
        }
    }
}
