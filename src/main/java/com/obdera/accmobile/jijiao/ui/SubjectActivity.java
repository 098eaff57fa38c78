/*
 * Shows the learner's chosen subject with its progress ring, latest study record and total time,
 * plus a paged grid of feature shortcuts. At start it either asks the server for the user's state,
 * which can send the user to a web page instead, or goes straight to syncing study records,
 * loading subjects and loading the feature list. Network callbacks and worker threads post numeric
 * codes to one Handler, which runs each step on the UI thread. The main chain is: sync, then the
 * subject list, then selectDefaultSubject, then showSubject, then requestCourseInfo, then an
 * optional alert. The fields subjectList, currentSubject, currentStudyRecord, playItemList and
 * courseInfo carry data from one step to the next, so each must be set before the message that
 * reads it is posted.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.FunctionAdapter;
import com.obdera.accmobile.jijiao.adapter.FunctionAdapter.ItemClickListener;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.bean.FuncItem;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.Option;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.bean.UserStates;
import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.net.request.PermissionRequest;
import com.obdera.accmobile.jijiao.net.request.UserStateRequest;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.net.api.UrlBuilder;
import com.obdera.accmobile.jijiao.net.CourseInfoRequest;
import com.obdera.accmobile.jijiao.net.RegionCallback;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.net.StudySubjectRequest;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.service.PlayProgressService;
import com.obdera.accmobile.jijiao.service.SyncTask;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.accmobile.jijiao.util.PlayerLauncher;
import com.obdera.accmobile.jijiao.util.SyncDialogHelper;
import com.obdera.accmobile.jijiao.view.CircleView;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.accmobile.jijiao.view.ErrorPopup;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SubjectPopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 进入到应用的主界面
 * 每次进入，请求科目数据，失败时加载缓存的科目数据
 * 如果当前已选择科目，则加载它；否则，默认加载第一个科目
 * 如果没有科目数据，显示加载失败的提示。
 *
 */
@SuppressLint("NewApi")
public class SubjectActivity<S> extends BaseModelActivity implements View.OnClickListener {

