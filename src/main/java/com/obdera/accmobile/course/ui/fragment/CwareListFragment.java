/*
 * Shows one course's items as a flat RecyclerView list and routes each tap by the item's
 * getViewCount value. A value of 4 opens the live-stream loader, or shows a dialog when the stream
 * is not viewable; 10 opens a web page; any other value goes to openCware, which starts the player
 * or the chapter list. onCreateContent must run first: it parses the arguments into subject,
 * subjectId, cwareType and isBuy, then finds the views, then sets the listeners. The rest of the
 * code relies on those fields. Items are always read back from CourseBuyChecker.queryCourseItems.
 * A network request only posts a "refresh_end" event before that re-read. The fragment registers
 * with EventBus on create and unregisters on destroy, and a "MY_COURSE" event triggers a reload.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.adapter.CoursewareAdapter;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.PaperRecordDao;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.CoursePaperActivity;
import com.obdera.accmobile.course.ui.widget.CourseErrorView;
import com.obdera.accmobile.course.ui.widget.CourseLoadingView;
import com.obdera.accmobile.course.ui.widget.MessageDialog;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：课件列表
 */
public class CwareListFragment extends BaseFragment2 implements OnClickListener {
    /**
     * Items currently shown. The list stays null until showCwares runs, and taps are ignored while
     * it is null or empty.
     */
    private List<CourseItem> cwareList;
    private CoursewareAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Bottom continue-play bar. It is hidden in initViews, and onClick maps its id to
     * onContinuePlay.
     */
    private RelativeLayout continuePlayLayout;// 底部继续播放布局

    private CourseLoadingView loadingView;
    private CourseErrorView errorView;
    // --传递全局变量---------------------------------------------------
    private String subjectId;
    /**
     * Course passed in the arguments. Its course id becomes subjectId, and its course name is
     * copied into an item's teacherId before playback.
     */
    private CourseDetail subject;// 传递过来的课程信息
    String playUrl;
    /**
     * Latest play-history entry for the subject. It is used to move the last played item to the
     * top of the list and to pass its video path to the player.
     */
    private Lesson video;
    private CourseVideo paper;
    /**
     * Read from the "isCware" argument. A value of 0 opens PlayerActivity and 1 opens
     * ChapterListActivity; openCware does nothing for any other value.
     */
    private int cwareType;// 视频或者试卷
    /**
     * Read from the arguments. It is handed to the adapter, copied into AppState.setLoggedIn and
     * sent as the "isBuy" extra on every launch.
     */
    private boolean isBuy = false;// 是否购买，默认未购买

