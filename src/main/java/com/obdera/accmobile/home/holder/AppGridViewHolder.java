/*
 * Shows a horizontal row of home-page app entries for one column and sends taps on them to
 * different screens. bindData uses data already stored on the ColumnBean when there is some.
 * Otherwise it fetches the list from the server, or reads the cached copy when offline or when the
 * fetch yields nothing. Whichever source succeeds writes the list back into the column, fills the
 * adapter and installs a tap listener for that same list. A response that arrives after the holder
 * was bound to another column is dropped.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.HomeAppAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.home.widget.SpaceItemDecoration;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 类：app
 */

public class AppGridViewHolder extends BaseItemHolder {
    private Context context;
    private HomeAppAdapter adapter;
    private RecyclerView recyclerView;
    private FrameLayout loadingRoot;
    /**
     * Column most recently bound: the loaders read its disId and write fetched lists into it, and
     * callbacks compare against it to detect rebinding.
     */
    private ColumnBean currentItem;
    private LoadingHelper loadingHelper;
    /**
     * Message passed to the error view. Only bindData sets it, to the network error text when
     * offline, and nothing clears it, so later empty states in this holder reuse that text.
     */
    private String emptyMessage;

    public AppGridViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 1, 1, ContextCompat.getColor(context, R.color.text_line_color)));
        adapter = new HomeAppAdapter();
        recyclerView.setAdapter(adapter);

        loadingRoot = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new LoadingHelper(context);
        //填加加载view和error的view
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Both views get full width and the fixed loading height; the error view is added later,
        // so the FrameLayout draws it above the loading view.
        loadingRoot.addView(loadingHelper.getLoadingView().getView(), params);
        loadingRoot.addView(loadingHelper.getErrorView().getView(), params);
    }


    /**
     * Replaces the adapter's click listener with one bound to this exact list, so positions index
     * the list the adapter was given; it must be called again whenever the items change.
     */
    private void setAppClicks(final List<NewsEntity> apps) {
        adapter.setOnItemClickListener(new HomeAppAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (apps == null || apps.size() <= position || apps.get(position) == null) {
                    return;
                }
                NewsEntity app = apps.get(position);
                //添加点击统计
                ZhugeTracker.trackEventWithProperty("点击-首页-应用", "应用名称", app.getTitle());
                // Dispatches on the entry's type string; a null type or any unmatched value falls
                // to the final branch, which opens the entry's URL in the H5 page.
                if (app.getType() != null && app.getType().equals("selCourse")) {
                    // A preference flag picks between the choose-class web screen and the
                    // free-course screen, which receives the entry title.
                    if (AppPreferences.isChooseClassEnabled()) {
                        ChooseClassWebActivity.start(context, "0", "", "", "");
                    } else {
                        Intent intent = new Intent(context, CourseFreeMainActivity.class);
                        intent.putExtra("title", app.getTitle());
                        context.startActivity(intent);
                    }
                } else if (app.getType() != null && app.getType().equals("goldShop")) {
                    //金币商城
                    Intent intent = new Intent(context, StoreActivity.class);
                    context.startActivity(intent);
                } else if (app.getType() != null && app.getType().equals("weixinType")) {
                    // This page opens only for a logged-in user; otherwise the tap starts the
                    // login flow and nothing else.
                    if (!AppState.isLogin()) {
                        LoginHelper.startLogin(context);
                    } else {
                        Intent intent = new Intent(context, WebViewPostActivity.class);
                        intent.putExtra("type", "first_page");
                        intent.putExtra("title", app.getTitle());
                        context.startActivity(intent);
                    }
                } else if (app.getType() != null && app.getType().equals("jixujiaoyu")) {
                    //继续教育
                    Intent intent = new Intent(context, ContinueEduHomeActivity.class);
                    // overridePendingTransition is called right after startActivity so the slide
                    // animation applies to this transition; the cast needs the holder's context to
                    // be an Activity, else it throws ClassCastException.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                } else if (app.getType() != null && app.getType().equals("bookshop")) {
                    //书城
                    Intent intent = new Intent(context, BookCityActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                } else {
                    PubH5DetailAcitivty.openPage(context, app.getUrl(), app.getTitle(), true);
                }
            }
        });
    }


    /**
     * 网络请求应用列表
     */
    private void loadRemoteApps() {
        RequestParams requestParams = ApiRequestType.GET_SPEC_MESSAGE;
        // Captures the column at request time so the callback can tell whether the holder was
        // rebound while the request was in flight.
        final ColumnBean requestedItem = currentItem;
        HomeRequest request = new HomeRequest<>(requestParams, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Loading is hidden before the staleness check, so even a discarded response
                // clears the spinner.
                loadingHelper.hideLoading();
                // Reference comparison: a different ColumnBean means this holder now shows another
                // column, and writing this result would put one column's data into another row.
                if (requestedItem != currentItem) {
                    return;
                }
                if (response.isSuccess()) {
                    List<NewsEntity> apps = response.getData();
                    if (apps != null && apps.size() > 0) {
                        currentItem.setData(apps);
                        adapter.setItems(apps);
                        adapter.notifyDataSetChanged();
                        setAppClicks(apps);
                        loadingHelper.hideError();

                        // For more than five items, steps down from Integer.MAX_VALUE / 2 by 0, 1,
                        // 2 and so on, looking for a multiple of the list size, and scrolls there.
                        // With six items: 1073741823 % 6 is 3, minus 1 gives 1073741822 (remainder
                        // 2), minus 2 gives 1073741820, a multiple. That value goes to
                        // scrollToPosition on this pass and on each remaining one.
                        if (apps.size() > 5) {
                            int mmm = Integer.MAX_VALUE / 2;
                            for (int i = 0; i <= apps.size(); i++) {
                                if (mmm % apps.size() != 0) {
                                    mmm = mmm - i;
                                } else {
                                    recyclerView.scrollToPosition(mmm);
                                }
                            }
                        }
                    } else {
                        // A successful but empty response is handled like a failure and falls back
                        // to the cache.
                        loadLocalApps();
                    }
                } else {
                    loadLocalApps();
                }
            }
        });
        // Parameters are added after the request object is built but before execute sends it;
        // disID ties the query to the bound column.
        requestParams.addParam("pageNumEnd", "10");
        requestParams.addParam("pageNumStart", "0");
        requestParams.addParam("disID", currentItem.getDisId());
        request.execute();
    }

    /**
     * 获取本地应用列表
     */
    private void loadLocalApps() {
        // Parses the cached payload stored under the same disId that the remote request sends.
        List<NewsEntity> apps = new HomeItemStore<NewsEntity>().parse(CourseDataHelper.getCacheData(currentItem.getDisId()));
        if (apps == null || apps.size() == 0) {
            //显示无数据页面
            loadingHelper.showError(emptyMessage);
            // Tapping the error view retries the network request, which comes back here if it
            // still yields nothing.
            loadingHelper.setOnErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadRemoteApps();
                }
            });
        } else {
            loadingHelper.hideError();
            currentItem.setData(apps);
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
            setAppClicks(apps);

            if (apps.size() > 5) {
                int mmm = Integer.MAX_VALUE / 2;
                for (int i = 0; i <= apps.size(); i++) {
                    if (mmm % apps.size() != 0) {
                        mmm = mmm - i;
                    } else {
                        recyclerView.scrollToPosition(mmm);
                    }
                }

            }
        }
    }

    /**
     * @param columnBean 填入数据
     */
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        currentItem = columnBean;
        // Unchecked cast: the column's data is assumed to hold NewsEntity items when this holder
        // is used.
        List<NewsEntity> apps = (List<NewsEntity>) columnBean.getData();
        // Reuses a list stored on the column by an earlier load, so binding the same column again
        // makes no request and runs no scroll search.
        if (apps != null && apps.size() > 0) {
            loadingHelper.hideError();
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
            setAppClicks(apps);
        } else {

            // Offline goes straight to the cache with the network error text; online tries the
            // server first, which itself falls back to the cache.
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadRemoteApps();
            } else {
                //添加无网络的提示
                emptyMessage = context.getResources().getString(R.string.net_error_tip);
                loadLocalApps();
            }

        }
    }
}
