/*
 * Shows the papers of one exam center inside PaperActivity, which supplies the "center" and
 * "subject" extras, and drives bulk question download through UpdateService. The constructor
 * builds the PAPER request and binds the views. setCenter then adds the center id and calls
 * loadPapers, which chooses between a cache-only load (type 1) and startLoad based on the cache
 * flag, the stored papers and connectivity. Each loader result passes through onLoadResult to
 * onPapersLoaded, which re-reads papers from PaperDao, sorts them by sequence and rebuilds the
 * adapter in displayPapers. DownloadReceiver, added with registerReceiver and removed with
 * unregisterReceiver, turns "updatePaper" broadcasts into changes to the download bar and the
 * list.
 */
package com.obdera.accmobile.exam.ui.controller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.CourseBuyDialog;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.MenuPopWindow;
import com.obdera.accmobile.app.ui.widget.TitleBarShop;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.adapter.PaperAdapter;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.net.loader.ExamDataLoader;
import com.obdera.accmobile.exam.net.type.ExamRequestType;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.accmobile.exam.task.ExamPaperTask;
import com.obdera.accmobile.exam.task.UpdateService;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.data.loader.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.config.StartupColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 试卷Controller，包含处理试卷逻辑与所有与界面有关的处理
 */
public class PaperController<S> implements ResponseCallback<S> {

    private PaperActivity activity;// 界面
    public XListView listView;// 试卷列表

    private PaperAdapter adapter;// 列表适配器
    /**
     * Kept at the same positions as the adapter; refreshItem replaces the entry at the refreshed
     * position.
     */
    private ArrayList<ExamPaper> papers;// 试卷列表

    /**
     * Its id is a string; it is compared with the integer centerID of broadcasts and with
     * UpdateService.currentCenterId after each is turned into a string.
     */
    private ExamCenter center;
    private View downloadLayout;// 下载区初始视图
    private TextView downloadTextView;// 下载区文字
    private DownloadReceiver downloadReceiver;// 下载广播接收器
    private IntentFilter receiverFilter;// 广播过滤器
    private CourseDetail subject;// 课程基本信息
    /**
     * Holds the PAPER enum constant, a single instance, so the centerID parameter added in
     * setCenter is stored on a shared object.
     */
    private RequestParams requestType;// 请求类型
    private Request2<S> loader;// 加载器