    /**
     * 顶部类型文本框
     */
    private TextView studyTypeView;
    /**
     * 左侧进度条
     */
    private CircleView progressCircle;
    /**
     * 顶部课程名称
     */
    private TextView courseNameView;
    /**
     * 没有学习记录
     */
    private TextView noHistoryView;
    /**
     * 需要完善信息
     */
    private TextView needInfoView;
    /**
     * 学习时间标题
     */
    private TextView studyTimeView;
    /**
     * 学习时间长度
     */
    private TextView studyTimeLenView;
    /**
     * 最近学习标题
     */
    private TextView nearTagView;
    /**
     * 最近学习
     */
    private TextView nearView;
    /**
     * 累计学习时长标题
     */
    private TextView timeCountTagView;
    /**
     * 累计学习时长
     */
    private TextView timeCountView;
    /**
     * 继续学习按钮
     */
    private TextView continueView;
    /**
     * 立即听课按钮
     */
    private Button startStudyButton;
    /**
     * 课程信息
     */
    private Option courseInfo;
    /**
     * 底部区域
     */
    private LinearLayout bottomLayout;
    /**
     * Created on the first tap of the subject name or type and reused after that; later taps
     * toggle it between shown and dismissed.
     */
    private SubjectPopup subjectPopup;
    /**
     * Built in initData. The handler calls it on codes 500 and 501, so initData must run before
     * any sync result arrives.
     */
    private SyncDialogHelper dataLoader;
    private SyncTask syncService;
    /**
     * Replaced on every onResume. The handler uses it on code 3001 to start playback.
     */
    private PlayerLauncher playerLauncher;
    /**
     * 科目列表
     */
    private List<NavItem> subjectList;
    /**
     * Each showLoadingDialog replaces this reference, so hideLoadingDialog only dismisses the
     * dialog created most recently.
     */
    private LoadingDialog loadingDialog;
    private ErrorPopup errorPopup;
    /**
     * Sync results posted by syncCallback. The other codes are literal numbers in the handler:
     * 1001/1002 for the subject list, 3001 for the play list and 4001 for course info.
     */
    private final int msgLoadOk = 500;// 完成同步
    private final int msgLoadFail = 501;// 同步失败
    /**
     * Set to true when requestCourseInfo starts, and showSubject only sends that request while
     * this is false. It is cleared on a sync success and when a subject is picked from the popup.
     */
    private boolean infoLoading = false;
    /**
     * 当前学习记录的视频列表
     */
    private List<CwareGroup> playItemList;
    /**
     * 区域
     */
    private Region region;
    /**
     * Read by openExamActivity, openCourseActivity, requestCourseInfo and the popup, so it must be
     * set before any of them runs.
     */
    private NavItem currentSubject;
    /**
     * Latest play record for the current subject as returned by PlayProgressService. When it is
     * null, "continue" opens the course list instead of the player.
     */
    private LessonItem currentStudyRecord;
    /**
     * Together with accountToken, this is the key for LocalDataDao user-id lookups and for
     * deleting the account on logout.
     */
    private String accountId;
    private String accountToken;
    private Context context;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper. Worker
     * threads and network callbacks post here so the views are touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgLoadOk:// 同步数据成功
                    // Clears the flag so the subject shown after this sync fetches its course info
                    // again.
                    infoLoading = false;
                    dataLoader.dismissSyncing();
                    dataLoader.showSyncSuccess();
                    // The subject list is requested whether the sync succeeded or failed; only the
                    // dialog shown differs.
                    requestSubjectList();
                    break;
                case msgLoadFail:// 同步数据失败
                    dataLoader.dismissSyncing();
                    dataLoader.showSyncFailure();
                    requestSubjectList();
                    break;
                case 1001:// 获取科目列表成功
                    hideLoadingDialog();
                    selectDefaultSubject();
                    break;
                case 1002:// 获取科目列表失败
                    // Falls back to the subjects cached locally for the current uid.
                    subjectList = loadSubjects();
                    if (subjectList != null && subjectList.size() > 0) {
                        selectDefaultSubject();
                    } else {
                        // 页面销毁后，直接忽略
                        if (isDestroyed()) {
                            // A popup needs a live window, so nothing is shown once the activity
                            // is gone.
                            return;
                        }
                        showLoadError();
                    }
                    break;
                case 3001:// 获取课程视频列表成功
                    // Closes the dialog opened by loadPlayList. playItemList was written by its
                    // worker thread before this message was posted.
                    ProgressDialogUtil.dismissDialog(context);
                    if (playItemList == null || playItemList.isEmpty()) {
                        // The courseware has no chapters, so the course list opens instead of the
                        // player.
                        openCourseActivity();
                        return;
                    }
                    playerLauncher.playVideo(currentStudyRecord, currentSubject, playItemList);
                    break;
                case 4001:// 显示课程提示信息
                    // courseInfo is stored by infoCallback before 4001 is posted. The alert
                    // appears only when both title and info are non-empty.
                    if (!courseInfo.getTitle().equals("") && !courseInfo.getInfo().equals("")) {
                        showAlert(courseInfo.getTitle(), courseInfo.getInfo(), courseInfo.getIsGotoCenter());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    ConfirmDialog alertDialog;
    private LinearLayout jijiaoLayout;
    private ViewPager viewPager;
    /**
     * Index of the highlighted dot. It starts at 0, matching the dot enabled in
     * setupPointIndicator.
     */
    private int currentPage;
    /**
     * 页面导航小圆点
     */
    private LinearLayout pointGroup;
    /**
     * 每页包含的功能数量
     */
    private int pageSize = 5;

    @Override
    protected void initContentView() {
        setContentView(R.layout.ji_course_new_layout_new);
        // Shown only once the user-state check allows the main content (or when that check is
        // skipped).
        jijiaoLayout = (LinearLayout) this.findViewById(R.id.ll_jijiao);
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_jj);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        startStudyButton = (Button) findViewById(R.id.course_start_study_btn);
        progressCircle = (CircleView) findViewById(R.id.course_new_soure);
        studyTypeView = (TextView) findViewById(R.id.course_new_study_type);
        courseNameView = (TextView) findViewById(R.id.course_new_study_name);
        noHistoryView = (TextView) findViewById(R.id.course_new_nohistory);
        needInfoView = (TextView) findViewById(R.id.course_new_study_need_info);
        studyTimeView = (TextView) findViewById(R.id.course_new_study_time);
        studyTimeLenView = (TextView) findViewById(R.id.course_new_study_time_len);
        nearView = (TextView) findViewById(R.id.course_new_near);
        nearTagView = (TextView) findViewById(R.id.course_new_near_tag);
        timeCountView = (TextView) findViewById(R.id.course_new_timecount);
        timeCountTagView = (TextView) findViewById(R.id.course_new_timecount_tag);
        continueView = (TextView) findViewById(R.id.course_new_contiue);
        bottomLayout = (LinearLayout) findViewById(R.id.subject_bottom);
    }

