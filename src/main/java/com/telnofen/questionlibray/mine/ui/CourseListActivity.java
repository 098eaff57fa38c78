/*
 * Shows a paged list of courses in a pull-to-refresh list, titled by the "type" extra (1 gives the
 * own-courses title, anything else the other-person title). The refresh and load-more listeners
 * set loadMode and then call loadCourses, which checks connectivity and moves page. The callback
 * it defines hides loading, screens the response through isResponseFailed and hands good data to
 * handleResponse, which fills or replaces the adapter through fillCourses. loadMode and page are
 * shared by every step, so the mode must be set before loadCourses runs. Errors go to errorView,
 * whose retry button calls loadCourses again.
 */
package com.telnofen.questionlibray.mine.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.AppResource;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.TempEntity;
import com.telnofen.questionlibray.mine.adapter.CourseListAdapter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表页面
 */
public class CourseListActivity extends BaseModelActivity {

    private LRecyclerViewAdapter wrapAdapter;

    private CourseListAdapter courseAdapter;
    private LRecyclerView listView;

    private int type; //1 自己 其他 他人

    private List courses = new ArrayList(); //课程列表
    /**
     * Decides the page step, whether fillCourses appends or replaces, and whether an empty result
     * shows "no data" or just ends the list.
     */
    private int loadMode = 2;//1 代表加载，2代表刷新
    /**
     * Refresh resets it to 1 and load-more adds 10 (1 -> 11 -> 21). A failed load-more takes the
     * 10 back in isResponseFailed.
     */
    private int page = 1; //分页起始位置
    @Override
    protected void initContentView() {
        setContentView(AppResource.layout.mine_activity_course_list_layout);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Defaults to 0 when the extra is missing, which gives the other-person title.
        type = getIntent().getIntExtra("type", 0);
        titleBar.getTitleView().setText(type == 1 ? "我的课程" : "TA的课程");
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {
        initCourseList();
        loadCourses();

    }

    /**
     * 初始化 课程列表
     */
    private void initCourseList() {
        courseAdapter = new CourseListAdapter(context, courses);
        wrapAdapter = new LRecyclerViewAdapter(courseAdapter);
        listView = (LRecyclerView) findViewById(AppResource.id.lrv_course);
        listView.setAdapter(wrapAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        listView.setFooterViewColor(AppResource.color.text_color_555555, AppResource.color.text_color_555555, AppResource.color.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 2;
                loadCourses();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                loadCourses();
            }
        });
        // Shown before the first loadCourses; isNetworkUnavailable or finishLoading hides it
        // again.
        loadingView.show();

    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void releaseResources() {

    }


    private void loadCourses() {
        if (isNetworkUnavailable()) {
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                finishLoading();

                if (!isResponseFailed(response)) {
                    handleResponse(response);
                }
            }
        };

        // Runs only after the network check passes, so an offline call leaves page unchanged.
        if (loadMode == 2) {
            page = 1;
        } else {
            page += 10;
        }
    }

    /**
     * 处理数据
     * @param response
     */
    private void handleResponse(ApiResponse response) {
        // isResponseFailed has already made sure the data list is non-null and non-empty, so index
        // 0 exists.
        TempEntity responseEntity = (TempEntity) response.getData().get(0);

        if (responseEntity != null && responseEntity.getCode() == 1) {//请求数据成功

            List array = new ArrayList();

            if (!isListEmpty(array)) {
                fillCourses(array);
            }
        } else {
            if (responseEntity != null) {
                errorView.setErrorText(responseEntity.getMsg());
            }
            showErrorView(true);
        }
    }

    /**
     * 填充课程数据
     *
     * @param list
     */
    private void fillCourses(List list) {

        errorView.setVisible(false);
        // A batch of fewer than 10 is taken as the last page, matching the step of 10 used for
        // page and refreshComplete(10).
        if (list.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }

        //添加数据到列表
        if (loadMode == 1) {
            courseAdapter.addData(list);
        } else {
            courseAdapter.setData(list);
        }
    }


    /**
     * Returns true for a null or empty list. On refresh it clears the adapter and shows "no data"
     * without retry; on load-more it only marks the list as having no more pages.
     */
    private boolean isListEmpty(List array) {
        boolean flag = false;
        if (array == null || array.size() <= 0) {
            flag = true;

            if (loadMode == 2) {
                courseAdapter.clearData();
                errorView.setErrorText("暂无数据");
                showErrorView(false);
            } else {
                listView.setNoMore(true);
            }
        }

        return flag;
    }


    private void finishLoading() {
        loadingView.hide();
        // Resets noMore to false on every response; fillCourses or isListEmpty may set it to true
        // again afterwards, so this must run first.
        listView.refreshComplete(10);
        listView.setNoMore(false);
    }

    private boolean isResponseFailed(ApiResponse response) {
        // Starts as failed. Only a successful response with at least one data item clears it. An
        // empty result on load-more shows nothing and just counts as a failure.
        boolean flag = true;

        if (!response.isSuccess()) {
            showErrorView(true);
        } else if (response.getData() == null || response.getData().size() <= 0) {

            if (loadMode == 2) {
                errorView.setErrorText("暂无数据");
                showErrorView(false);
            }

        } else {
            flag = false;
        }
        if (flag && loadMode == 1) {
            page -= 10; //把页数还原
        }
        return flag;
    }


    private boolean isNetworkUnavailable() {
        boolean flag = false;
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            flag = true;
            loadingView.hide();

            errorView.setErrorText("网络异常");
            showErrorView(true);

        }
        return flag;
    }


    /**
     * @param isShowFaild 是否显示点击重试
     */
    private void showErrorView(boolean isShowFaild) {
        // Re-registers the retry listener on each call, so retry always reruns loadCourses with
        // the current loadMode.
        errorView.setVisible(true);
        errorView.setRetryVisible(isShowFaild);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCourses();//重试
            }
        });
    }



}
