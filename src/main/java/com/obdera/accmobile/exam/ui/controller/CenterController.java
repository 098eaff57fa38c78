/*
 * Loads the list of exam centers for one course and shows it in a RecyclerView; tapping an item
 * opens PaperActivity with that center and the course. The constructor binds the views, fills the
 * CENTER request with the course id, then calls loadCenters. loadCenters always starts a load of
 * type 1, and also a load of type 0 when online and either the cache flag has expired or PaperDao
 * has no stored centers. Each result reaches onLoadResult. For source 0 it stamps the cache flag
 * and re-reads centers from PaperDao before showCenters updates the adapter and the status view.
 * The cache key is built the same way in both places: the configured interface name + subjectId +
 * the server URL.
 */
package com.obdera.accmobile.exam.ui.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.adapter.CenterAdapter;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.net.loader.ExamDataLoader;
import com.obdera.accmobile.exam.net.type.ExamRequestType;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.exam.ui.view.ExamStatusView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.data.loader.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 试卷处理中心，包含处理试卷逻辑与界面的交互
 */
@SuppressLint("SimpleDateFormat")
public class CenterController<S> implements
        ResponseCallback<S> {

    private Context context;// 界面
    private View rootView;
    private CourseDetail subject;// 课程信息

    /**
     * Last list loaded or shown; onCenterClick indexes into it, so it must stay in step with the
     * adapter's data.
     */
    private ArrayList<ExamCenter> centers;// 试卷中心列表
    public RecyclerView centerList;// 试卷中心列表
    private CenterAdapter centerAdapter;// 试卷中心列表适配器

    private String subjectId;// 课程ID
    /**
     * Copied into AppState's logged-in flag each time loadCenters runs.
     */
    private boolean fromCourse;

    /**
     * Holds an ExamRequestType enum constant, and enum constants are single instances, so any
     * parameters it stores are shared by every controller that uses CENTER.
     */
    private RequestParams dataType;
    private Request2<S> loader;
    private ExamStatusView statusView;

    public CenterController(Context context, CourseDetail subject,
                            View root, ExamStatusView statusView, boolean fromCourse) {
        this.context = context;
        this.rootView = root;
        this.fromCourse = fromCourse;
        this.subject = subject;
        // With a null root the object is left without statusView, loader or subjectId, so it must
        // not be used after the toast.
        if (rootView == null) {
            Toast.makeText(context, "CenterController rootView is null", Toast.LENGTH_SHORT).show();
        } else {
            this.statusView = statusView;

            // Must run before loadCenters, because the result path calls setVisibility on
            // centerList.
            initViews();
            this.subjectId = subject.getEduSubjectId();
            dataType = ExamRequestType.CENTER;
            // Passing this makes onLoadResult the callback for every load this loader starts.
            loader = new ExamDataLoader<>(
                    dataType, this);
            dataType.addParam("eduSubjectID", subjectId);
            // This check runs before loadCenters overwrites the logged-in flag with fromCourse, so
            // it sees the earlier state.
            if (!AppState.isLoggedIn()) {
                dataType.addParam("courseID", subject.getCourseId());
            }
            loadCenters();
        }
    }

    /**
     * 初始化控件，重要
     */
    public void initViews() {
        centerList = (RecyclerView) rootView.findViewById(R.id.examCenterListView);
        centerList.setItemAnimator(new DefaultItemAnimator());
        centerList.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 点击试卷中心listView的item的回调
     *
     * @param view
     * @param position
     */
    public void onCenterClick(View view, final int position) {
        // Any exception from the lookup or from starting the activity is logged, not thrown.
        try {
            if (centers != null && position < centers.size() + 1) {
                ExamCenter center = centers.get(position);
                Intent it = new Intent(context, PaperActivity.class);
                // "center" and "subject" are the extra keys PaperController reads back as
                // serializable objects.
                it.putExtra("center", center);
                it.putExtra("subject", subject);
                context.startActivity(it);
            }
        } catch (Exception e) {
            Logger.error("CenterController", e.toString());
        }
    }

    /**
     * 加载后的处理
     *
     * @param response
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoadResult(ApiResponse<S> response) {
        statusView.hideLoading();
        if (response.isSuccess()) {
            centers = (ArrayList<ExamCenter>) response
                    .getData();
            if (centers != null && centers.size() > 0) {
                // Source 0 is the load type that loadCenters uses for its second, network-gated
                // request. Stamping the key lets a later loadCenters skip that request while the
                // flag is fresh, and the list shown is then re-read from PaperDao, not taken from
                // the response.
                if (0 == response.getSource().intValue()) {
                    String key = ConfigManager.getInstance().getProperties()
                            .getProperty("EXAM_QZ_CENTER_INTERFACE")
                            + subjectId
                            + AppState.getServerUrl();
                    CacheUtil.saveCacheFlag(key);
                    centers = PaperDao.getCenters(subjectId, AppState
                            .getServerUrl());
                    statusView.hideLoading();
                }
                showCenters(centers);
                statusView.showContent();
            } else {
                if (0 == response.getSource().intValue()) {
                }
                statusView.showEmpty();
                centerList.setVisibility(View.GONE);
            }
        } else {
            if (ListUtil.isEmpty(centers)) {
                statusView.showEmpty();
                centerList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示试卷中心列表
     *
     * @param centers
     */
    public void showCenters(ArrayList<ExamCenter> centers) {
        this.centers = centers;
        // The adapter is created on the first non-empty list and only fed through setData
        // afterwards; if the first list is empty, the adapter stays null and refreshCenters does
        // nothing.
        if (centerAdapter == null) {
            if (ListUtil.isEmpty(centers)) {
                statusView.showEmpty();
                centerList.setVisibility(View.GONE);
            } else {
                centerAdapter = new CenterAdapter(context, centers);
                centerList.setAdapter(centerAdapter);
            }
        } else {
            centerAdapter.setData(centers);
        }
        // Visibility is decided again after the adapter step, because the setData branch does not
        // touch it.
        if (ListUtil.isEmpty(centers)) {
            statusView.showEmpty();
            centerList.setVisibility(View.GONE);
        } else {
            centerList.setVisibility(View.VISIBLE);
        }
        if (centerAdapter != null) {
            // The listener is set again on every call and replaces the previous one.
            centerAdapter.setOnItemClickListener(new CenterAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    onCenterClick(view, position);
                }
            });
        }
    }

    /**
     * 刷新试卷中心列表
     */
    public void refreshCenters() {
        if (centerAdapter != null) {
            // Reads only the local PaperDao data and starts no request.
            centers = PaperDao.getCenters(subjectId, AppState
                    .getServerUrl());
            centerAdapter.setData(centers);
        }
    }

    /**
     * 加载试卷中心列表
     */
    public void loadCenters() {
        if (StringUtil.isEmpty(subjectId)){
            ToastUtil.showText(context,"课程ID不能为空");
        }
        else {
            AppState.setLoggedIn(fromCourse);
            // The type 1 load is always issued first. For example, when offline this is the only
            // load, followed by the toast and hideLoading.
            loader.setLoadTypes(new int[]{1});
            loader.load();
            if (NetworkUtil.isConnected(context)) {
                boolean isNeedNetwork = false;
                String cacheKey = ConfigManager
                        .getInstance()
                        .getProperties()
                        .getProperty("EXAM_QZ_CENTER_INTERFACE")
                        + subjectId
                        + AppState.getServerUrl();
                // Example: flag still fresh and PaperDao returns two centers, so isNeedNetwork
                // stays false and no type 0 load is started.
                if (CacheUtil.isCacheExpired(1, cacheKey)) {
                    isNeedNetwork = true;
                } else {
                    new PaperDao();
                    if (PaperDao.getCenters(subjectId, AppState
                            .getServerUrl()).isEmpty()) {
                        isNeedNetwork = true;
                    } else {
                        isNeedNetwork = false;
                    }
                }
                if (isNeedNetwork) {
                    statusView.showLoading();
                    loader.setLoadTypes(new int[]{0});
                    loader.load();
                    // Returning skips hideLoading, so the loading view stays until onLoadResult
                    // hides it.
                    return;
                }
            }
            if (!NetworkUtil.isConnected(context)) {
                ToastUtil.showToast(context, "请连接网络");
            }
            statusView.hideLoading();
        }
    }
}