    /**
     * 课件列表被点击
     */
    private CoursewareAdapter.OnCoursewareClickListener itemListener = new CoursewareAdapter.OnCoursewareClickListener() {
        // Any exception thrown while routing is caught and printed, so a bad item makes the tap do
        // nothing. This includes a non-numeric category in parseInt and a null progress inside
        // openCware.
        @Override
        public void onCoursewareClick(final CourseItem cware) {
            try {
                if (cwareList == null || cwareList.isEmpty()) {
                    return;
                }
                //判断是否为geensock videotype=4回访 还是10 微云的回看
                int videoViewType = cware.getViewCount();
                //geensock 直播 video_type 为4 如果type=4 再区分banner_flag
                // 如果banner_flag=1或2 则表示可以观看的直播 点击直接进入直播
                if (4 == videoViewType) {
                    // 有网络
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        if (cware != null) {
                            // A cover value of "1" or "2" marks a live stream that can be watched
                            // now. Otherwise the item's download-url text is shown to the user as
                            // the explanation.
                            if ("1".equals(cware.getCoverUrl())
                                    || "2".equals(cware.getCoverUrl())) {
                                //是直播且可以观看
                                //统一跳到LivingLoadActivity
                                WebCastBean webCastBean =new WebCastBean() ;
                                //将课件封装为WebCastBean,给LivingLoadActivity使用
                                webCastBean.setTitle(cware.getSubtitle());
                                webCastBean.setType(0);//直播类型：0是直播
                                webCastBean.setVideoId(cware.getVideoId());
                                webCastBean.setLiveType(1);
                                webCastBean.setStatus(1);//status默认为1
                                // The category string must parse as an int. For example, "12"
                                // gives id 12, while "abc" throws and the catch below swallows it.
                                webCastBean.setId(Integer.parseInt(cware.getCategory()));
                                webCastBean.setName(cware.getLessonName());
                                startLivingActivity(webCastBean);
                            } else {
                                //是直播,但是不可以观看
                                showMessageDialog(cware.getDownloadUrl());
                            }
                        }

                    } else {
                        // When offline, only a toast is shown and nothing is launched. Type 10 and
                        // plain items skip this network check.
                        ToastUtil
                                .showToast(getContext(), "网络连接异常，请检查网络");
                    }
                } else if (10 == videoViewType) {
                    // Type 10 opens a web activity with the item's video name as title and its
                    // video id, with no network check.
                    CourseCommonWebActivity.start(getContext(), cware.getVideoName(), cware.getVideoId());//微云回看  h5形式
                } else  {
                    //普通点播
                    openCware(cware);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Plays only items whose progress string is "1". For any other progress, the item's video-url
     * text is shown in a dialog.
     */
    private void openCware(CourseItem cware) {
        if (cware == null) {
            return;
        }
        // 判断选中的progress是否为1
        if (cware.getProgress().equals("1")) {
            playUrl = cware.getTeacherName();
            // -------------播放参数-----------------------------------------------------------------------------------
            video = PlayHistoryDao.getLatestBySubject(subjectId);
            cware.setTeacherId(subject.getCourseName());
            if (cwareType == 0) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                // The global logged-in flag takes the purchase state before launch, alongside the
                // "isBuy" extra.
                AppState.setLoggedIn(isBuy);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("isBuy", isBuy);// 传递isBuy
                if (video != null) {
                    // The "videoId" extra is added only when a play history exists for this
                    // subject.
                    intent.putExtra("videoId", video.getVideoPath());
                }
                intent.putExtra("from", "download");
                startActivity(intent);
                // 跳转到试卷列表
            } else if (cwareType == 1) {
                Intent intent = new Intent(getActivity(),
                        ChapterListActivity.class);
                AppState.setLoggedIn(isBuy);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("isBuy", isBuy);// 传递isBuy
                getActivity().startActivity(intent);
            }

        } else {
            showMessageDialog(cware.getVideoUrl());
        }
    }

    /**
     * Builds a one-button notice. It hides the title and the cancel button, left-aligns the
     * message with 15/20/15/40 dp padding, and makes confirm only dismiss. The dialog is shown
     * before its views are adjusted.
     */
    private void showMessageDialog(String msg) {
        final MessageDialog dialog = new MessageDialog(getActivity()); // 弹出自定义dialog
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
        dialog.getTitleView().setVisibility(View.GONE);
    }

    private void initArguments() {
        // Requires a "subject" Serializable argument. A missing subject throws at getCourseId
        // below. A missing "isCware" reads as 0 (video), and a missing "isBuy" reads as false.
        subject = (CourseDetail) getArguments().getSerializable("subject");// 传递过来的课程信息
        cwareType = getArguments().getInt("isCware");
        isBuy = getArguments().getBoolean("isBuy");

        subjectId = subject.getCourseId();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rcl_cware_list);
        continuePlayLayout = (RelativeLayout) findView(R.id.rl_continue_play);// 续播布局

        loadingView = (CourseLoadingView) findView(R.id.course_loding_view);
        errorView = (CourseErrorView) findView(R.id.course_error_view);

        continuePlayLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter gets the purchase flag at construction, so initArguments must run before
        // this method. Rows are supplied later by showCwares.
        adapter = new CoursewareAdapter(isBuy);
        adapter.setOnCoursewareClickListener(itemListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);//显示数据

        // Loading stays visible until showCwares hides it.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Retry re-requests only when the network is available; otherwise the tap has no effect.
        errorView.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 有网络
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestCwares();
                }
            }
        });
    }

    /**
     * Re-reads the cached items, hides both the loading and error views, and then shows either an
     * error message chosen by network state or the list.
     */
    private void showCwares() {
        cwareList = getCwareList();

        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // 切换界面
        if (cwareList == null || cwareList.size() == 0) {
            errorView.setVisibility(View.VISIBLE);

            // 错误提示
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                // An empty list while offline is reported as a connection problem. While online,
                // it is reported as "no items yet".
                errorView.setErrorMsg("请连接网络重试");
            } else {

                errorView.setErrorMsg("目前还没有课件~");
            }

        } else {
            showContentView();

            adapter.setCourses(cwareList);
            adapter.refresh();//刷新
        }
    }

    private List<CourseItem> getCwareList() {
        // Items are keyed by subject and the current server URL.
        List<CourseItem> list = CourseBuyChecker.queryCourseItems(subjectId,
                AppState.getServerUrl());
        // History is refreshed only for purchased courses. Otherwise video keeps whatever value an
        // earlier openCware or onContinuePlay stored.
        if (isBuy) {
            video = PlayHistoryDao.getLatestBySubject(subjectId);
        }
        // 最近播放的课件排到第一位
        if (video != null && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CourseItem item = list.get(i);
                if (item != null) {
                    if (item.getLessonTitle().equals(
                            video.getChapterTitle())) {
                        // Remove then insert at 0, and stop at once, because the list has shifted
                        // under the loop index.
                        list.remove(i);
                        list.add(0, item);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 课件列表
     */
    private void requestCwares() {
        // The subject id is set on the shared request-type constant before each request.
        CourseRequestType.CWARE.addParam("eduSubjectID", subjectId);
        new CourseRequest(CourseRequestType.CWARE, new ResponseCallback<CourseItem>() {
            @Override
            public void onResponse(ApiResponse<CourseItem> response) {
                // Only a successful response with data posts "refresh_end". showCwares runs in
                // every case, so a failed request still shows cached items or the error view.
                if (response.isSuccess() && response.getData() != null) {
                    EventBus.getDefault().post(new TextHolder()
                            .setText("refresh_end"),
                            "refresh_end");
                }
                showCwares();
            }
        }).execute();

    }

    /**
     * 打开继续播放
     */
    private void onContinuePlay() {

        // 判断点击继续播放；视频还是试卷
        if (cwareType == 0) {
            // Rebuilds a CourseItem from the history record's fields so the player can resume the
            // last played video.
            video = PlayHistoryDao.getLatestBySubject(subjectId);
            if (video != null) {
                CourseItem cware = new CourseItem();
                cware.setTeacherName(video.getVideoUrl());
                // 课程节名称
                cware.setLessonTitle(video.getChapterTitle());
                cware.setVideoName(video.getThumbUrl());
                cware.setVideoId(video.getLessonName());
                cware.setCourseId(video.getRemark());
                // The teacher id is derived from the history remark, the same value stored as the
                // course id.
                cware.setTeacherId(CourseBuyChecker.resolveTeacherId(video.getRemark()));

                Intent intent = new Intent(getActivity(),
                        PlayerActivity.class);
                AppState.setLoggedIn(isBuy);
                intent.putExtra("cware_extra", cware);
                intent.putExtra("from", "download");
                intent.putExtra("isBuy", isBuy);// 传递isBuy
                intent.putExtra("videoId", video.getVideoPath());
                getActivity().startActivity(intent);
            }
        } else if (cwareType == 1) {
            // For paper mode, the last paper record of the subject supplies every extra of
            // CoursePaperActivity. Nothing opens when no record exists.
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
        // No title-bar presenter is used by this fragment.
        return null;
    }

    /**
     * geenSock直播
     */
    public void startLivingActivity(WebCastBean webCastBean) {
        // The live-stream loader receives the whole WebCastBean as one extra.
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", webCastBean);
        startActivity(intent);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Registration happens here and is undone in onDestroyContent, so refreshCoure receives
        // events only while the content exists.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.fragment_course_cware_rclist);

        // Order matters: initViews needs isBuy for the adapter, and initListeners needs errorView
        // found by initViews.
        initArguments();// 解析数据
        initViews();// 初始化
        initListeners();// 初始化各种点击事件
    }

    @Override
    protected void onLazyLoad() {// 懒加载
        super.onLazyLoad();
        // When online, the list is refreshed over the network first. When offline, cached items
        // are shown directly.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            requestCwares();
        } else {
            showCwares();
        }
    }

    @Override
    protected void onDestroyContent() {
        EventBus.getDefault().unregister(this);
        super.onDestroyContent();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the continue-play bar id is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_continue_play:// 继续播放
                onContinuePlay();
                break;
        }
    }

    /**
     * Triggered by any "MY_COURSE" event with an int payload. The value is ignored; the method
     * shows loading and requests the list again.
     */
    @Subscriber(tag = "MY_COURSE")
    public void refreshCoure(int update) {// 更新数据
        loadingView.setVisibility(View.VISIBLE);
        requestCwares();
    }

}
