/*
 * Shows a vertical list of free videos for one column, with a title header and a "more" button
 * that opens the full free-video screen. bindData reuses videos stored on the column. If there are
 * none, it requests them from the server when online or reads the cache when offline, and an empty
 * or failed server reply also falls back to the cache. The videos field carries the list from
 * these loaders to showList, which displays it, stores it on the column and rebinds the tap
 * handler. When the cache is empty too, showEmpty hides the list and shows a retry view.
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
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.home.adapter.HomeFreeCourseAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 类：免费公开课
 */

public class FreeVideoViewHolder extends BaseItemHolder {
    private Context context;
    private TextView moreButton;
    private LoadingHelper loadingHelper;
    private FrameLayout rootLayout;
    private ColumnBean currentItem;
    private HomeFreeCourseAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * Holds the FREE_VIDEO_LIST request parameters; loadRemoteVideos reassigns and refills it on
     * each call.
     */
    private RequestParams apiType;
    private String emptyMessage;
    /**
     * List in transit: whichever loader ran last assigns it and showList reads it, so it must be
     * set before showList is called.
     */
    private List<CourseWare> videos;

    public FreeVideoViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        moreButton = (TextView) itemView.findViewById(R.id.tv_more);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 1, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeFreeCourseAdapter();
        recyclerView.setAdapter(adapter);


        moreButton.setOnClickListener(new View.OnClickListener() {
            //免费公开课跳转
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                //添加点击统计
                ZhugeTracker.trackEventWithProperty("点击-首页-免费视频","更多","");

                Intent intent = new Intent(context, FreeVideoActivity.class);
                context.startActivity(intent);
            }
        });

        //加载视图的根布局
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);


        loadingHelper = new LoadingHelper(context);

        //填加加载view和error的view
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingHelper.getLoadingView().getView(), params);
        rootLayout.addView(loadingHelper.getErrorView().getView(), params);
        // The loading view is shown up front only when online, since offline binds go straight to
        // the cache.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    /**
     * 显示免费视频列表
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
       
        loadingHelper.hideError();

        loadingHelper.hideLoading();
        // Storing the list on the column lets a later bindData for the same column show it without
        // loading.
        currentItem.setData(videos);
        adapter.setCourses(videos);
        adapter.notifyDataSetChanged();
        setVideoClicks(videos);

    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);

        loadingHelper.showError(emptyMessage);
        // Retry goes back to the network request; the list hidden with GONE is made visible again
        // by showList on success.
        loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadRemoteVideos();
            }
        });
    }

    /**
     * 设置视频列表点击事件
     *
     * @param videos
     */
    private void setVideoClicks(final List<CourseWare> videos) {
        adapter.setOnItemClickListener(new HomeFreeCourseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Out-of-range positions and null entries are ignored.
                if (videos == null || videos.size() <= position || videos.get(position) == null) {
                    return;
                }
                CourseWare courseWare = videos.get(position);
                //添加点击统计
                ZhugeTracker.trackEventWithProperty("点击-首页-免费视频","视频名称",courseWare.getTitle());

                // The player receives title, URL, brief and summary as extras and opens in
                // full-screen mode.
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("title", courseWare.getTitle());
                intent.putExtra("url", courseWare.getUrl());
                intent.putExtra("brief", courseWare.getBrief());
                intent.putExtra("summary", courseWare.getSummary());
                intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 网络加载免费视频列表
     */
    private void loadRemoteVideos() {
        apiType = CourseRequestType.FREE_VIDEO_LIST;
        apiType.addParam("startIndex", "0");
        // Asks for indices 0 to 3 of the free-video list, filtered by the bound column's disID;
        // course, teacher and year are sent as empty strings.
        apiType.addParam("endIndex", "3");
        apiType.addParam("courseID", "");
        apiType.addParam("teacherID", "");
        apiType.addParam("year", "");
        apiType.addParam("disID", currentItem.getDisId());
        // Snapshot of the bound column for the staleness check in the callback.
        final ColumnBean requestedItem = currentItem;
        CourseRequest request = new CourseRequest(apiType, new ResponseCallback<CourseWare>() {
            @Override
            public void onResponse(ApiResponse<CourseWare> response) {
                // Unlike AppGridViewHolder, this check comes before hideLoading, so a response for
                // a column this holder no longer shows leaves the views untouched.
                if (requestedItem != currentItem) {
                    return;
                }
                loadingHelper.hideLoading();
                // A null data list counts as a failure, just like an unsuccessful response; both
                // end in the cache.
                if (response.isSuccess() && response.getData() != null) {
                    videos = response.getData();
                    if (videos != null && videos.size() > 0) {

                        showList();
                    } else {
                        loadLocalVideos();
                    }
                } else {
                    //加载不到数据展示本地数据
                    loadLocalVideos();
                }
            }
        });
        request.execute();
    }

    /**
     * 加载本地免费视频列表，无网或者是出错情况直接加载本地列表
     */
    private void loadLocalVideos() {
        // Overwrites videos with the cached list for the column's disId, which may be null; both
        // null and empty lead to the empty view.
        videos = FreeVideoParser.parseFreeVideos(CourseDataHelper.getCacheData(currentItem.getDisId()));
        if (videos == null || videos.size() == 0) {
            //展示空页面
            showEmpty();
        } else {
            //展示本地列表
            showList();
        }
    }

    /**
     * @param columnBean 填入数据
     */
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        currentItem = columnBean;

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        titleView.setText("" + columnBean.getName());
        // Unchecked cast of the column's data to a CourseWare list.
        videos = (List<CourseWare>) columnBean.getData();

        if (videos != null && videos.size() > 0) {
            showList();
        } else {

            if (NetworkUtil.isNetworkAvailable(context)) {
                loadRemoteVideos();
            } else {
                //添加无网络的提示
                emptyMessage = context.getResources().getString(R.string.net_error_tip);
                loadLocalVideos();
            }
        }
    }
}
