/*
 * Shows a course's chapters as an expandable list and opens the chosen video in the player screen.
 * onInit reads the arguments, builds the list and sends the VIDEO_LIST request. Its callback
 * stores the reply in allChapters. A logged-out user then goes through a second request for free
 * videos, whose cware ids mergeFreeState copies into allChapters. A logged-in user instead gets
 * chapters from the local CourseDao cache. Both paths end in refreshChapters, which flattens the
 * chapters into videoList, fills the adapter and expands a group. Taps on rows go through
 * chapterClickListener to playVideo, and "notifyDataSetChanged" events move the selection.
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
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.ui.CoursePaperActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.accmobile.player.ui.widget.BuyCourseDialog;
import com.obdera.accmobile.player.viewmodel.adapter.ChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 章节列表页面
 */
public class ChapterListFragment extends BaseFragment {

    /**
     * Raw reply of the free-video request, flattened into freeVideoList by buildFreeVideoList.
     */
    private List<CourseSection> freeChapters; //目录
    /**
     * What the adapter shows: the cached chapters when logged in, or allChapters after
     * mergeFreeState when logged out.
     */
    private List<CourseSection> chapterList; //目录
    /**
     * Raw VIDEO_LIST reply, used only on the logged-out path.
     */
    private List<CourseSection> allChapters; //目录
    /**
     * Every video of chapterList in chapter order, rebuilt by setChapters; currentIndex and
     * indexOfVideo are positions in this list.
     */
    private List<CourseVideo> videoList;
    private List<CourseVideo> freeVideoList;
    private CourseVideo currentVideo;

    private CourseItem cware = null;
    private String from;
    private String videoId;
    private String cwareId;
    private boolean isPaper;
    /**
     * Flat position of the chosen video in videoList, handed to PlayerSession by playVideo.
     */
    private int currentIndex = 0;
    private String currentVideoId;
    private String subjectId = null;

    private LinearLayout chapterLayout;
    private RecyclerView.Adapter wrappedAdapter;
    private ChapterAdapter<CourseSection, CourseVideo> chapterAdapter;
    private RecyclerViewExpandableItemManager expandManager;

    private RecyclerView playerList;

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void onInit(Bundle bundle) {
        setContentLayout(R.layout.fragment_chapter_layout);
        // Paired with the unregister in onDestroy; while registered, "notifyDataSetChanged" events
        // reach this fragment.
        EventBus.getDefault().register(this);
        isPaper = getArguments().getBoolean("isPaper", false);
        from = getArguments().getString("from");
        videoId = getArguments().getString("videoID");
        cware = (CourseItem) getArguments().getSerializable("cware");
        // Without a cware, subjectId stays null, so loadPaperChapters returns false and
        // requestVideoList sends nothing.
        if (cware != null) {
            cwareId = cware.getLessonTitle();
            subjectId = cware.getCourseId();
        }

        // initViews has to come first, because the request callbacks write into chapterAdapter and
        // expandManager.
        initViews();
        requestVideoList();
    }


