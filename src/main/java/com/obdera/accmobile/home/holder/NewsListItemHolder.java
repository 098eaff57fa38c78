/*
 * Shows one home-screen column as a short vertical list of news items and loads it by the view
 * type given at construction. bindData reuses news already stored on the column. Otherwise it
 * requests the list for that type when online; when offline, or when a request fails or returns
 * nothing, it parses the locally cached data for the column's category. Each result is written
 * back onto the column so later binds skip loading, and each response callback drops its result if
 * the holder has since been bound to another column. Tapping an item marks it read, may post a
 * read record, and opens the detail page.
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
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.request.ApiSingleRequest;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class NewsListItemHolder<S> extends BaseItemHolder implements View.OnClickListener {

    private Context context;
    private ColumnBean column;
    /**
     * Fixed per holder; only 3, 10 and 1418 load anything, each with its own request and local
     * fallback.
     */
    private int viewType;
    private LoadingHelper statusManager;
    private FrameLayout rootLayout;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private TextView titleView;
    private TextView moreView;
    /**
     * Set only when bindData runs offline and never cleared, so every later error view in this
     * holder reuses that tip.
     */
    private String errorTip;

    protected HomeRequest disMessageRequest;
    protected HomeRequest secondaryRequest;
    private ApiSingleRequest<S> contentRequest;
    private HomeRequest glanceRequest;

    public NewsListItemHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.news_recycler_view);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        statusManager = new LoadingHelper(context);
        int loadingHeigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        rootLayout.addView(statusManager.getLoadingView().getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeigh));
        rootLayout.addView(statusManager.getErrorView().getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeigh));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        // Orientation 1 is the library's vertical value, the same setting the constructor already
        // applied.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);
        // The loading view is shown up front only when online; offline binds go to the local cache
        // straight away.
        if (NetworkUtil.isConnected(context)) {
            statusManager.showLoading();
        }
    }

    /**
     * 根据类型加载数据
     *
     * @param item
     */
    private void loadByViewType(ColumnBean item) {
        // Also undoes the GONE set by showError, so a retry shows the list again.
        recyclerView.setVisibility(View.VISIBLE);
        // Any other view type loads nothing and leaves the status views as they were.
        switch (viewType) {
            case 3:
                loadDisMessage(item);
                break;
            case 10:
                loadSpecMessage(item);
                break;
            case 1418:
                loadContent(item);
                break;
            default:
                break;
        }
    }

    /**
     * 打开详情
     *
     * @param news
     * @param titleView
     */
    private void openNewsDetail(NewsEntity news, TextView titleView) {
        if (news != null) {
            // The title is recolored at once, before the detail screen opens.
            titleView.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            AppPreferences.getInstance().markNewsRead(news.getNewsId());
            // A read record is posted only while syncing; its request is built once, reused, and
            // its result is ignored.
            if (AppState.isSyncing()) {
                // 插入一条阅读记录
                if (glanceRequest == null) {
                    glanceRequest = new HomeRequest<S>(ApiRequestType.INSERT_RECORD_GLANCE, new ResponseCallback<S>() {
                        @Override
                        public void onResult(ApiResponse response) {

                        }
                    }, 1);
                }
                glanceRequest.getParams().add("newsID", news.getNewsId());
                glanceRequest.getParams().add("flag", news.getFlag());
                glanceRequest.execute();
            }
            // The read flag is set on the same entity that is passed to the detail screen as an
            // extra.
            news.setRead(true);
            Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", news);
            context.startActivity(intent);
        }
    }

    /**
     * 请求栏目列表
     *
     * @param item
     */
    private void requestList(HomeRequest request, ApiRequestType key, ColumnBean item
    ) {
        // Shared by the two list types: when the passed request is null it builds one with a fixed
        // page range of 1 to 5, then adds the column's category id and sends it.
        if (NetworkUtil.isConnected(context)) {
            if (request == null) {
                request = new HomeRequest<S>(key, new ResponseCallback<S>() {
                    @Override
                    public void onResult(ApiResponse response) {
                        // A late response for a column that is no longer bound is dropped without
                        // being stored.
                        if (item != column) {
                            return;
                        }
                        statusManager.hideLoading();
                        if (response.isSuccess()) {
                            final List<NewsEntity> newsEntityList = (List<NewsEntity>) response.getData();
                            // Null or empty lists and failed responses fall back to loadDefault
                            // for this view type.
                            if (newsEntityList != null && newsEntityList.size() > 0) {
                                adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, TextView titleView) {
                                        openNewsDetail(newsEntityList.get(position), titleView);
                                    }
                                });
                                // Stored on the column, so the next bind shows it without a
                                // request.
                                item.setData((Object) newsEntityList);
                                adapter.setData(newsEntityList);
                                adapter.notifyDataSetChanged();
                            } else {
                                loadDefault();
                            }
                        } else {
                            loadDefault();
                        }
                    }
                });
                request.getParams().add("pageNumEnd", "5");
                request.getParams().add("pageNumStart", "1");
            }

            request.getParams().add("disID", item.getCategoryId());
            request.execute();
        } else {
            // Offline here means only the error text is set and shown; nothing is loaded from the
            // cache on this path.
            statusManager.getErrorView().setErrorText("无网络");
            statusManager.showErrorView();
        }
    }

    private void loadSpecMessage(ColumnBean item) {
        requestList(secondaryRequest, ApiRequestType.GET_SPEC_MESSAGE, item);
    }


    /**
     * 从本地数据库获取数据
     */
    private void loadNewsList(boolean isControll) {
        // Parses the cache entry for the bound column's category and passes isControll through; it
        // reads column, so it follows the latest bind.
        final List<NewsEntity> newsEntityList = new HomeItemStore<NewsEntity>().parse(CourseDataHelper.getCacheData(column.getCategoryId()), isControll);
        if (newsEntityList != null && newsEntityList.size() != 0) {
            statusManager.hideErrorView();
            statusManager.hideLoading();
            column.setData((Object) newsEntityList);
            adapter.setData(newsEntityList);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView titleView) {
                    openNewsDetail(newsEntityList.get(position), titleView);
                }
            });
        } else {
            // With nothing cached, the list is hidden and a retry view is shown.
            showError(column);
        }
    }

    private void loadDisMessage(ColumnBean item) {
        requestList(disMessageRequest, ApiRequestType.GET_DIS_MESSAGE_LIST, item);
    }

    /**
     * 显示网络请求失败等错误
     *
     * @param item
     */
    private void showError(final ColumnBean item) {
        // Hidden here and shown again by loadByViewType or loadDefault.
        recyclerView.setVisibility(View.GONE);
        statusManager.showError(errorTip);
        // Retry reruns the typed load for the same item, and that load checks connectivity again.
        statusManager.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // 重新获取数据
                loadByViewType(item);
            }
        });
    }

    private void loadContent(ColumnBean item) {
        if (NetworkUtil.isConnected(context)) {
            // Built anew on each call; the course id and a 1 to 5 index range go along with the
            // category id.
            contentRequest = new ApiSingleRequest<S>(ApiRequestType.GET_NEWSCONTENT, new ResponseCallback<S>() {
                @Override
                public void onResult(ApiResponse response) {
                    // Same rebinding check as in requestList, so a response for an earlier column
                    // is discarded.
                    if (item != column) {
                        return;
                    }
                    statusManager.hideLoading();
                    if (response.isSuccess()) {
                        final List<NewsEntity> newsEntities = (List<NewsEntity>) response.getData();
                        if (newsEntities != null && newsEntities.size() > 0) {
                            adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView titleView) {
                                    openNewsDetail(newsEntities.get(position), titleView);
                                }
                            });
                            item.setData((Object) newsEntities);
                            adapter.setData(newsEntities);
                            adapter.notifyDataSetChanged();
                        } else {

                            loadDefault();
                        }
                    } else {

                        loadDefault();
                    }
                }
            });
            contentRequest.getParams().add("courseEduID", item.getCourseEduId());
            contentRequest.getParams().add("disID", item.getCategoryId());
            contentRequest.getParams().add("startIndex", "1");
            contentRequest.getParams().add("endIndex", "5");
            contentRequest.execute();
        } else {
            statusManager.getErrorView().setErrorText("无网络");
            statusManager.showErrorView();
        }
    }

    /**
     * Local fallback by view type: 3 and 1418 both use loadNewsList and differ only in the flag,
     * 10 uses loadLocal, and other types do nothing.
     */
    private void loadDefault() {
        recyclerView.setVisibility(View.VISIBLE);
        switch (viewType) {
            case 3:
                loadNewsList(false);
                break;
            case 10:
                loadLocal();
                break;
            case 1418:
                loadNewsList(true);
                break;
        }
    }

    /**
     * 从本地数据库加载
     */
    private void loadLocal() {
        // Same steps as loadNewsList, but uses the single-argument parse.
        final List<NewsEntity> newsEntityList = new HomeItemStore<NewsEntity>().parse(CourseDataHelper.getCacheData(column.getCategoryId()));
        if (newsEntityList != null && newsEntityList.size() != 0) {
            statusManager.hideErrorView();
            statusManager.hideLoading();
            column.setData((Object) newsEntityList);
            adapter.setData(newsEntityList);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView titleView) {
                    openNewsDetail(newsEntityList.get(position), titleView);
                }
            });
        } else {
            showError(column);
        }
    }

    @Override
    public void bindData(int position, final ColumnBean item) {
        // item must not be null, because its name is read right away.
        this.column = item;

        titleView.setText(item.getName());
        moreView.setOnClickListener(this);
        final List<NewsEntity> items = (List<NewsEntity>) item.getData();
        // Clears any error left from the column this holder showed before.
        statusManager.hideErrorView();

        // Only this path reports item taps to analytics, with the column name and article title,
        // before opening the detail.
        if (items != null && items.size() > 0) {
            adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView titleView) {
                    ZhugeTracker.trackEventWithProperty("点击-首页-" + item.getName(), "文章标题", items.get(position).getTitle());
                    openNewsDetail(items.get(position), titleView);
                }
            });
            statusManager.hideLoading();
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            if (NetworkUtil.isConnected(context)) {
                loadByViewType(item);
            } else {
                // The offline tip is kept in errorTip for any error view that the cache fallback
                // shows.
                errorTip = context.getResources().getString(R.string.net_error_tip);
                loadDefault();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                // Opens the full list screen for this column and passes it the column and this
                // holder's view type.
                ZhugeTracker.trackEventWithProperty("点击-首页-" + column.getName(), "更多", "nil");
                Intent intent = new Intent(context, InforProtogenesisActivity.class);
                intent.putExtra("columnBean", column);
                intent.putExtra("viewType", viewType);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
