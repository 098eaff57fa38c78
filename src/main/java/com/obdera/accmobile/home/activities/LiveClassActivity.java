/*
 * Lists live classes for one course in pages of 10 and opens the detail screen for a tapped class.
 * initData registers with EventBus and reads the course id and name from the Intent. loadData
 * creates the lists and sends the first request. Pull-to-refresh, load-more and the retry button
 * then change pageNum and call requestLiveList again. Every response goes to the single
 * liveCallback, which replaces or extends liveList and turns load-more on or off from the page
 * size. An EventBus event tagged refrse_zbplay updates the state of each listed class whose id
 * matches.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.WebcastAdapter;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.request.CourseListRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LiveClassActivity extends BaseModelActivity {

    private String courseEduId;
    /**
     * liveList holds every loaded item and backs the adapter; listBeans holds only the last page
     * received.
     */
    private ArrayList<WebCastBean> liveList;
    private ArrayList<WebCastBean> listBeans;
    private WebcastAdapter liveAdapter;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * 1-based page number; page n covers items (n-1)*10+1 through n*10.
     */
    private int pageNum = 1;
    private int startIndex = 1;
    private String courseName;

    private ResponseCallback<WebCastBean> liveCallback = new ResponseCallback<WebCastBean>() {
        @Override
        public void onResult(ApiResponse<WebCastBean> response) {

            // Every response ends the spinner and clears the loading and error views before the
            // result is checked.
            recyclerView.refreshComplete(0);//更新完毕，刷新结束
            hideErrorView();
            hideLoading();
            if (response != null && response.isSuccess()) {
                recyclerView.setVisibility(View.VISIBLE);
                listBeans = (ArrayList<WebCastBean>) response.getData();//响应数据
                if (listBeans != null && listBeans.size() > 0) {//如果请求到直播列表不为空
                    // Page 1 means a first load or refresh, so the new page replaces the list
                    // instead of extending it.
                    if (pageNum == 1) {
                        liveList.clear();//先将原来的数据清空
                    }

                    if (listBeans.size() < 10) {//如果得到数目小于应该得到的数目，表示已经到最后一条数据，没有更多了
                        recyclerView.setLoadMoreEnabled(false);
                    } else {//否则打开刷新更多控件
                        recyclerView.setLoadMoreEnabled(true);
                    }

                    liveList.addAll(listBeans);//添加数据
                    liveAdapter.setData(liveList);//更新数据
                    liveAdapter.notifyDataChanged();
                } else if (liveList.size() > 0) {//如果没有数据，而原来liveList数目大于0，表示已经到最后一条数据，没有更多了
                    recyclerView.setLoadMoreEnabled(false);
                } else {//直播列表没有数据显示没数据图片
                    errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                    recyclerView.setVisibility(View.VISIBLE);
                }

            } else if (pageNum > 1) {//加载更多失败，页码回退，保留已有列表
                pageNum--;
                recyclerView.setVisibility(View.VISIBLE);
            } else {//直播列表没有数据
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setErrorText("暂时还没有课程哦，先看看其他的吧~");
                showErrorView();
            }
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_liveclass_layout);
    }

    @Override
    protected void findViews() {
        // Uses courseName, which initData reads from the launching Intent.
        titleBar.getTitleView().setText(courseName);
        //显示无内容重新点击之后
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry reloads page 1 as a refresh, so no loading dialog is shown and page 1
                // replaces the list.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    isRefreshing = true;
                    pageNum = 1;
                    requestLiveList();
                } else {
                    recyclerView.refreshComplete(0);
                    ToastUtil.show(context, "请连接网络");
                }
            }
        });

        recyclerView = (LRecyclerView) findViewById(R.id.webcastListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        liveAdapter = new WebcastAdapter();
        // The callback re-sets the adapter's data with liveList on every page, so the adapter
        // follows the list that initLists creates.
        liveAdapter.setData(liveList);
        wrapperAdapter = new LRecyclerViewAdapter(liveAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setPullRefreshEnabled(true);//是否下拉刷新打开
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(23);//设置下拉刷新样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//刷新控件图标更改
        recyclerView.setLoadingMoreProgressStyle(22);//设置上拉刷新样式
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(context)) {//检测网络是否可用
                    isRefreshing = true;//正在进行下拉刷新
                    pageNum = 1;//将页码置为初始值
                    requestLiveList();
                } else {
                    recyclerView.refreshComplete(0);//刷新结束
                    ToastUtil.show(context, "请连接网络");
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum goes up before the request; if that page fails, the callback steps it
                // back so the next load-more asks for the same page.
                isLoadingMore = true;//正在处于上拉加载更多
                //加载更多
                pageNum++;
                requestLiveList();
            }
        });

    }

    @Override
    protected void setListeners() {
        //标题栏返回按钮
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        //条目点击事件
        liveAdapter.setOnItemClickListener(new WebcastAdapter.OnWebcastClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps for which ClickUtil.isFastClick returns true are ignored.
                if (!ClickUtil.isFastClick()) {
                    WebCastBean bean = liveList.get(position);
                    Intent intent = new Intent(context, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", bean);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy, so refreshItem receives events only while the
        // screen exists.
        EventBus.getDefault().register(this);
        courseEduId = (String) getIntent().getSerializableExtra("courseEduID");//直播课程ID
        courseName = (String) getIntent().getSerializableExtra("courseName");//专业名称

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        initLists();
    }

    private void initLists() {
        //初始化直播数据列表，分页数据列表
        liveList = new ArrayList<>();
        // Fresh lists are created each time loadData runs, before the first request.
        listBeans = new ArrayList<>();
        requestLiveList();
    }

    private void requestLiveList() {
        // A request started by a gesture clears both flags here, before any response, and skips
        // the loading dialog; the callback never reads these flags.
        if (isLoadingMore || isRefreshing) {//如果正在下拉刷新或者加载更多
            //不显示加载框
            isRefreshing = false;//并将下拉刷新和加载更多均置为false;
            isLoadingMore = false;
        } else {
            showLoading();//显示加载框
        }
        // With no course id, nothing is sent.
        if (courseEduId != null) {
            // For example, pageNum 3 gives startIndex 21 and endIndex 30.
            startIndex = (pageNum - 1) * 10 + 1;
            // The same HomeApi.GET_LIVECLASSLIST object is used on every call, and the three
            // params are added to it each time.
            RequestParams params = HomeApi.GET_LIVECLASSLIST;
            //参数
            params.addParam("courseEduID", courseEduId);
            params.addParam("startIndex", String.valueOf(startIndex));
            params.addParam("endIndex", String.valueOf(pageNum * 10));
            CourseListRequest<WebCastBean> requesttest = new CourseListRequest<>(params, liveCallback);
            requesttest.execute();
        }


    }

    //播放直播更新数据
    @Subscriber(tag = "refrse_zbplay")
    public void refreshItem(WebCastBean updateBean) {

        // Matching is by id; each match gets the new state, and the adapter is notified once per
        // match. Before initLists creates liveList, events are ignored.
        if (liveList != null) {
            for (int i = 0; i < liveList.size(); i++) {
                WebCastBean oldBean = liveList.get(i);
                if (oldBean.getId() == updateBean.getId()) {
                    oldBean.setState(updateBean.getState());
                    liveList.set(i, oldBean);
                    liveAdapter.notifyDataChanged();

                }
            }
        }

    }
}
