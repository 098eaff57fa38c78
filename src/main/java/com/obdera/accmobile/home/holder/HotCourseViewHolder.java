/*
 * Shows a horizontal strip of hot course entries for one column; tapping an entry opens the media
 * player. Loading goes in this order: data already on the column, then a server request when
 * online, then the disId cache, then an error view whose retry repeats the request. showList is
 * the single place that makes the list visible, stores it on the column, fills the adapter and
 * installs a click handler for that list. A response that arrives after the holder was rebound to
 * another column is ignored.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.adapter.HomeHotLiveAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 类：最新热点课程
 */

public class HotCourseViewHolder extends BaseItemHolder {
    private Context context;
    private HomeHotLiveAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingHelper loadingHelper;
    private ColumnBean currentItem;
    private FrameLayout rootLayout;
    /**
     * Error text for the empty view; only an offline bind sets it, to the network error string,
     * and it is never cleared afterwards.
     */
    private String emptyMessage;

    public HotCourseViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeHotLiveAdapter();
        recyclerView.setAdapter(adapter);

        //加载视图的根布局
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);


        loadingHelper = new LoadingHelper(context);

        //填加加载view和error的view
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingHelper.getLoadingView().getView(), params);
        rootLayout.addView(loadingHelper.getErrorView().getView(), params);
        // The spinner appears at once only when online; offline binds never make a request.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    /**
     * 显示错误信息
     */
    private void showError() {
        // The list is hidden with GONE so the error view takes its place; showList restores it.
        recyclerView.setVisibility(View.GONE);

        loadingHelper.showError(emptyMessage);
        loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadRemoteCourses();
            }
        });
    }

    /**
     * 显示列表
     * @param courses
     */
    private void showList(List<NewsEntity> courses){
     
        recyclerView.setVisibility(View.VISIBLE);
        
        loadingHelper.hideError();

        loadingHelper.hideLoading();
        // Saving the list back into the column means the next bindData for that column goes
        // straight to showList.
        currentItem.setData(courses);
        adapter.setItems(courses);
        adapter.notifyDataSetChanged();
        setCourseClicks(courses);
    }


    /**
     * 设置最新课程item点击方法
     *
     * @param courses
     */
    private void setCourseClicks(final List<NewsEntity> courses) {
        adapter.setOnItemClickListener(new HomeHotLiveAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Positions past the captured list and null entries are skipped.
                if (courses == null || courses.size() <= position || courses.get(position) == null) {
                    return;
                }
                NewsEntity course = courses.get(position);
                //添加点击统计
                ZhugeTracker.trackEventWithProperty("点击-首页-最新热门课程","课程名称",course.getTitle());

                // Along with the stream URL, the player gets the entry's web URL and opens in
                // full-screen mode.
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("title", course.getTitle());
                intent.putExtra("url", course.getUrl());
                intent.putExtra("webUrl", course.getWebUrl());
                intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                context.startActivity(intent);
            }
        });
    }


    /**
     * 网络加载最新热门课程列表
     */
    private void loadRemoteCourses() {
        RequestParams requestParams = ApiRequestType.GET_SPEC_MESSAGE;
        final ColumnBean requestedItem = currentItem;
        HomeRequest request = new HomeRequest<>(requestParams, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Dropped, before any view is touched, when the holder was rebound to a different
                // ColumnBean during the request.
                if (requestedItem != currentItem) {
                    return;
                }
                loadingHelper.hideLoading();
                // The error view is hidden up front; if the cache later turns out empty, showError
                // shows it again.
                loadingHelper.hideError();

                if (response.isSuccess()) {
                    List<NewsEntity> courses = response.getData();
                    if (courses != null && courses.size() > 0) {
                        showList(courses);
                    } else {
                        loadLocalCourses();
                    }
                } else {
                    //加载不到数据展示本地数据
                    loadLocalCourses();
                }
            }
        });
        // Page range 0 to 1 for the column's disID; these are added after the request is built but
        // before execute sends it.
        requestParams.addParam("pageNumEnd", "1");
        requestParams.addParam("pageNumStart", "0");
        requestParams.addParam("disID", currentItem.getDisId());
        request.execute();
    }

    /**
     * 加载本地课程列表，各种无网或者是出错情况直接加载本地最新课程列表
     */
    private void loadLocalCourses() {
        // Reads the cached payload under the same disId the request used; null and empty both lead
        // to the error view.
        List<NewsEntity> courses = new HomeItemStore<NewsEntity>().parse(CourseDataHelper.getCacheData(currentItem.getDisId()));
        if (courses == null || courses.size() == 0) {
            //展示空页面
            showError();
        } else {
           showList(courses);
        }
    }

    /**
     * @param columnBean 填入数据
     */
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        currentItem = columnBean;

        // Unchecked cast: the column's data is assumed to be a NewsEntity list.
        List<NewsEntity> latestCourses = (List<NewsEntity>) columnBean.getData();
        if (latestCourses != null && latestCourses.size() > 0) {
            showList(latestCourses);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadRemoteCourses();
            } else {
                //添加无网络的提示
                emptyMessage = context.getResources().getString(R.string.net_error_tip);
                loadLocalCourses();
            }
        }
    }
}
