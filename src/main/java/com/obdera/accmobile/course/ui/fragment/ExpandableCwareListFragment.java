/*
 * Shows one course's items grouped into expandable sections, by wrapping CourseCwareAdapter in a
 * RecyclerViewExpandableItemManager. onCreateContent parses the arguments, finds the views and
 * immediately shows the groups from local cache. onLazyLoad and the initial retry listener request
 * from the network at most once per 30 seconds, and a successful response re-reads the groups from
 * CourseBuyChecker. Child taps are routed by getViewCount: 4 goes to the live loader, 10 to a web
 * page, and anything else to openCware. openCware plays only items whose progress equals
 * targetType. Every playback launch sets the AppState logged-in flag and sends isBuy as true.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.adapter.CourseCwareAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.PaperRecordDao;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseGroup;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.CoursePaperActivity;
import com.obdera.accmobile.course.ui.widget.MessageDialog;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

/**
 * 功能：课件列表
 */
public class ExpandableCwareListFragment extends BaseFragment2 implements OnClickListener {
    /**
     * Groups read from local cache. Every showCwareList call reloads them.
     */
    private List<CourseGroup> groupList;
    private CourseCwareAdapter adapter;
    /**
     * Created together with the adapter on the first non-empty show. Once both exist, later shows
     * only swap the data and refresh.
     */
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView recyclerView;

    private RelativeLayout continueLayout;
    /**
     * Fixed to "1" in initArguments. An item's progress must equal it for playback to start.
     */
    private String targetType;
    private String subjectId;
    private CourseDetail subject;// 传递过来的课程信息
    String playUrl;
    /**
     * Play-history entry. It is refreshed only while AppState reports logged in; otherwise the
     * previous value is reused.
     */
    private Lesson video;
    private CourseVideo paper;
    private int cwareType;// 视频或者试卷
    /**
     * Time in milliseconds of the last allowed refresh. Starting at 0 lets the first shouldRefresh
     * call pass.
     */
    private long lastRefreshTime = 0;
    /**
     * Minimum gap between network refreshes. shouldRefresh multiplies it by 1000 to compare
     * against milliseconds.
     */
    private int refreshIntervalSeconds = 30;

    private CourseCwareAdapter.OnChildClickListener childListener = new CourseCwareAdapter.OnChildClickListener() {
        // Looks up the group, then the child, by adapter position. An out-of-range index or any
        // other exception is caught and printed, so the tap does nothing.
        @Override
        public void onChildClick(int groupPosition, int childPosition) {
            try {
                if (groupList == null || groupList.isEmpty()) {
                    return;
                }
                CourseGroup group = groupList.get(groupPosition);
                CourseItem cware = group.getCourseItems().get(childPosition);
                int viewType = cware.getViewCount();//判断是普通点播or直播回放+微云回放
                if (4 == viewType) {//直播回看
                    // A cover value of "1" or "2" means the live stream can be watched. Other
                    // values show the item's download-url text instead.
                    if ("1".equals(cware.getCoverUrl()) || "2".equals(cware.getCoverUrl())) {
                        //统一跳到LivingLoadActivity
                        WebCastBean webCastBean =new WebCastBean() ;
                        //将课件封装为WebCastBean,给LivingLoadActivity使用
                        webCastBean.setTitle(cware.getSubtitle());
                        webCastBean.setType(0);//直播类型：0是直播
                        webCastBean.setVideoId(cware.getVideoId());
                        webCastBean.setLiveType(1);
                        webCastBean.setStatus(1);//status默认为1
                        // The category must parse as an int. A non-numeric value throws and the
                        // tap is dropped by the catch.
                        webCastBean.setId(Integer.parseInt(cware.getCategory()));
                        webCastBean.setName(cware.getLessonName());

                        startLivingActivity(webCastBean);
                    } else {
                        //是直播,但是不可以观看
                        showMessageDialog(cware.getDownloadUrl());
                    }
                } else if (10 == viewType) {//微云回看
                    // Type 10 opens a web activity using the item's video name and video id.
                    CourseCommonWebActivity.start(getContext(), cware.getVideoName(), cware.getVideoId());//微云回看  h5形式
                } else {//普通点播
                    openCware(cware);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Plays only when progress equals targetType. A null progress throws, and the child-click
     * catch absorbs it. Otherwise the item's video-url text is shown in a one-button dialog.
     */
    private void openCware(CourseItem cware) {// 判断选中的progress是否为1
        if (cware == null) {
            return;
        }
        if (cware.getProgress().equals(targetType)) {
            playUrl = cware.getTeacherName();
            cware.setTeacherId(subject.getCourseName());
            // History is looked up only when logged in. After the first launch below sets the
            // flag, later taps always refresh it.
            if (AppState.isLoggedIn()) {
                video = PlayHistoryDao.getLatestBySubject(subjectId);
            }
            if (cwareType == 0) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                AppState.setLoggedIn(true);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("isBuy", true);// 传递isBuy
                if (video != null) {
                    intent.putExtra("videoId", video.getVideoPath());
                }
                intent.putExtra("from", "download");
                startActivity(intent);
            } else if (cwareType == 1) {
                Intent intent = new Intent(getActivity(),
                        ChapterListActivity.class);
                AppState.setLoggedIn(true);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("isBuy", true);// 传递isBuy
                getActivity().startActivity(intent);
            }
        } else {
            // The same one-button dialog setup as showMessageDialog, built inline.
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.show();
            dialog.getTitleView().setVisibility(View.GONE);
            dialog.getMessageView().setText(cware.getVideoUrl());
            dialog.getMessageView().setGravity(Gravity.LEFT);
            dialog.getMessageView().setPadding(DensityUtil.dp2px(15),
                    DensityUtil.dp2px(20), DensityUtil.dp2px(15),
                    DensityUtil.dp2px(40));
            dialog.getCancelButton().setVisibility(View.GONE);
            dialog.getConfirmButton().setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.dismiss();
                        }
                    });
            dialog.getTitleView().setVisibility(View.GONE);
        }
    }

