/*
 * Shows a home-page column of live classes as a horizontal list whose items open a class detail
 * screen, and whose more link opens the main screen with target 1. bindData shows the column's
 * stored list if it has one, requests the index window 0 to 5 when online, or reads the local
 * cache when offline. Network replies pass a stale check and then the shared loadCallback, which
 * falls back to the cache on failure or empty data. An empty cache ends in an error view whose
 * retry calls the network again. A SpeedScroller is attached at most once per holder, its mode
 * chosen by the size of the first list shown through loadCallback or the cache.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.adapter.LiveClassAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.net.request.CourseListRequest;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.parser.LiveClassParser;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.home.widget.SpeedRecyclerView.SpeedScroller;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 直播课堂的holder
 * 
 */
public class LiveClassHolder extends BaseItemHolder {

    /**
     * Column currently bound; request callbacks compare against it to drop replies meant for an
     * earlier bind.
     */
    private ColumnBean columnBean;
    private RecyclerView recyclerView;
    private TextView moreView;
    private TextView titleView;
    private LiveClassAdapter adapter;
    private LoadingHelper loadingHelper;
    private FrameLayout rootLayout;
    /**
     * Last list shown or read; the cache path overwrites it even when it finds nothing.
     */
    private List<WebCastBean> classList;
    /**
     * Text for the error view; bindData's offline branch sets it.
     */
    private String errorTip;
    /**
     * Created and attached at most once per holder; later binds keep the mode chosen the first
     * time.
     */
    private SpeedScroller speedScroller;
    private Context context;

