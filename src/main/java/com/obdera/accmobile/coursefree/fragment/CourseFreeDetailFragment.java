/*
 * Lists the free tutoring subjects of one category in a pull-to-refresh list. newInstance stores
 * the category as an argument, and initData reads it and starts loadData. loadData asks
 * CourseFreeApi for the category's list, and its callback either fills the adapter or sets the
 * status view to an error or empty state. Pulling down the list or tapping retry calls loadData
 * again. The callback uses recyclerView and subjectAdapter, which initViews creates.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.adapter.CourseFreeSubjectAdapter;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.accmobile.coursefree.api.CourseFreeApi;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * UI详情页
 */
public class CourseFreeDetailFragment extends BaseFragment2 {

    private LRecyclerView recyclerView;
    private CategoryDetailBean category;
    private CourseFreeSubjectAdapter subjectAdapter;
    /**
     * Starts as an empty list so the adapter has data at construction; the response later replaces
     * the field with its own list.
     */
    private List<MajorEduDetailBean> subjectList = new ArrayList<>();
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * The "CategoryDetailBean" key must match the one initData reads.
     */
    public static CourseFreeDetailFragment newInstance(CategoryDetailBean category) {
        Bundle args = new Bundle();
        args.putSerializable("CategoryDetailBean", category);
        CourseFreeDetailFragment fragment = new CourseFreeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActivityTitleBar getPresenter() {
        return null;
    }

    @Override
    protected void onInitContent(Bundle savedInstanceState) {
        super.onInitContent(savedInstanceState);
        setContentLayout(R.layout.coursefree_main_detail_layout);
        // initData issues the request before initViews creates the list views, and initRefresh
        // must come after initViews because it needs recyclerView.
        initData();
        initViews();
        initRefresh();
    }

    private void setData(List<MajorEduDetailBean> data) {
        subjectAdapter.setData(data);
    }

    /**
     * Shows the status view with its empty state; bool controls whether the retry button shows. A
     * retry shows loading and calls loadData again.
     */
    private void showErrorState(boolean bool) {
        statusView.setVisible(true);
        statusView.setRetryVisible(bool);
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showLoading();
                loadData();
            }
        });
        showEmptyView();
    }

    private void initRefresh() {
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        category = (CategoryDetailBean) getArguments().getSerializable("CategoryDetailBean");
        showLoading();
        loadData();
    }

    /**
     * The response goes through several checks in order. Network down: retry. Failed request:
     * "请求数据失败" plus retry. Empty data: "暂无辅导" with no retry. Otherwise only the first element is
     * read, as a MajorEduListBean.
     */
    private void loadData() {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                hideLoading();
                // Ends the pull-to-refresh animation on every response, so a pull never stays
                // stuck spinning.
                recyclerView.refreshComplete(10);
                // Network state is checked after the response arrives, so any response received
                // while offline becomes the retry state.
                if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    loadingView.hide();
                    showErrorState(true);
                } else {
                    if (!apiResponse.isSuccess()) {
                        statusView.showMessage("请求数据失败");
                        showErrorState(true);
                    } else {
                        if (apiResponse.getData().size() <= 0) {
                            statusView.showMessage("暂无辅导");
                            showErrorState(false);
                            return;
                        }
                        MajorEduListBean listBean = (MajorEduListBean) apiResponse.getData().get(0);
                        // A code of 1 counts as success. Any other code shows the server message;
                        // a null message shows as the text "null" because of the concatenation
                        // with "".
                        if (listBean != null && listBean.getCode() == 1) {
                            subjectList = listBean.getMajorEduList();
                            // A successful response with a null or empty subject list gets the
                            // same "暂无辅导" state, with no retry.
                            if (null != subjectList && subjectList.size() > 0) {
                                statusView.setVisible(false);
                                setData(subjectList);
                            } else {
                                statusView.showMessage("暂无辅导");
                                showErrorState(false);
                            }
                        } else {
                            statusView.showMessage(listBean != null ? listBean.getMsg() + "" : "请求数据失败");
                            showErrorState(true);
                        }
                    }
                }
            }
        };
        /**专业id*/
        final String categoryID = category.getCategoryID();
        CourseFreeApi.getMajorEduList(categoryID, responseCallback);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.rv_course_free_subject);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The adapter receives the initial empty subjectList. Later data arrives through setData,
        // not through the field.
        subjectAdapter = new CourseFreeSubjectAdapter(getContext(), subjectList);
        // The list library's wrapper adapter supplies the refresh header and footer around the
        // subject adapter.
        wrapperAdapter = new LRecyclerViewAdapter(subjectAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setRefreshProgressStyle(2);
        // The three footer hints are for the loading, all-loaded and network-error states, colored
        // in that order on the next line.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Drops the list and wrapper references when the fragment is released.
        subjectList = null;
        wrapperAdapter = null;
    }

}
