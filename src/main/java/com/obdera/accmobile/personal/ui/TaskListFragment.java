/*
 * Shows a pull-to-refresh list of tasks of one type and lets the user claim a task's reward. The
 * type string set through setType decides which request requestTasks sends. onResponse is the
 * single callback for every request. It copies a successful, non-empty result into the shared
 * tasks list, which the adapter built in showTasks reads. Clicking an item sends the claim request
 * and records the position. The claim response then marks that task and shows a popup describing
 * the reward, while isRefreshing tells onResponse whether a loading view was shown and must be
 * hidden.
 */
package com.obdera.accmobile.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.home.widget.TaskRewardPopup;
import com.obdera.accmobile.personal.adapter.TaskListAdapter;
import com.obdera.accmobile.personal.model.OrderInfo;
import com.obdera.accmobile.personal.net.request.DayTaskRequest;
import com.obdera.accmobile.personal.net.request.ExperienceRequest;
import com.obdera.accmobile.personal.net.request.RecommendTaskRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：任务列表
 */

public class TaskListFragment<S> extends BaseFragment2 implements ResponseCallback {
    private LRecyclerView recyclerView;
    private TaskListAdapter adapter;
    private ExperienceRequest experRequest;
    private View lineView;
    private DayTaskRequest<S> dayTaskRequest;
    private RecommendTaskRequest<S> recommendTaskRequest;
    private TaskRewardPopup popup;
    /**
     * Set true only by the pull-to-refresh listener. While it is true, requestTasks skips
     * showLoading, and a successful response clears the flag instead of calling hideLoading.
     */
    private boolean isRefreshing;// 是否是正在刷新
    /**
     * Index into tasks, remembered at click time because the claim response carries no position of
     * its own. A second click before that response arrives overwrites it.
     */
    private int clickedPosition;// 点击的item
    private String taskType;
    /**
     * Handed to TaskListAdapter by reference. Responses clear and refill it in place, so the
     * adapter sees the new items after notifyDataSetChanged.
     */
    private List<OrderInfo> tasks = new ArrayList<>();
    private TaskListAdapter.OnItemClickListener itemClickListener = new TaskListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(OrderInfo orderInfo, int position) {
            // 展示对话框
            ProgressDialogUtil.show(getActivity(), "处理中...");
            clickedPosition = position;
            // One claim request is kept and reused. siteID and userID are added once when it is
            // built, while useID is added again on every click with the clicked task's id.
            if (experRequest == null) {
                experRequest = new ExperienceRequest<>(PersonalRequestType.GET_EXPER_VALUE, TaskListFragment.this);
                experRequest.getParams().addParam("siteID", FrameworkHolder.getSiteId());
                experRequest.getParams().addParam("userID", AppState.getServerUrl());
            }
            experRequest.getParams().addParam("useID", orderInfo.getTaskId());
            experRequest.execute();
        }

    };

    /**
     * 任务完成弹框
     *
     * @param orderInfo
     */
    private void showRewardPopup(OrderInfo orderInfo) {
        // 首先判断是否有奖励
        if (orderInfo == null || (orderInfo.getExperience() == 0 && orderInfo.getGold() == 0)) {
            // Nothing is shown when the task is null or grants neither experience nor gold;
            // fragments alone do not open the popup.
            return;
        }
        // The popup is created once and reused for later claims.
        if (popup == null) {
            popup = new TaskRewardPopup(getActivity());
        }
        // With AppState.isAgreed() and task type "1", the parts are joined with "+" and the first
        // has no sign, so experience 10 and gold 5 give "10经验+5金币". Otherwise each part carries
        // its own "+" and they are joined with a comma, giving "+10经验,+5金币". With no experience
        // only the gold part is used, as "5金币" or "+5金币".
        String rewardText = "";
        if (orderInfo.getExperience() != 0) {
            if (AppState.isAgreed() && "1".equals(taskType)) {
                rewardText = orderInfo.getExperience() + "经验";
                if (orderInfo.getGold() != 0) {
                    rewardText += "+" + orderInfo.getGold() + "金币";
                }
            } else {
                rewardText = "+" + orderInfo.getExperience() + "经验";
                if (orderInfo.getGold() != 0) {
                    rewardText += "," + "+" + orderInfo.getGold() + "金币";
                }
            }
        } else if (orderInfo.getGold() != 0) {
            if (AppState.isAgreed() && "1".equals(taskType)) {
                rewardText = orderInfo.getGold() + "金币";
            } else {
                rewardText = "+" + orderInfo.getGold() + "金币";
            }
        }

        // Fragments are appended only in the agreed, type "1" case, and never for task ids
        // "ydzx_1" or "kk_1". For example, 3 fragments turn "10经验" into "10经验+3碎片".
        if (AppState.isAgreed() && orderInfo.getFragmentCount() > 0 && "1".equals(taskType)) {
            if (!"ydzx_1".equals(orderInfo.getTaskId()) && !"kk_1".equals(orderInfo.getTaskId())) {
                rewardText += "+" + orderInfo.getFragmentCount() + "碎片";
            }
        }
        popup.setContent(rewardText);
        // Dims the activity to 0.4 while the popup is up. The dismiss listener restores it to 1.0,
        // so the two calls must stay paired.
        popup.setBackgroundAlpha(getActivity(), 0.4f);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });
        // lineView supplies the window to show in; with NO_GRAVITY and zero offsets the popup is
        // placed at that window's top-left.
        popup.showAtLocation(lineView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 发送网络请求
     */
    private void requestTasks() {
        // Without a network only a toast is shown and no request is sent.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (!isRefreshing) {
                showLoading();
            }
            // setType must be called before the view is created, because switching on a null
            // String throws NullPointerException. "0" sends the RecommendTaskRequest and "1" the
            // DayTaskRequest; any other value sends nothing.
            switch (taskType) {
                case "0":
                    // Each request object is built lazily with its siteID added once, then
                    // re-executed on later refreshes.
                    if (recommendTaskRequest == null) {
                        recommendTaskRequest = new RecommendTaskRequest<>(PersonalRequestType.GET_RECOMMON_TASK, this);
                        recommendTaskRequest.getParams().addParam("siteID", FrameworkHolder.getSiteId());
                    }
                    recommendTaskRequest.execute();
                    break;
                case "1":
                    if (dayTaskRequest == null) {
                        dayTaskRequest = new DayTaskRequest<>(PersonalRequestType.GET_DAY_TASK, this);
                        dayTaskRequest.getParams().addParam("siteID", FrameworkHolder.getSiteId());
                    }
                    dayTaskRequest.execute();
                    break;
            }
        } else {
            ToastUtil.showToast(getActivity(), "请连接网络");
        }
    }

    private void initData() {


    }

    //----------------------------初始化布局----------------------------
    private void initRecyclerView() {
        // Both views come from personal_task_list_fragment, so this must run after setContentView
        // in onCreateContent.
        recyclerView = (LRecyclerView) findView(R.id.lrv_point_ques);
        lineView = findView(R.id.v_line);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Pull-to-refresh is enabled here; load-more is switched off later, once showTasks
        // attaches the adapter.
        recyclerView.setPullRefreshEnabled(true);
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a pull refresh so that requestTasks shows no extra loading
                // view.
                isRefreshing = true;
                requestTasks();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only resets the flag and sends no request.
                isRefreshing = false;
            }
        });
    }

    //显示数据
    private void showTasks() {
        //如果适配器为空就设置适配器
        if (adapter == null) {
            // Built on the first successful, non-empty response. The adapter keeps the shared
            // tasks list, so later calls only need to notify it.
            adapter = new TaskListAdapter(getActivity(), tasks, taskType);
            adapter.setOnItemClickListener(itemClickListener);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            // 设置适配器
            recyclerView.setAdapter(lRecyclerViewAdapter);
            recyclerView.setLoadMoreEnabled(false);// 不允许加载更多
        } else {//如果适配器不为空就更新
            adapter.notifyDataSetChanged();
        }
    }

    //----------------------------初始化布局----------------------------


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The order below matters: the layout must exist before the list is looked up, the
        // listeners need the list, and the first request needs taskType to be set already.
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.personal_task_list_fragment);
        // 初始化数据
        initData();
        // 初始化列表
        initRecyclerView();
        // 设置监听事件
        setListeners();
        // 开始网络请求
        requestTasks();

    }

    /**
     * 设置任务 类型
     *
     * @param type
     */
    public void setType(String type) {
        taskType = type;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the fragment becomes visible, type "1" re-sends the daily request without
        // calling showLoading. Its response then takes the non-refresh path and calls hideLoading.
        if ("1".equals(taskType)) {
            if (dayTaskRequest == null) {
                dayTaskRequest = new DayTaskRequest<>(PersonalRequestType.GET_DAY_TASK, this);
                dayTaskRequest.getParams().addParam("siteID", FrameworkHolder.getSiteId());
            }
            dayTaskRequest.execute();
        }

    }

    @Override
    public void onResponse(ApiResponse response) {
        // Dispatches on the string form of the request type, so the case labels must match that
        // text exactly.
        switch (String.valueOf(response.getRequestType())) {
            case "GET_RECOMMON_TASK":// 推荐任务
            case "GET_DAY_TASK":// 每日任务
                // 请求成功
                if (response.isSuccess()) {
                    if (isRefreshing) {
                        isRefreshing = false;
                    } else {
                        hideLoading();
                    }
                    // 获取任务列表
                    List<OrderInfo> orderInfos = response.getData();
                    // A null or empty result leaves the current tasks and the list as they are.
                    if (orderInfos != null && orderInfos.size() > 0) {
                        tasks.clear();
                        tasks.addAll(orderInfos);
                        // 刷新列表
                        recyclerView.refreshComplete(tasks.size());
                        // 显示数据
                        showTasks();
                    }
                } else {
                    showError();
                }
                break;

            case "GET_EXPER_VALUE":
                // The progress dialog opened on click is closed before the result is checked, so
                // it closes on both success and failure.
                ProgressDialogUtil.dismiss(getActivity());
                // On success the clicked task gets status "1", its reward popup is shown, and the
                // adapter is notified so the row redraws.
                if (response.isSuccess()) {
                    // 经验值领取成功
                    tasks.get(clickedPosition).setStatus("1");
                    // 展示领取弹框
                    showRewardPopup(tasks.get(clickedPosition));
                    // 刷新列表
                    showTasks();
                } else {// 领取失败
                    ToastUtil.showToast(getActivity(), "领取失败");
                }
                break;
            default:
                break;
        }
    }
}
