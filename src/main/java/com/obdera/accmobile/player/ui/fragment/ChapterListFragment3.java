/*
 * Lists a course's chapters as expandable groups of videos and turns a chosen video into either a
 * paper screen or a playback request. Chapters come from CoursePlayManager at start-up or through
 * the "init_chapter" event. List clicks arrive through videoSelectListener and knowledge-point
 * jumps through "start_play_bypoint", and both end in openVideo. A user who is not logged in and
 * picks a video whose isFinished is false gets a purchase or login dialog instead, and these
 * dialogs post "stop" or "startplay" events. The fragment registers with EventBus when its view is
 * ready and unregisters in onDestroy, so its subscriber methods receive events only between those
 * two points.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.ui.CoursePaperActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.player.model.PlayItem;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.player.ui.widget.BuyCourseDialog;
import com.obdera.accmobile.player.viewmodel.adapter.ChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterListFragment3 extends BaseFragment {
    private RecyclerView chapterList;
    private String cwareId;
    private CourseItem cware = null;
    private String subjectId = null;
    /**
     * Set only by setChapterView; it must be filled before a paper video is opened, because
     * openVideo packs it into the PlayerSession.
     */
    private ArrayList<CourseSection> chapters = null;
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView.Adapter wrappedAdapter;
    private ChapterAdapter<CourseSection, CourseVideo> chapterAdapter;
    /**
     * The video last opened from the list or by knowledge point; onVideoClick compares against it
     * to ignore a second click on the same video.
     */
    private CourseVideo currentVideo = null;
    /**
     * Index of the chosen video in CoursePlayManager's video order, passed on to the player or the
     * paper screen.
     */
    private int position = 0;
    private LinearLayout paperLayout;
    /**
     * Read from the "isPaper" argument, defaulting to false; when true, a chosen video opens
     * CoursePaperActivity instead of posting "onItem".
     */
    private boolean isPaper;

    private ChapterClickListener<CourseVideo> videoSelectListener = new ChapterClickListener<CourseVideo>() {
        @Override
        public void onVideoClick(CourseVideo video) {
            // The index is looked up before deciding whether to open, so the field is refreshed
            // even when the click is then ignored.
            position = CoursePlayManager.getInstance().indexOfVideo(
                    video.getVideoId());
            // Clicking the video already playing does nothing. On the first click the playing
            // marker is not set here; openVideo sets it through notifyDataSetChanged in its
            // non-paper branch.
            if (currentVideo != null) {
                if (!video.getVideoId().equals(
                        currentVideo.getVideoId())) {
                    currentVideo = video;
                    chapterAdapter.setPlayingVideoId(currentVideo.getVideoId());
                    openVideo(currentVideo, position, 0);
                }
            } else {
                currentVideo = video;
                openVideo(currentVideo, position, 0);
            }
        }
    };

    /**
     * type is 0 for list clicks and 1 for knowledge-point starts, and is only forwarded in the
     * bundle. Example: with isLoggedIn false and a video whose isFinished is false, isSyncing true
     * gives the purchase dialog and false gives the login dialog; the video is not opened in
     * either case.
     */
    private void openVideo(CourseVideo video, int position, int type) {
        if (isPaper) {
            if (!AppState.isLoggedIn() && !video.isFinished()) {
                if (AppState.isSyncing()) {
                    showPurchaseDialog("您需要购买课程后才能使用");
                } else {
                    showLoginDialog();
                }
            } else {
                // The paper screen gets the whole chapter list with the chosen position in a
                // PlayerSession, plus cware fields under string keys, so cware and chapters must
                // both be set before this branch runs.
                Intent intent = new Intent(getActivity(), CoursePaperActivity.class);
                intent.putExtra("media", new PlayerSession(position, chapters));
                intent.putExtra("cwID", cware.getTeacherName());
                intent.putExtra("subjectId", cware.getCourseId());
                intent.putExtra("cwareID", cware.getLessonTitle());
                intent.putExtra("cwareUrl", cware.getVideoName());
                startActivity(intent);
            }
        } else {
            // A null video ends the call here, before any login check.
            if (video == null) {
                return;
            }
            if (!AppState.isLoggedIn() && !video.isFinished()) {
                if (AppState.isSyncing()) {
                    showPurchaseDialog("您需要购买课程后才能使用");
                } else {
                    showLoginDialog();
                }
            } else {
                // The playing marker and expanded chapter are updated locally first, then the same
                // bundle is posted under "onItem".
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putSerializable("video", video);
                bundle.putInt("position", position);
                bundle.putString("videoID",
                        StringUtil.toSafeString(video.getVideoId()));
                notifyDataSetChanged(bundle);
                EventBus.getDefault().post(
                        bundle, "onItem");
            }
        }
    }

    /**
     * The buy-labelled cancel button posts "stop" and opens the shopping page with cware's lesson
     * and course ids; the cancel-labelled confirm button only dismisses and posts "startplay".
     * Touches outside are ignored, so one of the two buttons must be pressed.
     */
    private void showPurchaseDialog(String content) {
        final BuyCourseDialog buyDialog = new BuyCourseDialog(getActivity());
        buyDialog.show();
        buyDialog.setMessage(content);
        buyDialog.setConfirmText("取消");
        buyDialog.setConfirmTextColor(getResources().getColor(R.color.text_black1_color));
        buyDialog.setCancelText("立即购买");
        buyDialog.setCancelTextColor(getResources().getColor(R.color.main_color));
        buyDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                buyDialog.dismiss();
                Bundle bundle = new Bundle();
                EventBus.getDefault().post(bundle, "stop");
                String majorId = cware
                        .getLessonId();
                Intent intent = new Intent(getActivity(), ShoppingMainWebActivity.class);
                intent.putExtra("majorId", majorId);
                intent.putExtra("eduSubjectID", cware.getCourseId());
                startActivity(intent);
            }
        });
        buyDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                buyDialog.dismiss();
                postStartPlay();
            }
        });
        buyDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the list, hides the paper layout and leaves the loading view up until "init_chapter"
     * or "init_chapter_fail" arrives.
     */
    private void initViews() {
        chapterList = findView(R.id.player_list_recycler);
        paperLayout = findView(R.id.small_paperView_layout);

        chapterList.setVisibility(View.VISIBLE);
        paperLayout.setVisibility(View.GONE);

        // No saved expansion state is passed in here.
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new ChapterAdapter<CourseSection, CourseVideo>("章节", getActivity(), videoSelectListener);
        chapterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) chapterList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list shows the wrapped adapter, which maps flat rows to groups and children;
        // chapterAdapter itself holds the data.
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);
        chapterList.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(chapterList);

        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                hideErrorView();
                showLoadingView();
                // Retry only asks for a new load through "on_retry"; the result comes back as
                // "init_chapter" or "init_chapter_fail".
                EventBus.getDefault().post(0, "on_retry");
            }
        });
        showLoadingView();
    }

    /**
     * Its login-labelled button opens account login; its cancel-labelled button posts "startplay"
     * just as the purchase dialog does.
     */
    private void showLoginDialog() {
        final BuyCourseDialog loginDialog = new BuyCourseDialog(getActivity());
        loginDialog.show();
        loginDialog.setMessage("该视频暂不提供试听,您需要登录购课后才能使用");
        loginDialog.setConfirmText("取消");
        loginDialog.setConfirmTextColor(getResources().getColor(R.color.text_black1_color));
        loginDialog.setCancelText("立即登录");
        loginDialog.setCancelTextColor(getResources().getColor(R.color.main_color));
        loginDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loginDialog.dismiss();
                // 点击登录
                LoginHelper.launchAccountLogin(getActivity());
            }
        });
        loginDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loginDialog.dismiss();
                postStartPlay();
            }
        });
        loginDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Called directly from openVideo and also by any "notifyDataSetChanged" event. It marks
     * videoID as playing and expands the chapter index that CoursePlayManager reports for it; a
     * bundle without "videoID" changes nothing.
     */
    @Subscriber(tag = "notifyDataSetChanged")
    private void notifyDataSetChanged(Bundle bundle) {
        if (bundle != null) {
            String videoID = bundle.getString("videoID");
            if (chapterAdapter != null && videoID != null) {
                chapterAdapter.setPlayingVideoId(videoID);
                int position = CoursePlayManager.getInstance().findChapterIndex(videoID);
                expandManager.expandGroup(position);
            }
        }
    }

    @Override
    public ActivityTitleBar createPresenter() {
        return null;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chapter_layout);
        EventBus.getDefault().register(this);
        // getArguments must be non-null here. "cware" may be missing, leaving cwareId and
        // subjectId null, but the paper branch of openVideo and the purchase dialog's buy button
        // both read cware.
        isPaper = getArguments().getBoolean("isPaper", false);
        cware = (CourseItem) getArguments().getSerializable("cware");
        if (cware != null) {
            cwareId = cware.getLessonTitle();
            subjectId = cware.getCourseId();
        }
        initViews();
        // Chapters loaded before this page registered came by "init_chapter" without it.
        if (CoursePlayManager.getInstance().getChapters() != null) {
            setChapterView(CoursePlayManager.getInstance().getChapters());
        }
    }

    /**
     * Posts an empty bundle under "startplay"; both dialogs call it from their cancel-labelled
     * button.
     */
    public void postStartPlay() {
        Bundle bundle = new Bundle();
        EventBus.getDefault().post(bundle, "startplay");
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown keeps events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the "init_chapter" event as well as from onViewReady. The list is cast to ArrayList,
     * so a caller passing another List type causes a ClassCastException.
     */
    @Subscriber(tag = "init_chapter")
    public void setChapterView(List<CourseSection> sections) {
        hideLoadingView();
        hideErrorView();
        chapters = (ArrayList<CourseSection>) sections;
        chapterAdapter.setData(chapters);
        chapterAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "init_chapter_fail")
    public void setFailView(int status) {
        hideLoadingView();
        showErrorView();
    }

    /**
     * An empty url only shows a toast and opens nothing. Otherwise currentVideo and position are
     * replaced by the lookup, so a miss leaves currentVideo null and the next list click opens
     * whatever video is picked.
     */
    @Subscriber(tag = "start_play_bypoint")
    public void startVideoByPoint(final PlayItem playItem) {
        if (TextUtils.isEmpty(playItem.url)) {
            ToastUtil.show(getContext(), "没有找到知识点对应的视频，即将默认播放试听视频");
        } else {
            position = CoursePlayManager.getInstance()
                    .indexOfVideo(playItem.url);
            currentVideo = CoursePlayManager
                    .getInstance().findVideo(playItem.url);
            if (currentVideo != null && position != -1) {
                // The tag and code from the point's video are copied onto the stored video before
                // it is opened with type 1.
                currentVideo.setTag(playItem.video.getTag());
                currentVideo.setCode(playItem.video.getCode());
                openVideo(currentVideo, position, 1);
            } else {
                // On a miss the player is told to stop; here the login dialog shows when isSyncing
                // is false and the purchase dialog when it is true.
                Bundle bundle = new Bundle();
                EventBus.getDefault().post(bundle, "stop");
                if (!AppState.isSyncing()) {
                    showLoginDialog();
                } else {
                    showPurchaseDialog("该视频暂不提供试听,购课后才能使用");
                }
            }
        }
    }

}