    /**
     * Sets up the views and the more link once; the loading and error views go into rootLayout
     * here and are only toggled afterwards.
     */
    @SuppressWarnings("unchecked")
    public LiveClassHolder(View itemView) {

        super(itemView);
        this.context = itemView.getContext();
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        this.moreView = (TextView) itemView.findViewById(R.id.tv_more);

        // 直播课堂的列表
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new LiveClassAdapter();
        recyclerView.setAdapter(adapter);
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhugeTracker.trackEventWithProperty("点击-首页-直播课堂", "更多", "nil");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("target", 1);
                context.startActivity(intent);
            }
        });
        this.rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        this.loadingHelper = new LoadingHelper(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        rootLayout.addView(loadingHelper.getLoadingLayout().getView(), params);
        rootLayout.addView(loadingHelper.getErrorLayout().getView(), params);
        // Loading is shown only if the network is up at creation; an offline bind goes straight to
        // the cache.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    /** 设置课堂点击跳转 */
    private void setupItemClicks(final List<WebCastBean> classes) {
        adapter.setOnItemClickListener(new LiveClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a position outside the captured list, e.g. position 5 when there are
                // five classes, and null entries.
                if (classes != null && classes.size() > position && classes.get(position) != null) {
                    WebCastBean webCast = classes.get(position);
                    // Logs the class title and teacher name before opening the detail screen with
                    // the whole class object as an extra.
                    ZhugeTracker.trackEventWithTwoProperty("点击-首页-直播课堂", "直播内标题", webCast.getTitle(), "直播教师", webCast.getTeacherName());
                    Intent intent = new Intent(context, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", webCast);
                    context.startActivity(intent);
                }

            }
        });
    }

    /** 加载课堂列表 */
    private void loadLiveList() {
        // The params object comes from HomeApi and gets this call's filters: an empty course id,
        // index range 0 to 5, type 1 and the column's disID.
        RequestParams requestParams = HomeApi.GET_LIVECLASSLIST;
        requestParams.addParam("courseEduID", "");
        requestParams.addParam("startIndex", "0");
        requestParams.addParam("endIndex", "5");
        requestParams.addParam("type", "1");
        requestParams.addParam("disID", columnBean.getDisID());
        // The column is captured so a reply that arrives after the holder was rebound is dropped
        // instead of reaching loadCallback.
        final ColumnBean requestedBean = columnBean;
        CourseListRequest<WebCastBean> request = new CourseListRequest<>(
                requestParams, new ResponseCallback<WebCastBean>() {
                    @Override
                    public void onResponse(ApiResponse<WebCastBean> response) {
                        if (requestedBean == columnBean) {
                            loadCallback.onResponse(response);
                        }
                    }
                });
        request.execute();
    }

    /**
     * Handles replies for the current column: a non-empty list is stored in the column, shown and
     * wired for clicks, while an empty list or a failed or null reply falls back to the cache.
     */
    private ResponseCallback<WebCastBean> loadCallback = new ResponseCallback<WebCastBean>() {
        @Override
        public void onResponse(ApiResponse<WebCastBean> response) {
            if (response != null && response.isSuccess()) {
                classList = response.getList();
                if (classList != null && classList.size() > 0) {
                    loadingHelper.hideError();
                    // Storing the list in the column lets later binds of the same column skip the
                    // request.
                    columnBean.setData(classList);
                    adapter.setItems(classList);
                    // 设置滚动速度
                    if (speedScroller == null) {
                        // Mode follows the list size at the first load, e.g. five classes pick
                        // mode 1 and three pick mode 0; because the scroller is kept, a later
                        // column's size does not change it.
                        if (classList.size() > 3) {
                            speedScroller = new SpeedScroller();
                            speedScroller.setMode(1);
                            speedScroller.attach(recyclerView);
                        } else {
                            speedScroller = new SpeedScroller();
                            speedScroller.setMode(0);
                            speedScroller.attach(recyclerView);
                        }
                    }
                    adapter.refresh();
                    // 设置点击跳转监听
                    setupItemClicks(classList);
                    // Loading is hidden last, once the list and its clicks are in place.
                    loadingHelper.hideLoading();
                } else {
                    // 接口没有数据，尝试从本地取数据
                    loadLocalData();
                }

            } else {
                // A failed reply hides loading before the cache fallback; the empty-list branch
                // above leaves loading for loadLocalData to deal with.
                loadingHelper.hideLoading();
                loadLocalData();
            }
        }
    };

    /**
     * Reads the column's cache by disID. An empty result shows errorTip with a retry that goes
     * back to the network; otherwise the cached list is shown as a network reply would be, but it
     * is not written into the column.
     */
    private void loadLocalData() {
        classList = LiveClassParser.parseLiveClasses(
                CourseDataHelper.getCacheData(columnBean.getDisID()));
        if (classList == null || classList.size() == 0) {
            loadingHelper.showErrorTip(errorTip);
            loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The retry goes through loadLiveList, so its reply is again checked against
                    // the current column.
                    loadLiveList();
                }
            });
        } else {
            loadingHelper.hideLoading();
            loadingHelper.hideError();
            // 设置滚动速度
            if (speedScroller == null) {
                // Same size rule as loadCallback, so whichever path shows a list first fixes the
                // scroller mode.
                if (classList.size() > 3) {
                    speedScroller = new SpeedScroller();
                    speedScroller.setMode(1);
                    speedScroller.attach(recyclerView);
                } else {
                    speedScroller = new SpeedScroller();
                    speedScroller.setMode(0);
                    speedScroller.attach(recyclerView);
                }
            }
            adapter.setItems(classList);
            adapter.refresh();
            setupItemClicks(classList);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        this.columnBean = columnBean;
        titleView.setText("" + columnBean.getName());
        // 直播课堂的列表
        classList = (List<WebCastBean>) columnBean.getData();
        if (classList != null && classList.size() > 0) {
            // Data stored by an earlier load is reused, so revisiting a column needs no request
            // and leaves the scroller as it is.
            loadingHelper.hideLoading();
            adapter.setItems(classList);
            adapter.refresh();
            setupItemClicks(classList);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadLiveList();
        } else {
            // 无网络的情况
            this.errorTip = context.getResources().getString(
                    R.string.net_error_tip);
            // An offline bind reads only the cache; its retry button is the way back to the
            // network.
            loadLocalData();
        }
    }
}
