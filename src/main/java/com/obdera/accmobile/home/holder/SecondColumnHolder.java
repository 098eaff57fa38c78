/*
 * Shows a five-column grid of up to nine recommended second-level categories for a first-level
 * column; tapping any position past them opens the full category editor. Data come from the
 * ColumnDataLoader cache keyed by the column id and "f", or from a server request whose results
 * are saved to that cache before the recommended subset is read back. allBeans holds every
 * category, recommendBeans the recommended ones, and displayBeans the first nine of those shown in
 * the grid. Opening the editor registers the holder on EventBus; an "updateSecond" event then
 * replaces both lists, refreshes the grid and unregisters. Loading and error views sit in the root
 * layout, and the error view's retry issues the request again.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.SecondDragGridCategoryActivity;
import com.obdera.accmobile.home.adapter.SecondColumnAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeListRequest;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <p>类描述：二级栏目</p>
 */
public class SecondColumnHolder<S> extends BaseItemHolder {
    private Context context;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;
    private LoadingHelper loadingHelper;
    private SecondColumnAdapter gridAdapter;
    /**
     * Created on the first request and reused afterwards, so its callback is built only once.
     */
    private HomeListRequest<S> secondColumnRequest;
    /**
     * Every category of the column, passed to the editor and saved to the cache.
     */
    private List<FirstLevelBean> allBeans = new ArrayList<>();
    /**
     * The subset shown in the grid, at most nine of recommendBeans. Click positions index into
     * this list.
     */
    private List<FirstLevelBean> displayBeans = new ArrayList<>();
    /**
     * Recommended categories, always read from the cache or delivered by the editor event.
     */
    private List<FirstLevelBean> recommendBeans = new ArrayList<>();
    private String errorTip;
    private ColumnBean column;

