/*
 * Shows a home-page column of hot videos as a two-column grid, with a swap button that fetches
 * another set and a more link that opens the full list. bindData picks the source: the column's
 * own data if it already holds videos, otherwise a network request, or the local cache when
 * offline. Every successful source passes through showVideos, which also writes the list back into
 * the column. Each request remembers the column it was made for and drops its reply if the holder
 * has since been bound to a different one. The refreshing flag is set and cleared by the spin
 * animation, and the swap button starts no request while it is set.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.adapter.HomeHotVideoAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 热门视频的holder
 */
public class HotVideoHolder extends BaseItemHolder implements View.OnClickListener {
    /**
     * Column this holder is currently bound to; reassigned on every bind and compared against by
     * request callbacks to spot replies meant for an earlier bind.
     */
    private ColumnBean columnBean;
    private RecyclerView recyclerView;
    private TextView moreView;
    private TextView titleView;
    /**
     * List last read from the column in bindData; item clicks use the list handed to
     * setupItemClicks instead.
     */
    private List<NewsEntity> videoList;
    private TextView nextView;
    private ImageView refreshIcon;
    private LoadingHelper loadingHelper;
    private FrameLayout rootLayout;
    private HomeHotVideoAdapter adapter;
    private int pageOffset = 0; // 随机消息
    /**
     * Message for the error view. Only bindData's offline branch sets it, and showError is reached
     * only from that branch through loadLocalData, so it is filled by the time it is shown.
     */
    private String errorTip;
    private RelativeLayout nextLayout;
    private Context context;

    /** 循环点击标识 */
    private boolean refreshing;
    /** 转动刷新的动画 */
    public Animation refreshAnim;

    /**
     * Wires views and click handlers once per holder; the loading and error views are added to
     * rootLayout here, so later binds only toggle them.
     */
    public HotVideoHolder(View itemView) {

        super(itemView);

        this.context = itemView.getContext();

        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.hp_recycler_view);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        this.nextView = (TextView) itemView.findViewById(R.id.tv_next);
        this.refreshIcon = (ImageView) itemView.findViewById(R.id.iv_refresh_circle);
        this.nextLayout = (RelativeLayout) itemView.findViewById(R.id.rl_next);
        this.moreView = (TextView) itemView.findViewById(R.id.tv_more);
        nextLayout.setVisibility(View.VISIBLE);

        // 热门视频的列表
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        // Two columns: with four videos the grid shows two rows of two.
        recyclerView.setHasFixedSize(true);
        adapter = new HomeHotVideoAdapter();
        recyclerView.setAdapter(adapter);