    @Override
    protected void setListeners() {
        // The title bar buttons are wired separately in showRegionTitle, and only when a region is
        // present.
        studyTypeView.setOnClickListener(this);
        courseNameView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Set first, because the dialogs and intents created later all use context.
        context = this;
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras: getExtras returns null otherwise and this line
        // would throw.
        region = (Region) bundle.get("region");
        accountId = UserPrefs.getUid();
        accountToken = UserPrefs.getToken();
        dataLoader = new SyncDialogHelper(this);
        // With a network and a region whose check state is "1", the server's user state decides
        // what happens next; otherwise content and data load directly.
        if (NetworkUtil.isNetworkAvailable(this) && region != null && "1".equals(region.getCheckState())) {
            loadUserState();
        } else {
            jijiaoLayout.setVisibility(View.VISIBLE);
            showRegionTitle();
            syncAndLoad(0);
            loadPermissions();
        }
    }

    private void openExamActivity() {
        // Passes the region and the current subject as Serializable extras to the exam screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        bundle.putSerializable("subject", currentSubject);
        Intent intent = new Intent(context, SelectExamActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void openDownloadActivity() {
        this.startActivity(new Intent(context, DownloadCoursesActivity.class));
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void openFlowActivity() {
        this.startActivity(new Intent(context, FlowActivity.class));
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void openPersonalInfoActivity() {
        this.startActivity(new Intent(context, PersonalInfoActivity.class));
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void openHistoryActivity() {
        this.startActivity(new Intent(context, HistoryActivity.class));
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * 加载当前学习记录的视频列表以播放
     */
    private void loadPlayList() {
        // The chapter lookup runs on a worker thread. Its result goes into playItemList, and code
        // 3001 hands it to the handler.
        ProgressDialogUtil.showDialog(context, "正在启动播放器,请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cwareId = currentStudyRecord.getCwId();
                playItemList = CourseDao.getChaptersWithDownloads(cwareId);
                handler.sendEmptyMessage(3001);
            }
        }).start();
    }

    /**
     * 同步课程
     */
    private void syncAndLoad(final int isSyncBtnClick) {
        // 当前有网络的情况下，同步服务器数据
        if (NetworkUtil.isNetworkAvailable(this)) {
            // 当前用户可同步学习记录时才同步
            boolean isSyncCurrentUser = PlayProgressService.isSyncUser(UserPrefs.getUid());
            if (isSyncCurrentUser) {
                dataLoader.showSyncing();
                syncService = new SyncTask(this);
                syncService.start();
                syncService.setCallback(syncCallback);
            } else {
                if (isSyncBtnClick == 1) {
                    dataLoader.showNoSyncTime();
                } else {
                    requestSubjectList();
                }
            }
        } else {
            if (isSyncBtnClick == 1) {
                ToastUtil.showToast(this, "请连接网络");
            } else {
                requestSubjectList();
            }
        }
    }

    /**
     * 同步后操作
     */
    private ResultCallback<Map<String, String>> syncCallback = new ResultCallback<Map<String, String>>() {
        @Override
        public void onFailure() {
            handler.sendEmptyMessage(msgLoadFail);
        }

        @Override
        public void onSuccess(Map<String, String> result) {
            handler.sendEmptyMessage(msgLoadOk);
        }
    };

    /**
     * 获取当前用户的学习科目信息，成功后触发subjectsCallback
     */
    private void requestSubjectList() {
        // Shows a non-cancelable dialog that stays up until selectDefaultSubject, showSubject or
        // showLoadError closes it.
        showLoadingDialog();
        StudySubjectRequest request = new StudySubjectRequest(subjectsCallback,
                this, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error and a parsed failure (subjectsCallback.onFailure) both end at
                // code 1002, that is, the cached subjects.
                handler.sendEmptyMessage(1002);
            }
        });
        // Queued with the base class's requestTag.
        BaseApplication.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * 获取课程科目信息
     */
    private ResultCallback<List<NavItem>> subjectsCallback = new ResultCallback<List<NavItem>>() {
        @Override
        public void onFailure() {
            handler.sendEmptyMessage(1002);// 获取科目列表失败
        }

        @Override
        public void onSuccess(List<NavItem> subjects) {
            // Stored before 1001 is posted, because selectDefaultSubject reads subjectList.
            subjectList = subjects;
            handler.sendEmptyMessage(1001);// 获取科目列表成功
        }
    };

    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelEnabled(false);
        loadingDialog.setLoadingText("正在加载...");
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载失败的提示
     */
    private void showLoadError() {
        // The confirm button of this popup logs out: it clears the login flag, the saved name,
        // token and uid, and the cached regions, deletes the stored account for
        // accountId/accountToken, and finishes.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        View view = getWindow().getDecorView();

        errorPopup = new ErrorPopup(this);
        // 各view相对于parent的位置，Gravity.CENTER 居中，0,0距离x,y轴的偏移量
        errorPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        errorPopup.setMessage("获取数据失败，请到首页重新添加账号！");
        errorPopup.showSingleButton();
        errorPopup.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                errorPopup.dismiss();
                AppConfig.getInstance().setLoggedIn(false);
                UserPrefs.setUserName("");
                UserPrefs.setToken("");
                UserPrefs.setUid("");
                LocalDataDao.clearRegions();
                LocalDataDao.deleteLoginAccount(accountId, accountToken);
                finish();
            }
        });
    }