    private void initViews() {
        playerList = (RecyclerView) findView(R.id.player_list_recycler);
        chapterLayout = (LinearLayout) findView(R.id.small_paperView_layout);

        playerList.setVisibility(View.VISIBLE);
        chapterLayout.setVisibility(View.GONE);
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new ChapterAdapter<>("章节", getActivity(), chapterClickListener);
        playerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) playerList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView holds the expandable wrapper, not chapterAdapter itself, so group
        // expansion is driven through expandManager.
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);
        playerList.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(playerList);
    }

    @Subscriber(tag = "notifyDataSetChanged")
    private void notifyDataSetChanged(Bundle bundle) {
        if (bundle != null) {
            String mVideoId = bundle.getString("videoID");
            if (bundle.getBoolean("updateAll")) {
                loadPaperChapters();
            }
            if (chapterAdapter == null || mVideoId == null) {
                return;
            }
            chapterAdapter.setSelectedVideoId(mVideoId);
            // The expanded group follows the video selected by this event.
            currentVideoId = mVideoId;
            expandManager.expandGroup(findGroupIndex(mVideoId));
        }
    }


    /**
     * 更新所有章节信息
     */
    private boolean loadPaperChapters() {
        // Needs a cware and a non-empty subjectId; the cache is keyed by the cware's teacher name,
        // the server URL and the subject. Returns true only when at least one chapter comes back.
        if (cware == null || !StringUtil.isNotEmpty(subjectId)) {
            return false;
        }
        chapterList = CourseDao.getChaptersWithVideos(
                cware.getTeacherName(), AppState.getServerUrl(), subjectId);
        if (chapterList != null && chapterList.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Shared end point of both request paths: it picks the chapter source by login state and then
     * brings the list, videoList and the expanded group up to date.
     */
    private void refreshChapters() {
        if (AppState.isLoggedIn()) {
            loadPaperChapters();
        } else {
            mergeFreeState();
        }

        if (null != chapterList && chapterList.size() > 0) {
            loadingView.hide();
        } else {
            // With no chapters the loading view stays on screen and the adapter keeps its old
            // data.
            return;
        }

        // videoList has to be rebuilt before indexOfVideo runs below.
        setChapters(chapterList);

        try {
            chapterAdapter.setChapters((ArrayList<CourseSection>) chapterList);
            chapterAdapter.setSelectedVideoId(currentVideoId);
            // The launch videoId is used only when "from" is also set; otherwise the null target
            // expands the chapter of the first completed video. findGroupIndex rewrites
            // currentVideoId as a side effect, and the next line reads that value.
            expandManager.expandGroup(findGroupIndex(
                    StringUtil.isNotEmpty(from) && StringUtil.isNotEmpty(videoId) ? videoId : null));
            currentIndex = indexOfVideo(currentVideoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求课程视频信息
     */
    private void requestVideoList() {
        // With no cware there is nothing to request, and the loading view is not shown.
        if (cware == null) {
            return;
        }
        // Shown here and hidden in refreshChapters once chapters arrive.
        loadingView.show();
        CourseRequest<CourseSection> request = new CourseRequest<>(
                CourseRequestType.VIDEO_LIST, videosCallback);
        request.getParams().addParam("cwID", cware.getTeacherName());
        request.send();
    }

    private ResponseCallback<CourseSection> videosCallback = new ResponseCallback<CourseSection>() {
        @Override
        public void onResult(ApiResponse<CourseSection> response) {
            // On the logged-in path allChapters is stored but not shown: refreshChapters reads the
            // cache instead.
            allChapters = response.getData();
            if (!AppState.isLoggedIn()) {
                loadFreeVideos(cware.getTeacherName());
            } else {
                refreshChapters();
            }
        }
    };

    /**
     * Returns the index of the first chapter holding the target video and stores that video's id
     * in currentVideoId. The target is the given id when there is one; otherwise it is the first
     * completed video. Example: [A:{v1,v2}, B:{v3 completed}]
     * gives 1 and currentVideoId "v3". Returns 0 when nothing matches or chapterList is null.
     */
    private int findGroupIndex(String target) {
        if (chapterList == null) {
            return 0;
        }

        for (int i = 0; i < chapterList.size(); i++) {
            List<CourseVideo> videos = chapterList.get(i).getVideos();
            if (videos == null) {
                continue;
            }
            for (int j = 0; j < videos.size(); j++) {
                if (target != null) {
                    // Only the list's id is normalized; the target is compared as passed in.
                    if (StringUtil.normalize(videos.get(j).getVideoId()).equals(target)) {
                        currentVideoId = target;
                        return i;
                    }
                } else {
                    if (videos.get(j).isCompleted()) {
                        currentVideoId = videos.get(j).getVideoId();
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private ChapterClickListener<CourseVideo> chapterClickListener = new ChapterClickListener<CourseVideo>() {
        @Override
        public void onItemClick(CourseVideo video) {
            // The index is recorded before the duplicate check. Tapping the video that is already
            // current returns without replaying it; the first tap, when currentVideo is null,
            // always reaches playVideo.
            currentIndex = indexOfVideo(video.getVideoId());
            if (currentVideo != null) {
                if (video.getVideoId().equals(currentVideo.getVideoId())) {
                    return;
                }
                currentVideo = video;
            } else {
                currentVideo = video;
            }
            playVideo();
        }
    };

    /**
     * The dialog's "cancel" slot holds the buy button and its "confirm" slot holds the dismiss
     * button, so the purchase path is the cancel listener. Text and colours are set after show().
     */
    private void showBuyDialog() {
        final BuyCourseDialog dialog = new BuyCourseDialog(getActivity());
        dialog.show();
        dialog.setMessage("您需要购买课程后才能使用");
        dialog.setConfirmText("取消");
        dialog.setConfirmTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setCancelText("立即购买");
        dialog.setCancelTextColor(getResources().getColor(R.color.main_color));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // An empty bundle posted under "stop" tells subscribers to stop playback before
                // the shopping page opens.
                EventBus.getDefault().post(bundle, "stop");
                String majorId = cware.getLessonId();
                Intent shopping = new Intent(getActivity(), ShoppingMainWebActivity.class);
                shopping.putExtra("majorId", majorId);
                shopping.putExtra("eduSubjectID", cware.getCourseId());
                startActivity(shopping);
            }
        });
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same layout as the buy dialog, with the cancel slot starting account login instead of
     * shopping.
     */
    private void showLoginDialog() {
        final BuyCourseDialog dialog = new BuyCourseDialog(getActivity());
        dialog.show();
        dialog.setMessage("您需要登录后才能使用");
        dialog.setConfirmText("取消");
        dialog.setConfirmTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setCancelText("立即登录");
        dialog.setCancelTextColor(getResources().getColor(R.color.main_color));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                LoginHelper.launchAccountLogin(getActivity());
            }
        });
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    private void playVideo() {
        // A logged-out user can play a video only when its cware id is "1", a value mergeFreeState
        // copies from the free list. Otherwise the buy dialog is shown while AppState reports
        // syncing, and the login dialog is shown if not.
        if (!AppState.isLoggedIn() && !"1".equals(currentVideo.getCwareId())) {
            if (AppState.isSyncing()) {
                showBuyDialog();
            } else {
                showLoginDialog();
            }
            return;
        }
        Intent it = new Intent(getActivity(),
                CoursePaperActivity.class);
        // The player gets the whole chapter list plus the flat index; the cast needs chapterList
        // to be an ArrayList, and both request paths keep it as one.
        it.putExtra("media", new PlayerSession(currentIndex, (ArrayList<CourseSection>) chapterList));
        it.putExtra("cwID", cware.getTeacherName());
        it.putExtra("subjectId", cware.getCourseId());
        it.putExtra("cwareID", cware.getLessonTitle());
        it.putExtra("cwareUrl", cware.getVideoName());
        startActivity(it);

    }

    /**
     * Returns the position in videoList, for example "v3" in [v1, v2, v3] gives 2. An unknown or
     * null id, or a null list, gives 0, the same as the first video.
     */
    private int indexOfVideo(String videoId) {
        int i = 0;
        if (videoList == null || videoId == null) {
            return i;
        }
        for (int j = 0; j < videoList.size(); j++) {
            if (videoId.equals(videoList.get(j).getVideoId())) {
                return j;
            }
        }
        return i;
    }

    public void setChapters(List<CourseSection> chapters) {
        // An empty or null argument leaves the previous videoList in place.
        if (null != chapters && chapters.size() > 0) {
            videoList = new ArrayList<>();
            for (int i = 0; i < chapters.size(); i++) {
                CourseSection chapter = chapters.get(i);
                List<CourseVideo> videos = chapter.getVideos();
                if (null == videos || videos.size() <= 0) {
                    continue;
                }
                for (CourseVideo video : videos) {
                    videoList.add(video);
                }
            }
        }
    }

    /**
     * For each video in allChapters, looks for a free video with the same chapter title and the
     * same video id. A match copies the free cware id onto the video and marks the chapter with
     * it. Example: chapter "Ch1" holding v2, and the free entry (Ch1, v2, id X), gives v2 the
     * cware id X.
     */
    private void mergeFreeState() {
        if (allChapters != null && allChapters.size() > 0) {
            for (int i = 0; i < allChapters.size(); i++) {
                CourseSection chapter = allChapters.get(i);
                List<CourseVideo> videos = chapter.getVideos();
                // When the free list is empty nothing is copied, and no video gets a free cware
                // id.
                if (videos != null && videos.size() > 0 && freeVideoList != null && freeVideoList.size() > 0) {
                    for (int j = 0; j < videos.size(); j++) {
                        CourseVideo video = videos.get(j);

                        for (int k = 0; k < freeVideoList.size(); k++) {
                            CourseVideo freeVideo = freeVideoList.get(k);
                            if (chapter.getTitle().equals(freeVideo.getSectionTitle())
                                    && video.getVideoId().equals(freeVideo.getVideoId())) {
                                video.setCwareId(freeVideo.getCwareId());
                                chapter.setSelected(freeVideo.getCwareId());
                                videos.set(j, video);
                            }
                        }
                    }
                }
                chapter.setVideos(videos);
                allChapters.set(i, chapter);
            }
        }
        // Assigned even when allChapters is null or empty; refreshChapters then stops at its empty
        // check.
        chapterList = allChapters;
    }

    public void loadFreeVideos(String cwID) {
        // An empty id returns before any request, so refreshChapters is never reached and the
        // loading view stays.
        if (TextUtils.isEmpty(cwID)) {
            return;
        }

        RequestParams p = CourseRequestType.FREE_VIDEO;
        p.addParam("cwID", cwID);
        CourseRequest requester = new CourseRequest<>(
                p, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // The reply is expected to be an ArrayList of CourseSection, since the callback is
                // raw.
                freeChapters = (ArrayList<CourseSection>) response.getData();
                buildFreeVideoList();
                refreshChapters();
            }
        });
        requester.send();
    }


    /**
     * Builds the flat free list consumed by mergeFreeState; null or empty freeChapters leaves
     * freeVideoList as it was.
     */
    public void buildFreeVideoList() {
        if (freeChapters == null || freeChapters.size() <= 0) {
            return;
        }

        freeVideoList = new ArrayList<CourseVideo>();

        for (int i = 0; i < freeChapters.size(); i++) {
            CourseSection chapter = freeChapters.get(i);
            List<CourseVideo> videos = chapter.getVideos();
            if (null == videos || videos.size() <= 0) {
                continue;
            }
            for (int j = 0; j < videos.size(); j++) {
                CourseVideo video = videos.get(j);
                // The chapter title is written onto each free video so mergeFreeState can match by
                // title as well as by id.
                video.setSectionTitle(chapter.getTitle());
                freeVideoList.add(video);
            }
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