    public SecondColumnHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.second_column_rv);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.rl_root_layout);
        // The grid has five spans, so nine categories plus the more item fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
        recyclerView.setHasFixedSize(true);
        gridAdapter = new SecondColumnAdapter();
        gridAdapter.setMoreText("全部");
        recyclerView.setAdapter(gridAdapter);
        loadingHelper = new LoadingHelper(context);
        errorTip = context.getResources().getString(R.string.net_error_tip);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams loadingLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        // Loading and error views are added at the fixed hp_loading_heigh height alongside the
        // grid.
        rootLayout.addView(loadingHelper.getLoadingView().getView(), loadingLp);
        rootLayout.addView(loadingHelper.getErrorView().getView(), loadingLp);
        gridAdapter.setOnItemClickListener(new SecondColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions below displayBeans.size() are categories. Any later position is the
                // adapter's more item.
                if (position < displayBeans.size()) {
                    Intent intent = new Intent(context, HomeMainActivity.class);
                    intent.putExtra("secondLevelBean", (Serializable) displayBeans.get(position));
                    ZhugeTracker.trackEventWithProperty("点击-首页-辅导板块", "辅导名称", displayBeans.get(position).getName());
                    context.startActivity(intent);
                } else {
                    // Registration lasts until an "updateSecond" event arrives, at which point
                    // update unregisters.
                    EventBus.getDefault().register(SecondColumnHolder.this);
                    Intent intent = new Intent(context, SecondDragGridCategoryActivity.class);
                    intent.putExtra("secondLevelBeans", (Serializable) allBeans);
                    intent.putExtra("recomSecondLevelBeans", (Serializable) recommendBeans);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载缓存里面的数据显示
     */
    private void loadColumnData(ColumnBean column) {
        // Both lists come from the cache. If the cache has no recommended entries, the holder
        // falls through to a network request.
        allBeans.clear();
        allBeans.addAll(ColumnDataLoader.getAllBeans(column.getColumnId(), "f"));
        recommendBeans.clear();
        recommendBeans.addAll(ColumnDataLoader.getRecommendBeans(column.getColumnId(), "f"));
        if (recommendBeans.size() > 0) {
            refreshDisplay();
        } else {
            requestSecondColumn(column);
        }
    }

    /**
     * 请求二级栏目
     */
    private void requestSecondColumn(final ColumnBean column) {
        // When offline, the error view is shown without attempting a request.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
            if (secondColumnRequest == null) {
                secondColumnRequest = new HomeListRequest<>(ApiRequestType.GET_SECOND_COLUMN, new ResponseCallback<S>() {
                    @Override
                    public void onResponse(ApiResponse<S> response) {
                        // Loading and error views are hidden on every response, whether it
                        // succeeded or not.
                        loadingHelper.hideError();
                        loadingHelper.hideLoading();
                        if (response.isSuccess()) {
                            List<S> responseList = response.getResult();
                            if (responseList != null && responseList.size() > 0) {
                                allBeans.clear();
                                allBeans.addAll((List<FirstLevelBean>) responseList);
                                // The save uses the id of the column bound at response time, not
                                // the column argument.
                                ColumnDataLoader.saveColumns(SecondColumnHolder.this.column.getColumnId(), "f", allBeans);
                            }
                        }
                        // After a failed or empty response, allBeans may still hold earlier data.
                        // In that case the earlier data is shown rather than the error view.
                        if (allBeans.size() > 0) {
                            recommendBeans.clear();
                            // The recommended subset is read back from the cache after saving, not
                            // taken from the response.
                            recommendBeans.addAll(ColumnDataLoader.getRecommendBeans(SecondColumnHolder.this.column.getColumnId(), "f"));
                            refreshDisplay();
                        } else {
                            showRetry(SecondColumnHolder.this.column);
                        }
                    }
                });
            }
            // The request object is reused, so the id is added to its existing params on each
            // call.
            secondColumnRequest.getParams().addParam("firstColumnID", column.getColumnId());
            secondColumnRequest.execute();
        } else {
            showRetry(column);
        }
    }

    /** Shows the error view, whose retry requests the column's second level again. */
    private void showRetry(final ColumnBean column) {
        loadingHelper.showError(errorTip);
        // The retry listener is replaced on each call, so only the latest column is retried.
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                requestSecondColumn(column);
            }
        });
    }

    /**
     * The bundle keys "recomLevelbeans" and "allBeans" carry the edited lists.
     */
    @Subscriber(tag = "updateSecond")
    private void update(Bundle bundle) {
        recommendBeans.clear();
        recommendBeans.addAll((List<FirstLevelBean>) bundle.getSerializable("recomLevelbeans"));
        allBeans.clear();
        allBeans.addAll((List<FirstLevelBean>) bundle.getSerializable("allBeans"));
        // The check holds for any size, so the grid refreshes even when the recommended list is
        // now empty.
        if (recommendBeans.size() >= 0) {
            refreshDisplay();
        }
        // Unregistering right after handling means one editor visit yields one update.
        EventBus.getDefault().unregister(this);
    }

    private void refreshDisplay() {
        displayBeans.clear();
        // Caps the grid at nine: a list of 12 shows entries 0 to 8, while a list of 5 shows all 5.
        if (recommendBeans.size() > 9) {
            displayBeans.addAll(recommendBeans.subList(0, 9));
        } else {
            displayBeans.addAll(recommendBeans);
        }
        gridAdapter.setData(displayBeans);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindData(int position, ColumnBean columnBean) {
        column = columnBean;
        // Once the grid has data, a rebind only reapplies displayBeans, whichever column is now
        // bound.
        if (displayBeans.size() > 0) {
            gridAdapter.setData(displayBeans);
            gridAdapter.notifyDataSetChanged();
        } else {
            if (columnBean != null) {
                // The flag is cleared before loading, so one flag set causes one load. Online
                // binds go straight to the server; offline binds read the cache.
                if (columnBean.isNeedRefresh()) {
                    columnBean.setNeedRefresh(false);
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        requestSecondColumn(columnBean);
                    } else {
                        loadColumnData(columnBean);
                    }
                } else {
                    loadColumnData(columnBean);
                }
            }
        }
    }
}
