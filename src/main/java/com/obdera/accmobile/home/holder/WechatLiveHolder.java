/*
 * Shows a horizontal list of live sessions in a home row, with a title and a "more" link. Tapping
 * a session or "more" opens account login when AppState.isSyncing() is false, and otherwise opens
 * WebViewPostActivity. bindData shows a list already stored on the ColumnBean. If there is none
 * and the network is up, it runs a BottomImageTask and requests the list when that task finishes;
 * offline, it sets a network error tip and reads the cache keyed by disId. A failed or empty
 * response also falls back to the cache, and an empty cache shows the error widget, whose retry
 * button requests again. Each successful load is stored on the bean, so rebinding it shows the
 * list without a new request.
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
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.adapter.WechatLiveAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.WechatLiveBean;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.task.BottomImageTask;

import java.util.List;

public class WechatLiveHolder extends BaseItemHolder implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView titleView, moreView;
    private FrameLayout rootLayout;
    private Context context;
    private WechatLiveAdapter liveAdapter;

    public WechatLiveHolder(View view, Context context) {
        super(view);
        this.context = context;

        recyclerView = (RecyclerView) view.findViewById(R.id.we_chat_zb_recycler_view);
        titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new LoadingHelper(context);
        // The loading and error widgets are added to the FrameLayout with a fixed height from
        // resources, beside the RecyclerView.
        int loadHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                loadHeight);
        rootLayout.addView(loadingHelper.getLoadingWidget().getView(), params);
        rootLayout.addView(loadingHelper.getErrorWidget().getView(), params);
        //设置recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);
        // 0 is LinearLayoutManager.HORIZONTAL, which overrides the VERTICAL passed to the
        // constructor, so the list scrolls sideways.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        liveAdapter = new WechatLiveAdapter();
        recyclerView.setAdapter(liveAdapter);
        // The spinner is shown at construction only when online; offline binds go straight to the
        // cache or the error state.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    private HomeRequest wechatLiveRequest;
    private ColumnBean currentBean;
    private LoadingHelper loadingHelper;
    /**
     * Stays null until an offline bind sets the network tip, and then keeps that value for every
     * later error, including ones after online failures.
     */
    private String errorTip;

    private void requestLiveList(final ColumnBean bean) {
        if (wechatLiveRequest == null) {
            // The request is built once, and its callback uses the bean of the latest call.
            // Retries and later binds reuse it with new params.
            wechatLiveRequest = new HomeRequest<>(ApiRequestType.GET_WECHAT_LIVE_LIST,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            // Reads the bean at response time; the method parameter is not
                            // captured, so a rebind before the response redirects the result to
                            // the newer bean.
                            final ColumnBean bean = currentBean;
                            loadingHelper.hideLoading();
                            if (response.isSuccess() && response.getResult() != null) {
                                List<WechatLiveBean> liveBeans = (List<WechatLiveBean>) response
                                        .getResult();
                                if (liveBeans != null && liveBeans.size() > 0) {
                                    bean.setData(liveBeans);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // The click listener is set again on every load, in the same
                                    // way in all three places that fill the adapter.
                                    liveAdapter.setOnLiveClickListener(new WechatLiveAdapter.OnLiveClickListener() {
                                        @Override
                                        public void onLiveClick(WechatLiveBean bean) {
                                            openLiveRoom(bean);
                                        }
                                    });
                                    liveAdapter.setData(liveBeans);
                                    liveAdapter.notifyDataSetChanged();
                                } else {
                                    // A successful but empty list falls back to the cache, just as
                                    // a failed response does.
                                    loadLocalLiveList(bean);
                                }
                            } else {
                                loadLocalLiveList(bean);
                            }
                        }
                    });
        }
        // Set before execute so that the shared callback writes to this bean.
        currentBean = bean;
        // Requests items 1 to 10 for the bean's disId, with overState -1.
        wechatLiveRequest.getParams().addParam("disID", bean.getDisId());
        wechatLiveRequest.getParams().addParam("overState", "-1");
        wechatLiveRequest.getParams().addParam("startIndex", "1");
        wechatLiveRequest.getParams().addParam("endIndex", "10");
        wechatLiveRequest.execute();
    }

    private void openLiveRoom(WechatLiveBean bean) {
        if (!AppState.isSyncing()) {
            // A false isSyncing() sends the user to login instead of the live room.
            LoginHelper.launchAccountLogin(context);
        } else {
            ZhugeTracker.trackEventWithProperty("点击-首页-网校live", "live名称", bean.getName());
            Intent intent = new Intent(context, WebViewPostActivity.class);
            intent.putExtra("from", "detail");
            intent.putExtra("roomId", bean.getRoomId());
            intent.putExtra("topicId", bean.getTopicId());
            context.startActivity(intent);
        }
    }

    private void loadLocalLiveList(ColumnBean bean) {
        // Same cache key, disId, as the one used by the offline bind.
        List<WechatLiveBean> localBean = new HomeItemStore<WechatLiveBean>()
                .parseLiveList(CourseDataHelper.readCache(bean.getDisId()));
        if (localBean != null && localBean.size() > 0) {
            bean.setData(localBean);
            recyclerView.setVisibility(View.VISIBLE);
            // Hides both widgets, so a cache hit after a retry clears an earlier error.
            loadingHelper.hideError();
            loadingHelper.hideLoading();
            liveAdapter.setOnLiveClickListener(new WechatLiveAdapter.OnLiveClickListener() {
                @Override
                public void onLiveClick(WechatLiveBean bean) {
                    openLiveRoom(bean);
                }
            });
            liveAdapter.setData(localBean);
            liveAdapter.notifyDataSetChanged();
        } else {
            showLoadError(bean);
        }
    }

    private void showLoadError(final ColumnBean bean) {
        // The list is hidden so that only the error widget shows in the row.
        recyclerView.setVisibility(View.GONE);
        loadingHelper.showError(errorTip);
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // A retry requests again for the bean that failed, which also becomes currentBean.
                requestLiveList(bean);
            }
        });
    }

    @Override
    public void bindData(int position, final ColumnBean bean) {
        titleView.setText(bean.getTitle());
        moreView.setOnClickListener(this);
        List<WechatLiveBean> localBean = (List<WechatLiveBean>) bean.getData();
        // Clears any error left over from the bean that was bound before.
        loadingHelper.hideError();
        if (localBean != null && localBean.size() > 0) {
            liveAdapter.setOnLiveClickListener(new WechatLiveAdapter.OnLiveClickListener() {
                @Override
                public void onLiveClick(WechatLiveBean bean) {
                    openLiveRoom(bean);
                }
            });
            loadingHelper.hideLoading();
            recyclerView.setVisibility(View.VISIBLE);
            liveAdapter.setData(localBean);
            liveAdapter.notifyDataSetChanged();
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The list request waits until BottomImageTask finishes.
                new BottomImageTask() {
                    @Override
                    public void onFinish() {
                        requestLiveList(bean);
                    }
                }.execute(context, "1");
            } else {
                // This is the only place errorTip is set.
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadLocalLiveList(bean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        // Only the "more" view is handled; clicks from other ids do nothing after being tracked.
        switch (view.getId()) {
            case R.id.tv_more:
                if (!AppState.isSyncing()) {
                    LoginHelper.launchAccountLogin(context);
                } else {
                    ZhugeTracker.trackEventWithProperty("点击-首页-网校live", "更多", "nil");
                    Intent intent = new Intent(context, WebViewPostActivity.class);
                    intent.putExtra("type", "first_page");
                    intent.putExtra("title", "网校live");
                    context.startActivity(intent);
                }
                break;
        }
    }


}