    /**
     * 显示课件列表
     */
    private void showCwareList(boolean isCache) {
        // Reads groups from cache and hides loading. It then either configures the error layout or
        // binds the list. isCache only marks the error layout as showing cached results.
        loadCwareData();

        hideLoading();

        if (groupList == null || groupList.size() == 0) {
            showErrorView();
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                errorLayout.showNetError();
            } else {
                errorLayout.setErrorText("目前还没有课件~");
            }
            errorLayout.setFromCache(isCache);
            // This retry path calls requestCwares directly, without the network or 30-second
            // checks used in initListeners.
            errorLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    requestCwares();
                }
            });
        } else {
            showContentView();

            if (adapter != null && expandManager != null) {
                adapter.setData(groupList);
                adapter.refresh();
            } else {
                // The manager is built with no saved state. The adapter is wrapped, set on the
                // RecyclerView, and then the manager is attached to it.
                expandManager = new RecyclerViewExpandableItemManager(null);// 初始化列表展开管理器
                adapter = new CourseCwareAdapter(getActivity(), groupList,true,cwareType);
                recyclerView.setLayoutManager(new LinearLayoutManager(
                        getActivity()));
                recyclerView.setAdapter(expandManager.createWrappedAdapter(adapter));// 设置适配器
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                expandManager.attachRecyclerView(recyclerView);// 适配recyclerview滚动
                // The first group starts expanded. It exists because this branch runs only for a
                // non-empty list.
                expandManager.expandGroup(0);
                adapter.setOnChildClickListener(childListener);
            }
        }
    }

    /**
     * One-button notice. It hides the title and cancel button, left-aligns the message with
     * 15/20/15/40 dp padding, and makes confirm only dismiss.
     */
    private void showMessageDialog(String msg) {
        MessageDialog dialog = new MessageDialog(getActivity()); // 弹出自定义dialog
        dialog.show();
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getMessageView().setText(msg);
        dialog.getMessageView().setGravity(Gravity.LEFT);
        dialog.getMessageView().setPadding(DensityUtil.dp2px(15),
                DensityUtil.dp2px(20), DensityUtil.dp2px(15),
                DensityUtil.dp2px(40));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                    }
                });
        dialog.getTitleView().setVisibility(View.GONE);// 隐藏标题栏
    }

    private void initArguments() {// 获得参数
        // Requires a "subject" argument; without it, getCourseId throws. A missing "isCware" reads
        // as 0, which selects video mode.
        subject = (CourseDetail) getArguments().getSerializable("subject");// 传递过来的课程信息
        cwareType = getArguments().getInt("isCware");
        subjectId = subject.getCourseId();
        targetType = "1";
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rcl_cware_list);// 内容列表
        // Continue-play bar, hidden at start. onClick routes its id to openContinuePlay.
        continueLayout = (RelativeLayout) findView(R.id.rl_continue_play);// 续播布局
        continueLayout.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Retries only when online and when shouldRefresh allows it, so repeated taps within 30
        // seconds are ignored.
        errorLayout.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 有网络
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // 刷新间隔大于30秒才刷新数据
                    if (shouldRefresh()) {
                        requestCwares();
                    }
                }
            }
        });
    }

    private void loadCwareData() {
        // Groups are keyed by subject and the current server URL.
        groupList = CourseBuyChecker.queryCourseGroups(subjectId, AppState.getServerUrl());
    }

    private void requestCwares() {
        // The subject id is set on the shared request-type constant before each request.
        CourseRequestType.CWARE.addParam("eduSubjectID", subjectId);

        new CourseRequest(CourseRequestType.CWARE, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // On success, the groups are re-read from cache and shown. On failure, only a
                // toast appears and the current view stays as it is.
                if (response.isSuccess() && response.getData() != null) {
                    showCwareList(false);
                } else {
                    showToast("请求失败");
                }
            }
        }).execute();
    }

    /**
     * 打开继续播放
     */
    private void openContinuePlay() {

        // 判断点击继续播放；视频还是试卷
        if (cwareType == 0) {
            // Video mode resumes from play history. Nothing opens if no entry is found and none
            // was loaded before.
            if (AppState.isLoggedIn()) {
                video = PlayHistoryDao.getLatestBySubject(subjectId);
            }
            if (video != null) {
                CourseItem cware = new CourseItem();
                cware.setTeacherName(video.getVideoUrl());
                cware.setLessonTitle(video.getChapterTitle()); // 课程节名称
                cware.setVideoName(video.getThumbUrl());
                cware.setVideoId(video.getLessonName());
                cware.setCourseId(video.getRemark());
                // The teacher id is derived from the history remark, which also becomes the course
                // id.
                cware.setTeacherId(CourseBuyChecker.resolveTeacherId(video.getRemark()));

                Intent intent = new Intent(getActivity(),
                        PlayerActivity.class);
                AppState.setLoggedIn(true);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("from", "download");
                intent.putExtra("isBuy", true);// 传递isBuy
                intent.putExtra("videoId", video.getVideoPath());
                getActivity().startActivity(intent);
            }
        } else if (cwareType == 1) {
            // Paper mode reopens the subject's last paper record with all its identifiers. Nothing
            // happens when no record exists.
            paper = PaperRecordDao.getPaperRecord(subjectId);
            if (paper != null) {
                Intent intent = new Intent(getActivity(),
                        CoursePaperActivity.class);
                intent.putExtra("cwareID", paper.getCwareId());
                intent.putExtra("cwareUrl", paper.getCwareUrl());
                intent.putExtra("videoId", paper.getVideoId());
                intent.putExtra("videoPath", paper.getVideoPath());
                intent.putExtra("cwID", paper.getCwId());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public ActivityTitleBar createPresenter() {
        // No title-bar presenter is used.
        return null;
    }

    /**
     * geenSock直播
     */
    public void startLivingActivity(WebCastBean webCastBean) {
        // The live loader receives the whole WebCastBean as one extra.
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", webCastBean);
        startActivity(intent);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.fragment_course_cware_rclist);
        // Loading is shown before the arguments are parsed. The cached show at the end hides it
        // again.
        showLoading();

        initArguments();// 解析数据
        initViews();// 初始化
        initListeners();// 初始化各种点击事件
        // Cached groups appear at once; the network refresh happens later in onLazyLoad.
        showCwareList(true); // 先加载缓存
    }

    @Override
    protected void onLazyLoad() {// 懒加载
        super.onLazyLoad();
        // Refresh is skipped entirely when offline, so the cached view from onCreateContent stays.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {// 有网络再刷新
            // 刷新间隔大于30秒才刷新数据
            if (shouldRefresh()) {
                requestCwares();
            }
        }
    }

    /**
     * Returns true and records the current time only when more than 30000 ms have passed. For
     * example: first call at t=0 passes; a call at t=10 s returns false; a call at t=31 s passes
     * and resets the mark. Each true result starts a new window.
     */
    public boolean shouldRefresh() {
        boolean isRefresh = true;
        try {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime > refreshIntervalSeconds * 1000) {
                lastRefreshTime = now;
            } else {
                isRefresh = false;
            }
        } catch (Exception e) {
        }

        return isRefresh;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the continue-play bar id is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_continue_play:// 继续播放
                openContinuePlay();
                break;
        }
    }

}