        // 换一换点击事件
        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                pageOffset += 4;
                // 判断是否正在刷新中
                if (!refreshing) {
                    // The request goes out first, then the spin starts; refreshing turns true only
                    // when the animation's start callback runs, not at this point.
                    loadRandomMessage();
                    startRefreshAnim(refreshIcon);
                }
            }
        });
        // The first bindData replaces this listener with the holder's own onClick, which logs a
        // tracking event before opening the same screen.
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, HotVideoActivity.class);
                intent.putExtra("columnBean", columnBean);
                context.startActivity(intent);
            }
        });
        this.rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        this.loadingHelper = new LoadingHelper(context);
        // The loading and error views share one fixed height from this dimension resource and take
        // the full width.
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        rootLayout.addView(loadingHelper.getLoadingLayout().getView(), params);

        rootLayout.addView(loadingHelper.getErrorLayout().getView(), params);
        // Loading is shown only if the network is up when the holder is created; offline binds go
        // straight to the cache or the error view.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    /** 加载随机的消息 */
    private void loadRandomMessage() {
        // Uses the random-message request type; the params object comes from ApiRequestType and
        // gets this call's window and column added below.
        RequestParams requestParams = ApiRequestType.GET_RANDOM_MESSAGE;
        // The column at request time is captured so onResponse can tell whether the holder was
        // rebound in the meantime.
        final ColumnBean requestBean = columnBean;
        HomeRequest<NewsEntity> request = new HomeRequest<>(requestParams,
                new ResponseCallback<NewsEntity>() {
                    @Override
                    public void onResponse(ApiResponse<NewsEntity> response) {
                        // A recycled holder now showing another column must not take this reply,
                        // or it would show and store one column's videos in another.
                        if (requestBean != columnBean) {
                            return;
                        }
                        // 停止刷新
                        cancelRefreshAnim();

                        // A failed or empty reply leaves the videos already on screen in place.
                        if (response.isSuccess()) {
                            List<NewsEntity> lectures = response.getList();
                            if (lectures != null && lectures.size() > 0) {
                                showVideos(lectures);
                            }
                        }
                    }
                });
        // Asks for the window from start 0 to end 4 within the column named by disID.
        requestParams.addParam("pageNumEnd", 4 + "");
        requestParams.addParam("pageNumStart", 0 + "");
        requestParams.addParam("disID", columnBean.getDisID());
        request.execute();
    }

    /** 显示报错信息 */
    private void showError() {
        // 隐藏列表显示空页面
        recyclerView.setVisibility(View.GONE);
        // Shows errorTip and makes a tap on the error view retry with loadSpecMessage, the same
        // request an online bind uses.
        loadingHelper.showErrorTip(errorTip);
        loadingHelper.setOnErrorClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadSpecMessage();
            }
        });
    }

    /** 取消刷新动画 */
    private void cancelRefreshAnim() {
        // The null check lets every bind call this even when no spin was started; clearing the
        // field makes a second call do nothing.
        if (refreshAnim != null) {
            refreshAnim.cancel();
            refreshAnim = null;
        }
    }

    /** 开始刷新的动画 */
    private void startRefreshAnim(final ImageView imageView) {
        // 开始动画
        refreshAnim = AnimationUtils
                .loadAnimation(context, R.anim.main_refresh_anim);
        // A linear interpolator makes the icon turn at an even speed throughout the spin.
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // While spinning, the drawable moves from the image to the background;
                // onAnimationEnd moves it back.
                imageView.setImageResource(0);
                imageView.setBackgroundResource(R.drawable.sy_btn_hyh);
                // refreshing follows the animation, true from its start to its end, rather than
                // the request.
                refreshing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(R.drawable.sy_btn_hyh);
                imageView.clearAnimation();
                refreshing = false;
            }
        });
        imageView.startAnimation(refreshAnim);

    }

    /** 设置视频点击跳转 */
    private void setupItemClicks(final List<NewsEntity> videoList) {
        adapter.setOnItemClickListener(new HomeHotVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a position outside the captured list, e.g. position 4 when there are
                // four videos, and null entries.
                if (videoList != null && videoList.size() > position && videoList.get(position) != null) {
                    NewsEntity newsEntity = videoList.get(position);
                    ZhugeTracker.trackEventWithProperty("点击-首页-热门视频", "视频名称", newsEntity.getTitle());
                    // Opens the player in full-screen mode, passing the video's title, video and
                    // web URLs, column id and sharing fields as extras.
                    Intent intent = new Intent(context, MediaPlayerActivity.class);
                    // 视频名称
                    intent.putExtra("title", newsEntity.getTitle());
                    // 视频url
                    intent.putExtra("url", newsEntity.getVideoUrl());
                    intent.putExtra("webUrl", newsEntity.getWebUrl());
                    intent.putExtra("from", MediaPlayerActivity.MODE_FULLSCREEN);
                    intent.putExtra("disID", newsEntity.getDisID());
                    intent.putExtra("shareID", newsEntity.getShareID());
                    intent.putExtra("sharePic", newsEntity.getSharePic());
                    context.startActivity(intent);
                }

            }
        });
    }

    /** 显示视频列表 */
    private void showVideos(List<NewsEntity> videos) {
        // Brings back the list that showError may have hidden and clears the loading and error
        // views before filling it.
        recyclerView.setVisibility(View.VISIBLE);
        loadingHelper.hideError();
        loadingHelper.hideLoading();
        // Storing the videos in the column lets a later bind of the same column show them without
        // another request.
        columnBean.setData(videos);
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
        // The click handler is rebuilt with this same list, so taps index the list that was just
        // handed to the adapter.
        setupItemClicks(videos);
    }

    /** 加载特定的消息 */
    private void loadSpecMessage() {
        // Loads the column's default videos; used by an online bind with no stored data and by the
        // error view's retry.
        RequestParams requestParams = ApiRequestType.GET_SPEC_MESSAGE;
        final ColumnBean requestBean = columnBean;
        HomeRequest<NewsEntity> request = new HomeRequest<>(requestParams,
                new ResponseCallback<NewsEntity>() {
                    @Override
                    public void onResponse(ApiResponse<NewsEntity> response) {
                        if (requestBean != columnBean) {
                            return;
                        }
                        // Loading is hidden for any reply that belongs to the current column; a
                        // failed or empty reply changes nothing else.
                        loadingHelper.hideLoading();
                        if (response.isSuccess()) {
                            List<NewsEntity> lectures = response.getList();
                            if (lectures != null && lectures.size() > 0) {
                                showVideos(lectures);
                            }
                        }
                    }
                });
        requestParams.addParam("pageNumEnd", 4 + "");
        requestParams.addParam("pageNumStart", 0 + "");
        requestParams.addParam("disID", columnBean.getDisID());
        request.execute();
    }

    /**
     * 从本地读取数据
     */
    private void loadLocalData() {
        // Parses the cache stored under this column's disID; a null or empty result means nothing
        // usable is cached, so the error view is shown.
        HomeItemStore<NewsEntity> store = new HomeItemStore<>();
        List<NewsEntity> liveVideo = store
                .parse(CourseDataHelper.getCacheData(columnBean.getDisID()));
        if (liveVideo == null || liveVideo.size() == 0) {
            showError();
        } else {
            showVideos(liveVideo);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        this.columnBean = columnBean;
        // A spin left over from the column this holder showed before is stopped, so the new column
        // does not start in the middle of a refresh.
        cancelRefreshAnim();
        // Unchecked cast: the column's data is taken to be NewsEntity items.
        videoList = (List<NewsEntity>) columnBean.getData();
        if (videoList != null && videoList.size() > 0) {
            showVideos(videoList);
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            loadSpecMessage();
        } else {
            this.errorTip = context.getResources().getString(R.string.net_error_tip);
            loadLocalData();
        }
        moreView.setOnClickListener(this);
        // Concatenating with an empty string turns a null name into the text null instead of
        // failing.
        titleView.setText("" + columnBean.getName());
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the more link is handled; any other view routed here gets the click tracking and
        // nothing else.
        switch (v.getId()) {
            case R.id.tv_more:
                ZhugeTracker.trackEventWithProperty("点击-首页-热门视频", "更多", "nil");
                Intent intent = new Intent(context, HotVideoActivity.class);
                intent.putExtra("columnBean", columnBean);
                context.startActivity(intent);
                break;
        }

    }
}
