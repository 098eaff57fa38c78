/*
 * Shows the free courseware list for one course and routes each tapped item to a live room, a web
 * page, the player, a chapter list or a message dialog. onInitContent reads the "subject" and
 * "isCware" arguments and builds the list, and onLoadData then fetches the items. The response
 * stores the items in cwareList and refreshList hands them to the adapter. The adapter reports
 * taps to itemClickListener, which picks a route from the item's fields and sends ordinary items
 * to handleCware. cwareMode picks between the player and the chapter list.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment2;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.adapter.CoursewareAdapter;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.widget.MessageDialog;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CourseFreeCwareFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Course read from the "subject" argument. Its end date is the request parameter, and its
     * status, course id and course name are copied onto items and into AppState before an item
     * opens.
     */
    private CourseDetail subject;
    private CoursewareAdapter adapter;
    private List<CourseItem> cwareList; // 课件列表
    // 课程视频模式(0:播放器 1:课件列表)
    private int cwareMode;
    private RelativeLayout continuePlayLayout;//继续播放
    private RecyclerView recyclerView;
    /**
     * Set to the opened item's teacher name; only written in this file.
     */
    String playName;

    // 设置点击事件
    private CoursewareAdapter.OnCoursewareClickListener itemClickListener = new CoursewareAdapter.OnCoursewareClickListener() {
        // The whole routing runs inside a try, so any exception, such as a failed number parse, is
        // printed and the tap does nothing more.
        @Override
        public void onCoursewareClick(CourseItem item) {

            if (item != null) {
                try {
                    // The item's view count value selects the route: 4 goes to the live branch, 10
                    // to a web page and any other value to handleCware.
                    int viewType = item.getViewCount(); // 点击课件的进入方式
                    if (viewType == 4) { // 跳转到直播间
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            if (item != null) {
                                // For a live item, a cover URL of exactly "1" or "2" opens the
                                // live room directly; any other value shows a text dialog instead.
                                if ("1".equals(item.getCoverUrl()) || "2".equals(item.getCoverUrl())) {
                                    WebCastBean webCastBean = new WebCastBean();
                                    webCastBean.setTitle(item.getSubtitle());
                                    webCastBean.setType(0);
                                    webCastBean.setVideoId(item.getVideoId());
                                    webCastBean.setLiveFlag(1);
                                    webCastBean.setSource(1);
                                    // parseInt throws on a non-numeric category, for example
                                    // "abc"; the catch below absorbs it and no live room opens.
                                    webCastBean.setCategoryId(Integer.parseInt(item.getCategory()));
                                    webCastBean.setLessonName(item.getLessonName());
                                    openLivingRoom(webCastBean);
                                    return;
                                }
                                // In this branch the download URL field holds the text shown in
                                // the dialog, not a link.
                                String videoDesc = item.getDownloadUrl();
                                showMessageDialog(videoDesc);
                            }
                        } else {
                            ToastUtil.show(getContext(), "网络连接异常，请检查网络");
                        }
                        // The live branch ends here whether or not the network was available, so
                        // it never falls through to handleCware.
                        return;
                    } else if (viewType == 10) {
                        // Passes the video name and video id to the web screen.
                        CourseCommonWebActivity.start(getContext(), item.getVideoName(), item.getVideoId());
                    } else {
                        handleCware(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Opens a playable item, or shows its message. Only a progress value of "1" opens the item;
     * any other value shows the item's video URL field as dialog text. A null progress throws
     * here, and the caller's catch absorbs it.
     */
    private void handleCware(CourseItem item) {
        if (item != null) {
            if (item.getProgress().equals("1")) {
                playName = item.getTeacherName();
                // Copies course fields onto the item before it is passed as the "cware_extra"
                // extra, so the next screen reads them from the item.
                item.setLessonId(subject.getStatus());
                item.setCourseId(subject.getCourseId());
                item.setTeacherId(subject.getCourseName());
                // A mode of 0 opens the player and 1 opens the chapter list; any other mode opens
                // nothing.
                if (cwareMode == 0) {
                    final Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    // Updates AppState with the course's status and course id before the player
                    // starts, with isBuy passed as false.
                    AppState.setLoggedIn(false);
                    AppState.setSchoolId(subject.getStatus());
                    AppState.setStudyId(subject.getCourseId());
                    intent.putExtra("cware_extra", item);
                    intent.putExtra("isBuy", false);
                    startActivity(intent);
                } else if (cwareMode == 1) {
                    // The chapter list also receives the whole subject, because it shows the
                    // course rather than one video.
                    final Intent intent = new Intent(getActivity(), ChapterListActivity.class);
                    AppState.setLoggedIn(false);
                    intent.putExtra("cware_extra", item);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isBuy", false);
                    getActivity().startActivity(intent);
                }
            } else {
                // Builds the same dialog as showMessageDialog: no title, no cancel button, and a
                // confirm button that only dismisses.
                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.show();
                dialog.getTitleView().setVisibility(View.GONE);
                dialog.getMessageView().setText(item.getVideoUrl());
                dialog.getMessageView().setGravity(Gravity.LEFT);
                dialog.getMessageView().setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(20), DensityUtil
                        .dp2px(15), DensityUtil.dp2px(40));
                dialog.getCancelButton().setVisibility(View.GONE);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                    }
                });
                dialog.getTitleView().setVisibility(View.GONE);
            }
        }
    }


    // 显示列表
    private void refreshList(boolean isHistory) {
        // A non-empty list replaces the adapter's data. When the list is empty or null, the empty
        // view shows only if isHistory is false; this file always passes false.
        if (cwareList != null && cwareList.size() != 0) {
            adapter.setCourses(cwareList);
            adapter.refresh();
        } else {
            if (!isHistory) {
                showEmptyView();
                statusView.showMessage("暂无课件");
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMessageDialog(String message) {
        // Shows message as left-aligned text in a dialog whose only button dismisses it. Padding
        // is 15dp on the sides, 20dp at the top and 40dp at the bottom.
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show();
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getMessageView().setText(message);
        dialog.getMessageView().setGravity(Gravity.LEFT);
        dialog.getMessageView().setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(20), DensityUtil
                .dp2px(15), DensityUtil.dp2px(40));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.getTitleView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
        }
    }


    // ====================创建方法======================

    /**
     * 读取Fragment传递的Arguments
     */
    private void readArguments() {
        // getArguments() must be non-null and hold "subject"; otherwise later uses of subject
        // throw.
        subject = (CourseDetail) getArguments().getSerializable("subject");
        // A missing "isCware" key reads as 0, which selects the player mode.
        cwareMode = getArguments().getInt("isCware");
    }

    // 初始化列表
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.rcl_cware_list);
        continuePlayLayout = (RelativeLayout) findView(R.id.rl_continue_play);
        // The continue-play bar is hidden on this screen.
        continuePlayLayout.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CoursewareAdapter(false);
        recyclerView.setAdapter(adapter);
        // Hooks item taps into the routing listener above; without this call taps do nothing.
        adapter.setOnCoursewareClickListener(itemClickListener);
    }

    // 绑定重新连接点击事件
    private void bindRetry() {
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A retry with no network is ignored silently.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestCwareList();
                }
            }
        });
    }

    // 获取课件列表
    private void requestCwareList() {
        // The parameter is set on the shared CWARE_FREE request type before the request is built
        // from it.
        CourseRequestType.CWARE_FREE.putParam("eduSubjectID", subject.getEndDate());
        CourseRequest courseRequest = new CourseRequest(CourseRequestType.CWARE_FREE,
                new ResponseCallback<CourseItem>() {
                    @Override
                    public void onResponse(ApiResponse<CourseItem> response) {
                        hideLoading();
                        // The loading view is hidden first on every path. Only a success with
                        // non-null data replaces cwareList; either failure only shows a toast.
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                hideEmptyView();
                                // The response list becomes the cached list that onLoadData checks
                                // when the network is down.
                                cwareList = response.getData();
                                refreshList(false);
                            } else {
                                showToast("请求失败");
                            }
                        } else {
                            showToast("请求失败");
                        }
                    }
                }
        );
        courseRequest.execute();
    }

    @Override
    public ActivityTitleBar getPresenter() {
        return null;
    }

    /**
     * 跳转直播间
     */
    public void openLivingRoom(WebCastBean webCastBean) {
        final Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", webCastBean);
        startActivity(intent);
    }

    @Override
    protected void onInitContent(Bundle bundle) {
        super.onInitContent(bundle);
        // The layout must be set before initRecyclerView and bindRetry, because both look up views
        // from it.
        setContentLayout(R.layout.fragment_course_cware_rclist);
        showLoading();
        // 1.读取参数
        readArguments();
        // 2.初始化ReclyerView
        initRecyclerView();
        // 3.绑定重试
        bindRetry();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // With a network, data is always requested again. Without one, the empty view and a toast
        // appear only while nothing has been loaded yet, and an existing list stays on screen.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            requestCwareList();
        } else {
            if (cwareList == null) {
                hideLoading();
                showToast("请连接网络！");
                showEmptyView();
            } else {
                hideLoading();
            }
        }
    }

}