    /**
     * 默认选中已保存的科目,没有的话显示第一个
     */
    private void selectDefaultSubject() {
        // Expects subjectList to hold at least one item. With no saved id, the first subject is
        // chosen and its id is saved.
        if (UserPrefs.getSubjectId().isEmpty()) {
            currentSubject = subjectList.get(0);
            UserPrefs.setSubjectId(currentSubject.getId());
        } else {
            // A saved id is looked up in the local store for this account. A result whose id is
            // null counts as not found, and the first subject is used and saved instead.
            currentSubject = CourseDao.getSubject(accountId,
                    UserPrefs.getSubjectId());
            if (currentSubject.getId() == null) {
                currentSubject = subjectList.get(0);
                UserPrefs.setSubjectId(currentSubject.getId());
            }
        }
        showSubject(currentSubject);
    }

    private void showSubject(NavItem currentSubject) {
        if (currentSubject != null) {
            String cname = currentSubject.getName();
            // Names longer than 7 characters are cut to 6 plus "...". A 10-character name shows
            // its first 6 characters followed by "...".
            cname = cname.length() > 7 ? cname.substring(0, 6) + "..." : cname;
            courseNameView.setText(cname);
            needInfoView.setText(currentSubject.getNeedInfo());
            timeCountView.setText(currentSubject.getTimeCount());

            currentStudyRecord = PlayProgressService
                    .getLatestRecord(UserPrefs.getUid(),
                            currentSubject.getId());

            // 进度
            float degree = Float.valueOf(currentSubject.getProgress());
            // 如果已完成学习
            if (degree == 100.0f) {
                continueView.setText("已完成学习");
                continueView.setTextColor(getResources().getColor(R.color.blue_public));
                continueView.setBackgroundColor(getResources().getColor(R.color.white));
                nearTagView.setVisibility(View.VISIBLE);
                timeCountView.setVisibility(View.VISIBLE);
                timeCountTagView.setVisibility(View.VISIBLE);
                nearView.setVisibility(View.VISIBLE);
                noHistoryView.setVisibility(View.GONE);
                continueView.setClickable(false);
            }
            // 如果没学习过，进度为0
            else if (degree == 0.0f) {
                continueView.setText("暂无学习记录哦");
                continueView.setTextColor(getResources().getColor(R.color.blue_public));
                continueView.setBackgroundColor(getResources().getColor(R.color.white));
                nearTagView.setVisibility(View.GONE);
                timeCountView.setVisibility(View.GONE);
                timeCountTagView.setVisibility(View.GONE);
                nearView.setVisibility(View.GONE);
                noHistoryView.setVisibility(View.VISIBLE);
                noHistoryView.setTextColor(getResources().getColor(R.color.course_itme_download));
                continueView.setClickable(false);
            } else {
                continueView.setText("继续学习");
                continueView.setBackgroundResource(R.drawable.ji_course_continue_background);
                nearTagView.setVisibility(View.VISIBLE);
                timeCountView.setVisibility(View.VISIBLE);
                timeCountTagView.setVisibility(View.VISIBLE);
                nearView.setVisibility(View.VISIBLE);
                continueView.setTextColor(Color.WHITE);
                noHistoryView.setVisibility(View.GONE);
                continueView.setClickable(true);
            }
            // The second ring value is 20 when isSyncUser returns true for the uid and 0
            // otherwise. In the first case the study-time text comes from PlayProgressService;
            // otherwise it is "--".
            float lendegree = 0.0f;
            boolean isSyncCurrentUser = PlayProgressService
                    .isSyncUser(UserPrefs.getUid());
            if (isSyncCurrentUser) {
                String timeLen = PlayProgressService
                        .getStudyTimeLength(UserPrefs.getUid(), currentSubject.getId());
                studyTimeLenView.setText(timeLen);
                lendegree = 20f;
            } else {
                studyTimeLenView.setText("--");
                lendegree = 0f;
            }
            progressCircle.setProgress(degree, lendegree);
            if (currentStudyRecord != null && degree != 0f) {
                String cwarename = currentStudyRecord.getCwareName()
                        + currentStudyRecord.getVideoName();
                // The record's courseware name and video name are joined; results longer than 15
                // characters are cut to 14 plus "...".
                cwarename = cwarename.length() > 15 ? cwarename.substring(0, 14)
                        + "..."
                        : cwarename;
                nearView.setText(cwarename);
            } else if (degree != 0f) {
                nearView.setText("--");
            }
            // The course info request is sent only once per load cycle: infoLoading blocks repeats
            // until it is cleared.
            hideLoadingDialog();
            if (NetworkUtil.isNetworkAvailable(this) && !infoLoading) {
                requestCourseInfo();
            }
        } else {
            // 页面销毁后，直接忽略
            if (isDestroyed()) {
                return;
            }
            showLoadError();
        }
    }