    /**
     * Handles only broadcasts whose integer centerID, as text, equals this center's id; for
     * example, 15 becomes "15". cmd 2 shows the downloading state, 1 the finished state and 4 the
     * failed state. A missing cmd defaults to -1, so such an intent takes the cancel branch.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (center == null
                    || !center.getCenterId().equals(
                    intent.getIntExtra("centerID", -2) + "")) {
                return;
            }
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                case 2:
                    downloadTextView.setText("下载中");
                    Drawable drawable = context.getResources().getDrawable(
                            R.drawable.exam_icon_downloading);
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, drawable, null);
                    downloadTextView.setTextColor(StartupColors.themeColor);
                    downloadLayout.setBackgroundColor(-2294785);
                    break;
                case 1:
                    downloadTextView.setText("下载完成");
                    Drawable drawable1 = context.getResources().getDrawable(
                            R.drawable.exam_icon_downloaded);
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(
                            drawable1, null, null, null);
                    downloadTextView.setTextColor(StartupColors.themeColor);
                    downloadLayout.setBackgroundColor(-3670577);
                    Toast.makeText(context, R.string.exam_finished_update_question,
                            Toast.LENGTH_SHORT).show();
                    // After a finish or a failure, the list is read again from PaperDao and
                    // redisplayed; displayPapers closes the activity if that list is empty.
                    papers = PaperDao.getPapers(center.getCenterId(), AppState
                            .getServerUrl());
                    displayPapers(papers);
                    break;
                case 4:
                    downloadTextView.setText("下载失败");
                    Drawable drawable2 = context.getResources().getDrawable(
                            R.drawable.exam_icon_downloaded);
                    downloadTextView.setCompoundDrawablesWithIntrinsicBounds(
                            drawable2, null, null, null);
                    downloadTextView.setTextColor(-12544499);
                    downloadLayout.setBackgroundColor(-3670577);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    papers = PaperDao.getPapers(center.getCenterId(), AppState
                            .getServerUrl());
                    displayPapers(papers);
                    break;
                case -1:

                    // The broadcast sent here uses the action "updatingPaper", not the
                    // "updatePaper" action this receiver is registered for, so it does not come
                    // back here.
                    sendUpdateBroadcast();
                    Toast.makeText(context, R.string.exam_cancel_update,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    public PaperController(PaperActivity activity) {
        this.activity = activity;
        // center must be set before initViews, which builds the list listener's tag from its id,
        // and before initTitleBar, which reads its name.
        this.center = (ExamCenter) activity.getIntent().getSerializableExtra(
                "center");
        this.subject = (CourseDetail) activity.getIntent().getSerializableExtra(
                "subject");
        requestType = ExamRequestType.PAPER;
        loader = new ExamDataLoader<>(
                requestType, this);

        // 初始化界面
        initViews();
        setCenter(center);
        initTitleBar(activity.getTitleBar());
    }

    private void initTitleBar(TitleBarShop titlebar) {
        // 返回按钮设置
        titlebar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                activity.finish();
            }
        });

        // 更多按钮
        ImageView btnRight = (ImageView) titlebar.getRightLayout().findViewById(
                R.id.bar_right_btn);
        final TextView tvNum = (TextView) titlebar.getRightLayout().findViewById(
                R.id.select_num);

        // Logged-in users get the more-menu icon; others get the cart icon and its count view. The
        // click handler checks the login state again when clicked, not at setup.
        if (AppState.isLoggedIn()) {
            btnRight.setImageResource(R.drawable.bg_paper_more_down);
            btnRight.setVisibility(View.VISIBLE);

        } else {
            btnRight.setImageResource(R.drawable.nav_btn_gwc_n);
            tvNum.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        }
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppState.isLoggedIn()) {
                    showPopupMenu();
                } else {
                    // When not logged in, the cart opens only while AppState.isSyncing() is true;
                    // otherwise the account login is launched.
                    if (AppState.isSyncing()) {
                        Intent shoppIntent = new Intent(activity,
                                ShoppingCartActivity.class);
                        activity.startActivity(shoppIntent);
                        if (null != activity) {
                            ZhugeTracker.trackEventWithProperty(
                                    "进入-购物车页面",
                                    "跳转入口", activity.getClass().getName());
                        }
                    } else {
                        LoginHelper.launchAccountLogin(activity);
                    }
                }
            }
        });

        // 设置title的String
        titlebar.setTitle(center.getCenterName());
    }

    /**
     * 清除试卷列表缓存
     *
     * @param mPapers
     * @param centerId
     */
    private void clearCache(ArrayList<ExamPaper> mPapers, String centerId) {
        // 删除试卷列表cacheFlag值
        Logger.info(PaperController.class.getSimpleName(),
                "clear allPaper cacheFlag");
        // Key is the question-info URL + paperViewId + paperId, as ExamPaperLoader marks it.
        // Changing the order of the parts clears a different flag.
        for (ExamPaper paper : mPapers) {
            // 清空缓存
            String cacheKey = ExamUrlUtil.getUrl("examapi",
                    "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperViewId() + paper.getPaperId();
            CacheUtil.clearCacheFlag(cacheKey);
        }

    }

    /**
     * 处理试卷加载网络结果
     *
     * @param apiResponse
     */
    @SuppressWarnings("unchecked")
    private void onPapersLoaded(ApiResponse<S> apiResponse) {
        // Refresh indicators and the loading view are reset for every response, failed ones too.
        if (apiResponse.isSuccess()) {
            // The response data only decides whether anything is shown. The list displayed is
            // PaperDao's current content, and an empty response leaves the existing list in place.
            papers = (ArrayList<ExamPaper>) apiResponse
                    .getData();
            if (papers != null && papers.size() > 0) {
                // 获取当前最新的缓存数据
                papers = PaperDao.getPapers(center.getCenterId(), AppState
                        .getServerUrl());
                if (0 == apiResponse
                        .getSource().intValue()) {
                    // Same key as in loadPapers, so stamping it lets the next loadPapers use the
                    // cache while the flag is fresh.
                    String key = ConfigManager.getInstance().getProperties()
                            .getProperty("EXAM_QZ_PAPER_INTERFACE")
                            + center.getCenterId();
                    CacheUtil.saveCacheFlag(key);
                }
                // Sorts ascending by sequence, through compareInts, which returns -1, 0 or 1
                // instead of subtracting. For example, sequences 3, 1, 2 become 1, 2, 3.
                Collections.sort(papers, new Comparator() {
                    /**
                     * 比较试卷排序
                     *
                     * @param paper1
                     * @param paper2
                     */
                    public int comparePapers(ExamPaper paper1, ExamPaper paper2) {
                        return compareInts(paper1.getSequence(), paper2.getSequence());
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return comparePapers((ExamPaper) lhs, (ExamPaper) rhs);
                    }
                });
                setPapers(papers);
            }
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        activity.hideLoading();
    }

    /**
     * 加载
     *
     * @param centerID
     */
    private void loadPapers(String centerID) {
        // Example: flag fresh and papers stored for this center and server, so only the cache load
        // runs. An expired flag while offline gives a cache load plus a no-internet toast, and
        // online goes to startLoad.
        String cacheKey = ConfigManager.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPER_INTERFACE")
                + centerID;
        if (CacheUtil.isCacheExpired(1, cacheKey)
                || !PaperDao.hasPapers(centerID, AppState
                .getServerUrl())) {
            if (!NetworkUtil.isConnected(activity)) {
                loadFromCache();
                ToastUtil.showToast(activity,
                        R.string.global_no_internet);
            } else {
                startLoad(centerID);
            }
        } else {
            loadFromCache();
        }
    }

    /**
     * 展示试卷列表
     *
     * @param list
     */
    private void displayPapers(ArrayList<ExamPaper> list) {
        // Every call builds a new adapter rather than updating the old one. An empty or null list
        // shows a toast and finishes the activity; this also applies after a broadcast refresh or
        // a delete.
        this.papers = list;
        if (papers == null || papers.isEmpty()) {
            ToastUtil.showText(activity, "暂无试卷");
            activity.finish();
        } else {
            activity
                    .hideLoading();
            adapter = new PaperAdapter<>(activity, papers, center, subject);

            listView.setAdapter(adapter);
            // 将下载区域设为可见
            if (center.getCenterId().equals(UpdateService.currentCenterId + "")) {
                if (NetworkUtil.isConnected(activity)) {
                    downloadTextView.setText("正在下载试题...");
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param serviceClassName 完整包名的服务类名
     * @return true代表正在运行，false代表服务没有运行
     */
    private boolean isServiceRunning(String serviceClassName) {
        ActivityManager myManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first 30 running services the system reports.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        int i = 0;
        boolean isRunning = false;
        for (; i < runningService.size(); i++) {
            if (serviceClassName.equals(runningService.get(i).service
                    .getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 刷新试卷列表
     */
    private void refreshPapers() {
        if (NetworkUtil.isConnected(activity)) {
            // The task is given a null second argument, and no result from it comes back to this
            // controller.
            new ExamPaperTask<>().requestPapers(center.getCenterId(), null);
        }
    }

    /**
     * 显示菜单
     */
    private void showPopupMenu() {
        ArrayList<MenuPopWindow.MenuItem> itemList = new ArrayList<MenuPopWindow.MenuItem>();
        final MenuPopWindow.MenuItem item1 = new MenuPopWindow.MenuItem("下载全部习题");
        MenuPopWindow.MenuItem item2 = new MenuPopWindow.MenuItem("删除已下载");
        itemList.add(item1);
        itemList.add(item2);
        final MenuPopWindow menu = new MenuPopWindow(activity, itemList);
        menu.setItemListener(new MenuPopWindow.OnMenuItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View v,
                                    int position) {
                // Position 0 is the bulk-download item and any other position is delete.
                if (position == 0) {
                    /** 批量下载 **/
                    if (!AppState.isLoggedIn()) {
                        new CourseBuyDialog(activity).checkCoursePurchase(false, subject);
                        // This return skips menu.dismiss(), so the menu stays open while the
                        // purchase check runs.
                        return;
                    } else {
                        if (NetworkUtil.isConnected(activity)) {
                            // A new download starts only when no UpdateService is running;
                            // otherwise the toast tells whether the running one belongs to this
                            // center.
                            if (!isServiceRunning(UpdateService.class.getName())) {
                                // 开始下载
                                startDownload();
                            } else {
                                if (center.getCenterId().equals(
                                        UpdateService.currentCenterId + "")) {
                                    ToastUtil.showToast(activity, "正在下载，请稍候");
                                } else {
                                    ToastUtil.showToast(activity,
                                            R.string.exam_updateing_question);
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity,
                                    R.string.global_no_internet);
                        }
                    }
                } else {
                    if (center != null) {
                        // 删除已下载
                        showDeleteDialog();
                    }
                }
                menu.dismiss();
            }
        });
        menu.showAt(activity.getTitleBar().getRightLayout());
    }

    /**
     * 删除已下载习题的对话框
     */
    @SuppressLint("ShowToast")
    private void showDeleteDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();

        ConfirmDialog.DialogViews dv = confirmDialog.getViews();
        dv.titleView.setText("确定要删除？");
        dv.confirmView.setText("确定");
        dv.cancelView.setText("取消");

        confirmDialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The delete steps run in order: hide the bar, delete the center's questions,
                // re-read and redisplay the papers, then clear each paper's cache flag.
                confirmDialog.cancel();
                // 删除已下载习题
                if (center != null) {
                    downloadLayout.setVisibility(View.GONE);
                    QuestionDao.deleteByCenter(center.getCenterId());
                    papers = PaperDao.getPapers(center.getCenterId(), AppState
                            .getServerUrl());
                    setPapers(papers);
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT)
                            .show();
                    // 清除缓存
                    clearCache(papers, center.getCenterId());
                }
            }
        });

    }

    /**
     * 开始下载
     */
    @SuppressWarnings("deprecation")
    private void startDownload() {
        Intent it = new Intent(activity, UpdateService.class);
        it.putExtra("updateExam", true);
        // Integer.valueOf throws NumberFormatException for a center id that is not numeric. The
        // receiver compares the id back as text.
        it.putExtra("centerID", Integer.valueOf(center.getCenterId()));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startService(it);
        // Sets the same bar state that the receiver's cmd 2 branch sets, without waiting for a
        // broadcast.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadTextView.setText("下载中");
        Drawable downloadingDrawable = activity.getResources().getDrawable(
                R.drawable.exam_icon_downloading);
        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                downloadingDrawable, null);
        downloadTextView.setTextColor(StartupColors.themeColor);
        downloadLayout.setBackgroundColor(-2294785);
    }

    /**
     * 发送更新广播
     */
    private void sendUpdateBroadcast() {
        Intent it = new Intent();
        it.putExtra("cmd", 0);
        it.setAction("updatingPaper");
        activity.sendBroadcast(it);
    }

    /**
     * 从缓存加载试卷列表
     */
    private void loadFromCache() {
        // Type 1 is the cache load; loadFromNetwork uses type 0, and a type 0 response lets
        // onPapersLoaded stamp the cache flag.
        loader.setLoadTypes(new int[]{1});
        loader.load();
    }

    private void reloadPapers() {
        loadFromNetwork();
    }

    /**
     * 比较两个整型的大小
     *
     * @param int1
     * @param int2
     */
    public int compareInts(int int1, int int2) {
        // Returns only -1, 0 or 1, so no subtraction can overflow.
        if (int1 == int2)
            return 0;
        else if (int1 > int2)
            return 1;
        else
            return -1;
    }

    /**
     * 初始化控件，重要
     */
    public void initViews() {

        listView = (XListView) activity
                .findViewById(R.id.examPaperListView);
        downloadLayout = activity.findViewById(R.id.exam_download_layout);
        // The bar starts hidden and is shown by displayPapers, startDownload or the receiver.
        downloadLayout.setVisibility(View.GONE);
        downloadTextView = (TextView) activity
                .findViewById(R.id.examDownloadTextView);
        // 是否显示下拉刷新
        listView.setPullRefreshEnable(true);
        // 是否显示上拉刷新
        listView.setPullLoadEnable(false);
        // 设置下拉监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 获取数据
                loadFromNetwork();
            }

            @Override
            public void onLoadMore() {
            }
        }, new String[]{1109 + (center != null ? center.getCenterId() : "")});
    }