    /**
     * The URL comes from the UrlBuilder singleton using the user id stored for this account.
     * isRetSub false, as used by the user-state redirects, appends "&pageType=1"; the feature
     * shortcuts pass true. This activity finishes before the web page starts.
     */
    private void openH5Page(RequestParams params, String title, Boolean isRetSub) {
        Intent intent = new Intent(this, JijiaoH5Activity.class);
        String userId = LocalDataDao.getUserId(accountId, accountToken);
        UrlBuilder urlBuilder = UrlBuilder.getInstance();
        urlBuilder.setUserId(userId);
        String url = urlBuilder.buildUrl(params);
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        intent.putExtras(bundle);
        if (isRetSub) {
            intent.putExtra("url", url);
        } else {
            intent.putExtra("url", url + "&pageType=1");
        }
        intent.putExtra("title", title);
        intent.putExtra("isRetSub", isRetSub);
        closePage();
        startActivity(intent);
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void showAlert(String title, String info, String isGotoCenter) {
        alertDialog = new ConfirmDialog(this);
        if (alertDialog != null && this != null) {
            alertDialog.show();
        }
        alertDialog.setTitleText(title);
        alertDialog.setContentText(info);
        // Math.random()*3 lies in [0,3). Adding 1 and truncating gives 1, 2 or 3, each about a
        // third of the time; for example 0.7*3+1 = 3.1 becomes 3, the third image.
        int r = (int) (Math.random() * 3 + 1);
        if (r == 1) {
            alertDialog.setImage(R.drawable.ji_alert_img1);
        } else if (r == 2) {
            alertDialog.setImage(R.drawable.ji_alert_img2);
        } else {
            alertDialog.setImage(R.drawable.ji_alert_img3);
        }
        alertDialog.getCancelView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                alertDialog.dismiss();
            }
        });
        // The confirm button gets a click handler only when isGotoCenter is not "0"; that handler
        // dismisses the dialog and opens the exam screen.
        if (!isGotoCenter.equals("0")) {
            alertDialog.getConfirmView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    alertDialog.dismiss();
                    openExamActivity();
                }

            });
        }
    }

    /**
     * 向功能页添加条目
     */
    private void setupFunctionPager(List list) {
        // A null list leaves the pager and the dots unchanged.
        if (list != null) {
            FunctionAdapter funcAdapter = new FunctionAdapter(SubjectActivity.this, list);
            viewPager.setAdapter(funcAdapter);
            funcAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String funcId) {
                    // funcId must be a numeric string. Ids 1 to 5 open native screens, the same
                    // ones showDefaultPermissions assigns. 6, 8 and 9 open the study-type purchase
                    // page, 7 opens user info, and any other id does nothing.
                    switch (Integer.valueOf(funcId)) {
                        case 1:
                            openDownloadActivity();
                            break;
                        case 2:
                            openPersonalInfoActivity();
                            break;
                        case 3:
                            openHistoryActivity();
                            break;
                        case 4:
                            openFlowActivity();
                            break;
                        case 5:
                            openExamActivity();
                            break;
                        case 6:
                            openH5Page(ApiAction.NEEDBUYSTUDY, "选购学习类型", true);
                            break;
                        case 7:
                            openH5Page(ApiAction.ISNEEDALLUSERINFO, "修改用户资料", true);
                            break;
                        case 8:
                            openH5Page(ApiAction.NEEDBUYSTUDY, "选购学习类型", true);
                            break;
                        case 9:
                            openH5Page(ApiAction.NEEDBUYSTUDY, "选购学习类型", true);
                            break;
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // 把原来位置的设为暗色
                    View oldview = pointGroup.getChildAt(currentPage);
                    // Shrinks the previously selected dot to 6x6 and disables it, then grows the
                    // new page's dot to 10x10 and enables it. The selector background draws the
                    // two states differently.
                    if (oldview != null) {
                        LayoutParams oparms = new LayoutParams(6, 6);
                        oparms.leftMargin = 10;
                        oparms.gravity = Gravity.CENTER;
                        oldview.setLayoutParams(oparms);
                        oldview.setEnabled(false);
                        // 把新位置的设为亮色
                        View newview = pointGroup.getChildAt(position);
                        LayoutParams nparms = new LayoutParams(10, 10);
                        nparms.leftMargin = 10;
                        nparms.gravity = Gravity.CENTER;
                        newview.setLayoutParams(nparms);
                        newview.setEnabled(true);
                        currentPage = position;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            setupPointIndicator(list.size());
        }
    }

    /**
     * 添加点位数量，只有大于pageSize时才显示
     */
    private void setupPointIndicator(int size) {
        // Dots appear only when there are more items than pageSize. The count is size / pageSize +
        // 1: 7 items give 7/5+1 = 2 dots, and 6 items also give 2. The first dot starts enabled at
        // 8x8 and the others disabled at 6x6.
        if (size > pageSize) {
            pointGroup.setVisibility(View.VISIBLE);
            // Clears the old dots so that repeated calls do not stack them.
            pointGroup.removeAllViews();
            for (int i = 0; i < size / pageSize + 1; i++) {
                View view = new View(SubjectActivity.this);
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.point_bg_selector));
                LayoutParams params;
                if (i == 0) {
                    params = new LayoutParams(8, 8);
                    view.setEnabled(true);
                } else {
                    params = new LayoutParams(6, 6);
                    view.setEnabled(false);
                }
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                pointGroup.addView(view);
            }
        } else {
            pointGroup.setVisibility(View.GONE);
        }
    }

    /***
     * 获取用户状态
     */
    private UserStateRequest<S> userStateRequest;

    private void loadUserState() {
        if (userStateRequest == null) {
            userStateRequest = new UserStateRequest<S>(ApiAction.GET_USERSTATE, new ResponseCallback<S>() {
                @Override
                public void onResponse(ApiResponse response) {
                    // Flags are checked in priority order: missing user info, then purchase
                    // needed, then replace the default study type, then course selection. Each "1"
                    // opens the matching web page, which finishes this screen. A needSelCourse of
                    // "2" shows a toast and finishes. Only when no flag applies does the normal
                    // content load.
                    loadingView.hideView();
                    // 根据解析状态做相应的处理
                    if (response.isSuccess()) {
                        // 获得数据集
                        List list = response.getList();
                        // 处理数据类型
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                UserStates userStates = (UserStates) list.get(0);
                                String needAllUserInfo = userStates.getNeedAllUserInfo();
                                String needBuyStudy = userStates.getNeedBuyStudy();
                                String needReplaceDefaultStudy = userStates.getNeedReplaceDefaultStudy();
                                String needSelCourse = userStates.getNeedSelCourse();
                                if ("1".equals(needAllUserInfo)) {
                                    openH5Page(ApiAction.ISNEEDALLUSERINFO, "修改用户资料", false);
                                } else if ("1".equals(needBuyStudy)) {
                                    openH5Page(ApiAction.NEEDBUYSTUDY, "选购学习类型", false);
                                } else if ("1".equals(needReplaceDefaultStudy)) {
                                    openH5Page(ApiAction.NEEDREPLACEDEFAULTST, "选择默认学习类型", false);
                                } else if ("1".equals(needSelCourse)) {
                                    openH5Page(ApiAction.NEEDSELCOURSE, "选课", false);
                                } else if ("2".equals(needSelCourse)) {
                                    Toast.makeText(SubjectActivity.this, "请联系客服配置课程", 1).show();
                                    titleBar.getLeftButton().setOnClickListener(SubjectActivity.this);
                                    SubjectActivity.this.finish();
                                    SubjectActivity.this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                                } else {
                                    jijiaoLayout.setVisibility(View.VISIBLE);
                                    showRegionTitle();
                                    syncAndLoad(0);
                                    loadPermissions();
                                }
                            }
                        } else {
                            // An empty list or a failed response both end the screen with a retry
                            // toast.
                            Toast.makeText(SubjectActivity.this, "请检查网络重试！", 1).show();
                            SubjectActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(SubjectActivity.this, "请检查网络重试！", 1).show();
                        SubjectActivity.this.finish();
                    }
                }
            });
            String userId = LocalDataDao.getUserId(accountId, accountToken);
            userStateRequest.getParams().put("userId", userId);
        }
        userStateRequest.execute();
    }

    private void showRegionTitle() {
        if (region != null) {
            // Turns the right button into the "同步" (sync) action, which calls syncAndLoad(1)
            // through onClick, and sends the left button back to the home screen.
            titleBar.getTitleView().setText(region.getName());
            titleBar.getRightButton().setText("同步");
            titleBar.getRightButton().setBackground(null);
            titleBar.getRightButton().setOnClickListener(this);
            titleBar.getLeftButton().setOnClickListener(this);
        }
    }

    /***
     * 根据agentId的不同 申请相应的页面
     */
    private PermissionRequest<S> permissionRequest;

    private void loadPermissions() {
        // Closes any subject loading dialog still showing before the feature list is requested.
        hideLoadingDialog();
        if (permissionRequest == null) {
            permissionRequest = new PermissionRequest<S>(ApiAction.GET_PERMISSIONS, new ResponseCallback<S>() {
                /**
                 * 添加默认的功能条目并显示
                 */
                private void showDefaultPermissions(List<FuncItem> permissionList) {
                    FuncItem bean;
                    if ("0".equals(region.getExamSwitch()) && "0".equals(region.getExamStatus())) {
                        String[] defaultSources = {"下载课程", "个人信息", "听课记录", "学习流程"};
                        for (int i = 1; i < defaultSources.length + 1; i++) {
                            bean = new FuncItem();
                            bean.setId(i + "");
                            bean.setName(defaultSources[i - 1]);
                            permissionList.add(bean);
                        }
                    } else {
                        String[] sources = {"下载课程", "个人信息", "听课记录", "学习流程", "在线考试"};
                        FuncItem beans;
                        for (int j = 1; j < sources.length + 1; j++) {
                            beans = new FuncItem();
                            beans.setId(j + "");
                            beans.setName(sources[j - 1]);
                            permissionList.add(beans);
                        }
                    }
                    setupFunctionPager(permissionList);
                }

                @Override
                public void onResponse(ApiResponse response) {
                    // A successful response with a non-empty list builds the pager from it. An
                    // empty or failed response shows a toast and the default items instead.
                    List<FuncItem> permissionList = null;
                    loadingView.hideView();
                    // 根据解析状态做相应的处理
                    if (response.isSuccess()) {
                        // 获得数据集
                        permissionList = response.getList();
                        // 处理数据类型
                        if (permissionList != null && permissionList.size() > 0) {
                            setupFunctionPager(permissionList);//设置 页面
                            for (int i = 0; i < permissionList.size(); i++) {
                            }
                        } else {
                            ToastUtil.showToast(context, "获取功能列表失败");
                            showDefaultPermissions(permissionList != null ? permissionList : new ArrayList<FuncItem>());
                        }
                    } else {
                        ToastUtil.showToast(context, "获取功能列表失败");
                        showDefaultPermissions(new ArrayList<FuncItem>());
                    }
                }
            });
            // Parameters are added only when the request is first built; agentID comes from
            // region, so region must be non-null here.
            permissionRequest.getParams().put("agentID", region.getAgentId());
            String userId = LocalDataDao.getUserId(accountId, accountToken);
            permissionRequest.getParams().put("userId", userId);
        }
        permissionRequest.execute();
    }

    private void continueStudy() {
        // With a play record, the player starts from that record's chapters; without one, the
        // course list opens.
        if (currentStudyRecord != null) {
            loadPlayList();
        } else {
            openCourseActivity();
        }
    }

    private void requestCourseInfo() {
        // The flag is set before sending. A failed request is only logged and leaves the flag set.
        infoLoading = true;
        CourseInfoRequest infoRequest = new CourseInfoRequest(this,
                currentSubject, infoCallback, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("infoRequest", "requestError");
            }
        });
        // This tag is the one onDestroy cancels.
        infoRequest.setTag("request_tag");
        BaseApplication.getInstance().addRequest(infoRequest);
    }

    private ResultCallback<Option> infoCallback = new ResultCallback<Option>() {
        @Override
        public void onFailure() {
            Logger.error("infoCallback", "infoCallback fail");
        }

        @Override
        public void onSuccess(Option option) {
            // Stored before 4001 is posted, because the handler reads courseInfo.
            courseInfo = option;
            handler.sendEmptyMessage(4001);
        }
    };

    private List<NavItem> loadSubjects() {
        // Local copy of the subjects for the current uid, used when the server request fails.
        return CourseDao.getSubjects(UserPrefs.getUid());
    }

    private void openCourseActivity() {
        Bundle bundle = new Bundle();
        // The subject extra is added only when one is selected; otherwise the course screen gets
        // an empty bundle.
        if (currentSubject != null) {
            bundle.putSerializable("subject", currentSubject);
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        this.overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private RegionCallback<NavItem> subjectSelectCallback = new RegionCallback<NavItem>() {
        @Override
        public void onSelect(NavItem item) {
            // Only subjects that pass DateUtils.isWithinValidPeriod are shown and saved; others
            // give a "course closed" tip. Clearing infoLoading lets the new subject fetch its own
            // course info.
            if (DateUtils.isWithinValidPeriod(item)) {
                infoLoading = false;
                currentSubject = item;
                UserPrefs.setSubjectId(item.getId());
                showSubject(item);
            } else {
                ToastUtil.showTip(SubjectActivity.this, "该课程已关闭");
            }
        }
    };

    @Override
    protected void release() {

    }

    @Override
    protected void refresh() {

    }

    public void closePage() {
        this.finish();
    }

    @Override
    protected void onResume() {
        // Created before super.onResume, so the player launcher exists again whenever the screen
        // returns to the foreground.
        playerLauncher = new PlayerLauncher(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // The left title button and the back key both open the home screen and finish this
            // one.
            case R.id.bar_left_btn:
                startActivity(new Intent(context,ContinueEduHomeActivity.class));
                finish();
                break;
            case R.id.bar_right_btn:
                // Passing 1 marks this as a manual sync, which changes the messages shown when
                // syncing is not possible.
                syncAndLoad(1);
                break;
            case R.id.course_start_study_btn:
                openCourseActivity();
                break;
            case R.id.course_new_study_name:
            case R.id.course_new_study_type:
                // With nothing chosen yet, the first subject is marked selected. Nothing happens
                // until subjectList has been loaded.
                if (subjectList == null || subjectList.isEmpty()) {
                    break;
                }
                if (currentSubject == null) {
                    currentSubject = subjectList.get(0);
                }
                if (subjectPopup == null) {
                    subjectPopup = new SubjectPopup(this, subjectList,
                            subjectSelectCallback, "use_of_subject");
                    subjectPopup.setSelectedSubject(currentSubject);
                    subjectPopup.showAsDropDown(courseNameView);
                } else {
                    if (subjectPopup.isShowing()) {
                        subjectPopup.dismiss();
                    } else {
                        subjectPopup.setSelectedSubject(currentSubject);
                        subjectPopup.showAsDropDown(courseNameView);
                    }
                }
                break;
            case R.id.course_new_contiue:
                continueStudy();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        // Cancels the course info requests tagged "request_tag".
        BaseApplication.getInstance().cancelPendingRequests("request_tag");
        try {
            // A dismissal that throws is caught and printed, so onDestroy still reaches
            // super.onDestroy.
            if (alertDialog != null)
                alertDialog.dismiss();
        } catch (Exception e) {
            System.out.println("dialog取消，失败！");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and acts like the left title button; every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(context, ContinueEduHomeActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