    /**
     * 刷新列表项
     *
     * @param which
     */
    public void refreshItem(int which) {
        try {
            ExamPaper p = (ExamPaper) adapter.getItem(which);
            // Undone count = questions − done, for example 50 − 12 = 38; the wrong and favorite
            // counts come straight from PaperDao.
            p.setUndoneCount(p.getQuestionCount() - PaperDao.getDoneCount(AppState.getServerUrl(),
                    p.getPaperViewId()));
            p.setWrongCount(PaperDao.getWrongCount(AppState.getServerUrl(), p.getPaperViewId()));
            p.setFavoriteCount(PaperDao.getFavoriteCount(AppState.getServerUrl(), p.getPaperViewId()));
            // The download flag is set to "1" and saved once PaperDao reports the paper
            // downloaded, and only if it is not already "1".
            if (PaperDao.isDownloaded(p.getPaperId() + "", center.getCenterId())
                    && !"1".equals(p.getDownloadFlag())) {
                p.setDownloadFlag("1");
                PaperDao.setDownloaded(p.getPaperId() + "", center.getCenterId());
            }
            adapter.notifyDataSetChanged();
            // Replaces the entry at which, or appends it when which equals the size. Any
            // exception, including a larger index, is only printed.
            if (which < this.papers.size()) {
                this.papers.remove(which);
            }
            this.papers.add(which, p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置准备加载试卷的科目
     *
     * @param center
     */
    public void setCenter(ExamCenter center) {
        // The parameter is added before loadPapers because every load reads this request.
        requestType.addParam("centerID", center.getCenterId());
        this.center = center;
        loadPapers(center.getCenterId());
    }

    /**
     * 加载后的处理
     *
     * @param response
     */
    @Override
    public void onLoadResult(ApiResponse<S> response) {
        ExamRequestType type = (ExamRequestType) response.getRequestType();
        // Only PAPER results are handled; any other request type is ignored.
        switch (type) {
            case PAPER:
                onPapersLoaded(response);
                break;
            default:
                break;
        }
    }

    /**
     * 加载试卷列表
     */
    public void startLoad(String centerID) {
        // An empty id is only logged. Otherwise, when online, this issues a cache load, a network
        // load and an ExamPaperTask request, in that order; offline, it issues only the cache
        // load.
        if (StringUtil.isEmpty(centerID)) {
            Log.d("PaperController", "centerID不能为空");
        } else {
            listView.startRefresh();
            loadFromCache();
            if (NetworkUtil.isConnected(activity)) {
                listView.startRefresh();
                reloadPapers();
            }
            refreshPapers();
        }
    }

    /**
     * 设置试卷列表
     *
     * @param list
     */
    public void setPapers(ArrayList<ExamPaper> list) {
        displayPapers(list);
    }

    /**
     * 从网络加载试卷列表
     */
    public void loadFromNetwork() {
        loader.setLoadTypes(new int[]{0});
        loader.load();
    }

    /**
     * 注册下载广播接收器
     */
    public void registerReceiver() {
        // A new receiver is created on each call, and unregisterReceiver removes only the last
        // one, so calls must be paired.
        downloadReceiver = new DownloadReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("updatePaper");
        activity.registerReceiver(downloadReceiver, receiverFilter);
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        activity.unregisterReceiver(downloadReceiver);
    }

}
