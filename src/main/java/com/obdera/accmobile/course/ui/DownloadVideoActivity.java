/*
 * Lets the user pick videos from one courseware's chapters and queue them for batch download, then
 * keeps the list in step with download progress. Chapters come first from the local database on a
 * worker thread; if that yields nothing they are fetched from the server, and both paths end in
 * refreshList on the main thread. Selection lives in each video's playable flag and each section's
 * selected flag, with selectedCount as a running total that updateSelectionView compares against
 * the count of status-0 videos. startBatchDownload hands selected videos to the DownloadManager,
 * whose listener writes progress to the download_video table and post-processes finished files.
 * Progress, completion and error broadcasts arrive through DownloadReceiver while the screen is
 * resumed and update the matching in-memory video.
 */
package com.obdera.accmobile.course.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadSelectableAdapter;
import com.obdera.accmobile.course.api.request.CourseApiRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.ui2.ConfirmDialog;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.net.CourseStatusRequest;
import com.obdera.accmobile.course.task.VideoDownloadTask;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.ZipUtils;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.DeviceKeyUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The type parameter S only types loadCallback's response, whose data is cast to a list of
 * CourseSection.
 */
public class DownloadVideoActivity<S> extends BaseModelActivity {
    private ExpandableListView listView;
    private DownloadSelectableAdapter adapter;
    private TextView qualityText, downloadText;
    private ImageView selectAllImage;
    private CourseItem cware;
    private ArrayList<CourseSection> videoList;
    /**
     * True when every selectable video is selected; it drives the select-all toggle and is
     * recomputed by updateSelectionView.
     */
    private boolean allSelected;
    /**
     * videoCount counts videos with status 0, the only ones that can be selected; selectedCount is
     * adjusted by each click handler rather than recounted, so every path that flips a playable
     * flag must also move it.
     */
    private int videoCount, selectedCount, downloadState;
    private IntentFilter receiverFilter;
    private DownloadReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    private RelativeLayout loadingLayout;

    private DownloadManager downloadManager;
    /**
     * Set false on touch scroll and true only on idle, so a fling after a touch scroll keeps
     * progress refreshes suppressed until the list settles.
     */
    private boolean isScrollIdle = true;
    /**
     * While true, DownloadReceiver drops every broadcast, so the list being replaced by a server
     * load is not patched meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Created on the main thread, so messages sent from worker threads run their UI work there:
     * 100 after a batch finishes, 101 after the database read in initData.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent at the end of the batch thread so the selection is cleared on the main
                // thread once every task is queued.
                case 100: {
                    clearSelection();// 清除选择
                    break;
                }
                // Sent after the local chapter read; an empty or missing result falls back to a
                // server load when online.
                case 101: {
                    // Videos already in the database skip the network entirely and only rebuild
                    // the list.
                    if (videoList == null || videoList.size() <= 0) {
                        if (NetworkUtil.isConnected(context)) {
                            loadVideoList();
                        } else {
                            ToastUtil.showToast(context,
                                    R.string.global_no_internet);
                            hideLoadingLayer();
                        }
                    } else {
                        refreshList();
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 批量下载状态(true运行中，false停止运行)
     */
    private boolean isBatchRunning = false;

    /**
     * Registered only between onResume and onPause, so broadcasts sent while the screen is paused
     * are missed and the in-memory list can lag the database until the next reload.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        /**
         * Kept across broadcasts so repeated low-space errors reuse one toast by changing its text
         * instead of queuing several.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLoading) {
                return;
            }
            // A broadcast without a cmd extra yields -1 and is handled as an error report.
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadIndex downloadIndex = (DownloadIndex) intent
                    .getSerializableExtra("downloadIndex");
            downloadManager = DownloadManagerHolder.getInstance();
            CourseVideo video = null;
            // Every command except 0 must name a video in this courseware; broadcasts for other
            // courseware, or arriving before the list exists, are ignored.
            if (cmd != 0) {// 如果网络变化的话video为空
                if (downloadIndex == null || videoList == null || videoList.isEmpty()) {
                    return;
                }
                video = findVideoByKey(downloadIndex);
                if (video == null) {
                    return;
                }
            }
            switch (cmd) {
                case 5: {
                    // 当发现非空闲的时候不刷新进度
                    if (isScrollIdle) {
                        // These values are dropped, not queued, while scrolling; the next progress
                        // broadcast after the list goes idle carries current numbers.
                        int downloadSize = intent.getIntExtra("downloadSize", 0);
                        int size = intent.getIntExtra("size", 0);
                        int percent = intent.getIntExtra("percent", 0);
                        video.setDownloadSize(downloadSize);
                        video.setSize(size);
                        video.setPercent(percent);
                        refreshList();
                    }
                    break;
                }
                // Marks the video finished in memory: downloaded size is set equal to total size
                // and status 1, matching what DbDownloadListener.onComplete writes to the
                // database.
                case 8: {
                    video.setDownloadSize(video.getSize());
                    video.setStatus(1);
                    // The stored path is read back from the database, so it reflects any
                    // relocation made by startDownload.
                    video.setLocalPath(CourseDownloadDao.getVideoPath(cware.getTeacherName(),video.getVideoId()));
                    refreshList();
                    break;
                }
                // Error codes map to status 3 for timeout and 4 for every other case; status 4 is
                // what startBatchDownload later resumes through startDownload.
                case -1: {
                    // The cast unboxes directly, so the error broadcast must always carry an
                    // errorType extra.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 14:
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            video.setStatus(4);
                            break;
                        case 13:
                            ToastUtil.showToast(context, "下载失败");
                            video.setStatus(4);
                            break;
                        case 12:
                            ToastUtil.showToast(context, "下载超时");
                            video.setStatus(3);
                            break;
                        case 15:
                            // The space toast appears only when DensityUtil reports the card as
                            // short; the video is marked failed either way.
                            if (DensityUtil.isSdCardSpaceInsufficient()) {
                                if (toast == null) {
                                    toast = Toast.makeText(
                                            context,
                                            "默认下载路径所在SD卡空间不足",
                                            Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            video.setStatus(4);
                            break;
                        case 11:
                            ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                            video.setStatus(4);
                            break;
                        default:
                            video.setStatus(4);
                            break;
                    }
                    refreshList();
                    break;
                }
                // Command 0 carries no video and resets every in-progress video in the list.
                case 0: {
                    if (!NetworkUtil.isConnected(context)) {
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    }
                    resetDownloadStates();
                    break;
                }

            }
        }
    }

    /**
     * Runs for both success and failure; the loading layer is hidden in every case, which also
     * clears isLoading so broadcasts are handled again.
     */
    private ResponseCallback<S> loadCallback = new ResponseCallback<S>() {
        @Override
        public void onResponse(ApiResponse<S> response) {
            if (response != null && response.isSuccess()) {
                videoList = (ArrayList<CourseSection>) response.getData();
                // The list is refreshed only when the server returns at least one chapter.
                if (videoList != null && videoList.size() > 0) {
                    refreshList();
                }
            }
            hideLoadingLayer();
        }
    };

    /**
     * 列表滚动事件
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Touch scroll stops progress refreshes and idle resumes them; other states leave the flag
        // as it was.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                isScrollIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                isScrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };
    private StateBindable dialog = null;
    /**
     * Filled from the server's distanceDay field in fetchDownloadState; while it is zero the
     * prepare dialog is never shown.
     */
    private int daysLeft = 0;

    @Override
    protected void initExtras() {}

    @Override
    protected void initContent() {
        // initData runs before findViews, which is safe because its worker thread reports through
        // the main-thread handler, whose message is handled only after initContent returns and the
        // views exist.
        setContentView(R.layout.download_video);
        initData();
        findViews();
        bindListeners();
        // Also calls refreshList, which does nothing while videoList is still null.
        initQualityView();
        // Reads the local open flag and may start a server check; the result is consulted later by
        // startBatchDownload.
        fetchDownloadState();
    }

    @Override
    protected void findViews() {
        loadingLayout = (RelativeLayout) this
                .findViewById(R.id.loading_dialog);
        qualityText = (TextView) findViewById(R.id.typeButton);
        selectAllImage = (ImageView) findViewById(R.id.allImageView);
        downloadText = (TextView) findViewById(R.id.downloadTextView);
        listView = (ExpandableListView) findViewById(R.id.videoListView);
        titleBar.getTitleView().setText("下载更多");
        titleBar.getRightView().setText("");
    }

    @Override
    protected void bindListeners() {
        listView.setOnScrollListener(scrollListener);
        // 切换质量
        qualityText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Definition "1" is shown as high definition and anything else as standard; the
                // toggle stores the other value and the label names the quality now chosen.
                String definition = CwareManager.getInstance().getDefinition();
                if ("1".equals(definition)) {
                    qualityText.setText("标清");
                    ToastUtil.showToast(context, "接下来将会下载标清");
                    CwareManager.getInstance().setDefinition("0");
                } else {
                    qualityText.setText("高清");
                    ToastUtil.showToast(context, "接下来将会下载高清");
                    CwareManager.getInstance().setDefinition("1");
                }
            }
        });
        // 点击返回
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // 点击全选
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (allSelected) {
                    // Deselect-all clears every section but only resets status-0 videos, since
                    // only those can be selected.
                    selectedCount = 0;
                    for (CourseSection section : videoList) {
                        section.setSelected(false);
                        for (CourseVideo video : section.getVideos()) {
                            if (video.getStatus() == 0) {
                                video.setPlayable(false);
                            }
                        }
                    }
                    allSelected = false;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else {
                    // Select-all rebuilds selectedCount from zero, counting only status-0 videos;
                    // with two sections holding 3 and 2 such videos it ends at 5.
                    selectedCount = 0;
                    for (CourseSection section : videoList) {
                        section.setSelected(true);
                        for (CourseVideo video : section.getVideos()) {
                            if (video.getStatus() == 0) {
                                video.setPlayable(true);
                                selectedCount++;
                            }
                        }
                    }
                    allSelected = true;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                // Recomputes videoCount and confirms allSelected against the new count before
                // redrawing.
                updateSelectionView();
            }
        });

        // 点击开始下载
        downloadText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startBatchDownload();
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                // Returning false keeps the list's own expand and collapse behaviour on group
                // taps.
                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // Positions index straight into videoList, which matches the adapter because
                // refreshList and updateSelectionView pass it the same list.
                CourseSection section = videoList.get(groupPosition);
                List<CourseVideo> videos = section.getVideos();
                CourseVideo video = videos.get(childPosition);
                // Videos whose status is not 0 ignore the tap in both branches, so finished or
                // failed videos cannot join the selection by clicking.
                if (video.isPlayable()) {
                    // Deselecting any video always clears its section flag, since the section can
                    // no longer be fully selected.
                    if (video.getStatus() == 0) {
                        video.setPlayable(false);
                        selectedCount--;
                        section.setSelected(false);
                    }
                } else {
                    if (video.getStatus() == 0) {
                        video.setPlayable(true);
                        selectedCount++;
                        section.setSelected(true);
                        // 检查是否所有的视频都已经选中
                        boolean allPlayable = true;
                        // The section stays selected only if every video in it is marked; with
                        // three videos of which two were marked, selecting the third leaves the
                        // section selected.
                        for (CourseVideo section_video : videos) {
                            if (!section_video.isPlayable()) {
                                allPlayable = false;
                                break;
                            }
                        }
                        if (!allPlayable) {
                            section.setSelected(false);
                        }
                    }
                }
                updateSelectionView();
                // Returning true consumes the click so the list does no default child handling.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The courseware must come through the downloadCware extra; the rest of the activity
        // dereferences cware without null checks.
        cware = (CourseItem) getIntent().getSerializableExtra(
                "downloadCware");

        // The chapter read runs off the main thread and hands over through message 101 rather than
        // touching views itself.
        new Thread() {
            @Override
            public void run() {
                videoList = CourseDao.getChaptersWithVideos(
                        cware.getTeacherName(), AppState.getServerUrl(),
                        cware.getCourseId());
                handler.sendEmptyMessage(101);
            }
        }.start();
       broadcastManager = LocalBroadcastManager
                .getInstance(context);
        // Four worker threads when multi-thread downloading is enabled, otherwise two.
        int nThread = CwareManager.getInstance().isMultiThread() ? 4 : 2;
        // This manager is replaced in onResume by the shared one from DownloadManagerHolder, and
        // the receiver replaces it again on every broadcast.
        downloadManager = new DownloadManager(context, nThread,
                SplashActivity.class, new DbDownloadListener());
    }

    /**
     * 解析网络下载的地址，重新组装
     *
     * @param video    下载视频对象
     * @param downPath 下载目录
     */
    private void startDownload(CourseVideo video, String downPath) {
        // Resumes a video already known to the database, reusing its stored quality rather than
        // the current definition setting.
        String downloadUrl = DownloadUrlBuilder.build(video,
                video.getQuality(), AppState.getDeviceToken());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(
                    context,
                    "您要下载的文件正在制作中，暂不提供下载！");
            Logger.info(logTag, "启动继续下载时downloadUrl=" + downloadUrl);
        } else {
            // Zip packages get a signed query: pkey is the MD5 of the AppState.getServerUrl()
            // value, the formatted current date and the salt constant, and all three values are
            // appended to the URL.
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getTitle() + ".zip");
                String uid = AppState.getServerUrl();
                String l = DateUtil.format(new Date());
                String pkey = Md5Util
                        .md5(uid + l
                                + "YOUR_PKEY_SALT");
                // The separator depends on whether the URL already has a query, so an existing one
                // gets the parameters after an ampersand.
                if (downloadUrl.contains("?")) {
                    downloadUrl = downloadUrl + "&pkey=" + pkey + "&uid="
                            + uid + "&ptime=" + l;
                } else {
                    downloadUrl = downloadUrl + "?pkey=" + pkey + "&uid="
                            + uid + "&ptime=" + l;
                }
                video.setDownloadUrl(downloadUrl);
            } else {
                video.setFileName(video.getTitle());
                // For non-zip files the encrypted setting only decides whether the URL passes
                // through StringUtil.encodeUrl.
                if (CwareManager.getInstance().isEncrypted()) {
                    String finaldownloadUrl = StringUtil
                            .encodeUrl(downloadUrl);
                    video.setDownloadUrl(finaldownloadUrl);
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }
            // The free-space test runs on the directory holding the stored path; when it reports
            // too little, the video is moved under the current download directory and the database
            // row is updated to match.
            if (!StorageUtil.hasEnoughSpace(
                    video.getLocalPath().substring(0,
                            video.getLocalPath().lastIndexOf("/")), 300)) {
                // Layout is download dir / value of getTeacherName / path-safe video id, the same
                // layout downloadVideo uses.
                String localPath = downPath + File.separator
                        + cware.getTeacherName() + File.separator
                        + StringUtil.toPathName(video.getVideoId());
                video.setLocalPath(localPath);
                CourseDownloadDao.updateVideoPath(cware.getTeacherName(),video.getVideoId(),AppState.getServerUrl(),localPath);
            }
            // Queued whether or not the path changed; the manager takes the video with its URL,
            // file name and path already set.
            downloadManager.addTask(video);
        }
    }

    /**
     * 解析网络下载的地址，重新组装
     *
     * @param videoQuality 视频质量
     */
    private void downloadVideo(CourseSection section, CourseVideo video, String downPath,
                               int videoQuality) {
        // Starts a fresh download for a status-0 video with the quality chosen by the caller.
        video.setQuality(videoQuality);
        String downloadUrl = DownloadUrlBuilder.build(video, videoQuality,
                AppState.getDeviceToken());
        if (StringUtil.isEmpty(downloadUrl)) {
            ToastUtil.showToast(
                    context,
                    "您要下载的文件正在制作中，暂不提供下载！");
        } else {
            if (downloadUrl.contains(".zip")) {
                video.setFileName(video.getTitle() + ".zip");
                String uid = AppState.getServerUrl();
                String l = DateUtil
                        .format(new Date());
                String pkey = Md5Util
                        .md5(uid + l
                                + "YOUR_PKEY_SALT");
                if (downloadUrl.contains("?")) {
                    downloadUrl = downloadUrl + "&pkey=" + pkey + "&uid="
                            + uid + "&ptime=" + l;
                } else {
                    downloadUrl = downloadUrl + "?pkey=" + pkey + "&uid="
                            + uid + "&ptime=" + l;
                }
                video.setDownloadUrl(downloadUrl);
            } else {
                video.setFileName(video.getTitle());
                if (CwareManager.getInstance().isEncrypted()) {
                    String finaldownloadUrl = StringUtil
                            .encodeUrl(downloadUrl);
                    video.setDownloadUrl(finaldownloadUrl);
                } else {
                    video.setDownloadUrl(downloadUrl);
                }
            }
            // A database row is written only when the video has no local path yet, so an existing
            // row is not saved a second time.
            if (StringUtil.isEmpty(video.getLocalPath())) {
                String localPath = downPath + File.separator
                        + cware.getTeacherName() + File.separator
                        + StringUtil.toPathName(video.getVideoId());
                video.setLocalPath(localPath);
                // The trailing "0" is passed as the initial flag for the new row.
                CourseDownloadDao.saveDownloadVideo(cware, section, video, videoQuality, AppState.getServerUrl(), "0");
            }
            // Recording statistics is wrapped so that any failure there still lets the task be
            // queued below.
            try {
                // 下载数据统计
                DownloadRecordUtil.record(AppState.getServerUrl(),
                        cware.getLessonTitle(),video.getVideoId());
            } catch (Exception e) {
            }
            downloadManager.addTask(video);
        }
    }

    @SuppressLint("ShowToast")
    private void showPrepareDialog() {
        // Offers two choices: wait, which just closes the dialog, or ask for early access, which
        // opens OpenDownloadActivity.
        final ConfirmDialog dialog = new ConfirmDialog(this.context);
        dialog.show();
        ConfirmDialog.ConfirmDialogView v = dialog.getContentView();
        // daysLeft is the figure the server returned; this dialog is shown only when it is above
        // zero.
        String timeFormat = "您的下载文件正在准备中，还有" + daysLeft + "日即可下载";
        v.titleView.setText("抱歉");
        v.messageView.setText(timeFormat);
        v.confirmView.setText("申请提前开通");
        v.cancelView.setText("耐心等待");
        v.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
        v.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.cancel();
                Intent goIntent = new Intent(context, OpenDownloadActivity.class);
                startActivity(goIntent);
            }
        });
    }

    private void initQualityView() {
        selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
        String definition = CwareManager.getInstance().getDefinition();
        // Matches the quality toggle so the label shows the stored definition when the screen
        // opens.
        if ("1".equals(definition)) {
            qualityText.setText("高清");
        } else {
            qualityText.setText("标清");
        }
        refreshList();
    }

    private void registerReceiver() {
        // The receiver and filter are created once and reused across pause and resume cycles.
        if (receiver == null) {
            receiver = new DownloadReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        broadcastManager
                .registerReceiver(receiver, receiverFilter);
    }

    private void loadVideoList() {
        // Sets isLoading, so download broadcasts are ignored until loadCallback hides the layer.
        showLoadingLayer();
        CourseApiRequest request = new CourseApiRequest<>(
                CourseRequestType.VIDEO_LIST, loadCallback);
        // The courseware is identified to the server by its getTeacherName() value under the cwID
        // key, the same value used for DownloadIndex and the database rows.
        request.getParams().put("cwID", cware.getTeacherName());
        request.send();
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        if (videoList != null) {
            // Recounts selectable videos on every refresh so updateSelectionView compares against
            // current statuses.
            videoCount = 0;
            for (CourseSection section : videoList) {
                for (CourseVideo video : section.getVideos()) {
                    if (video.getStatus() == 0) {
                        videoCount++;
                    }
                }
            }
            // Once the adapter exists only its data is swapped; the chapter click listener and
            // group expansion are set up on first creation alone.
            if (adapter != null) {
                adapter.setChapters(videoList);
                adapter.notifyDataSetChanged();
            } else {
                // The adapter receives whichever downloadManager is current at first creation and
                // keeps that reference.
                adapter = new DownloadSelectableAdapter(context,
                        videoList, downloadManager, cware.getTeacherName());
                listView.setAdapter(adapter);
                adapter.setListener(new DownloadSelectableAdapter.OnChapterClickListener() {
                    @Override
                    public void onChapterClick(CourseSection section) {
                        // A chapter tap toggles the whole section; sections in videoList are
                        // matched to the tapped one by title.
                        if (section.isSelected()) {
                            section.setSelected(false);
                            for (CourseSection _section : videoList) {
                                if (_section.getTitle().equals(section.getTitle())) {
                                    for (CourseVideo video : _section.getVideos()) {
                                        if (video.getStatus() == 0) {
                                            video.setPlayable(false);
                                            selectedCount--;
                                        }
                                    }
                                }
                            }
                        } else {
                            section.setSelected(true);
                            for (CourseSection _section : videoList) {
                                if (_section.getTitle().equals(section.getTitle())) {
                                    for (CourseVideo video : _section.getVideos()) {
                                        // Selecting skips videos already marked so selectedCount
                                        // is not counted twice; with three status-0 videos of
                                        // which one is marked, the count rises by two.
                                        if (video.getStatus() == 0 && !video.isPlayable()) {
                                            video.setPlayable(true);
                                            selectedCount++;
                                        }
                                    }
                                }
                            }
                        }
                        updateSelectionView();
                    }
                });
                // Every chapter starts expanded, and only on first creation, so later refreshes
                // keep the user's expand state.
                for (int i = 0; i < videoList.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    /**
     * 清空多选的选中状态
     */
    private void clearSelection() {
        if (videoList != null) {
            for (CourseSection section : videoList) {
                section.setSelected(false);
                for (CourseVideo video : section.getVideos()) {
                    // Clears every video's flag regardless of status, then resets the counter to
                    // zero to match.
                    video.setPlayable(false);
                }
            }
        }
        selectedCount = 0;
        updateSelectionView();
    }

    /**
     * 刷新全选状态和列表
     */
    public void updateSelectionView() {
        // Rebuilds the select-all icon from counts rather than trusting allSelected.
        if (videoList != null) {
            videoCount = 0;
            for (CourseSection section : videoList) {
                for (CourseVideo video : section.getVideos()) {
                    if (video.getStatus() == 0) {
                        videoCount++;
                    }
                }
            }
            if (adapter != null) {
                // Checked first so an empty list, where both counts are 0, shows the unselected
                // icon.
                if (selectedCount == 0) {
                    allSelected = false;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else if (selectedCount > videoCount || selectedCount == videoCount) {
                    allSelected = true;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    allSelected = false;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
                adapter.setChapters(videoList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showLoadingLayer() {
        // isLoading and the layer's visibility change together so receiver filtering matches what
        // the user sees.
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayer() {
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 获取课程可下载状态
     */
    private void fetchDownloadState() {
        // The locally stored flag is read first; the server is asked only when logged in and the
        // flag is not 1.
        downloadState = CourseDownloadDao.getDownloadOpen(cware.getCourseId(), AppState.getServerUrl());
        if (AppState.isLoggedIn() && downloadState != 1) {
            String deviceId = DeviceIdUtil.getDeviceId(context);
            CourseStatusRequest request = new CourseStatusRequest(
                    deviceId, cware.getTeacherName(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Only a response with code 1 updates state; an open state is saved locally so
                    // later checks need no request.
                    if (response.optInt("code") == 1) {
                        downloadState = response.optInt("downLoad");
                        daysLeft = response.optInt("distanceDay");
                        if (downloadState == 1) {
                            CourseDownloadDao.setDownloadOpen(cware.getCourseId(), AppState.getServerUrl(), downloadState);
                        }
                    }
                }
            }, null);
            // Tagged with logTag, so it can be found through the request manager under that tag.
            BaseApplication.getRequestManager().add(request,
                    logTag);
        }
    }

    @Override
    public void onPause() {
        // Pairs with registerReceiver in onResume; progress broadcasts are not received while
        // paused.
        broadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Picks up the shared manager so task lookups in startBatchDownload see tasks queued
        // elsewhere.
        downloadManager = DownloadManagerHolder.getInstance();
        registerReceiver();
        super.onResume();
    }

    /**
     * 重置下载状态
     */
    private void resetDownloadStates() {
        if (videoList != null) {
            for (CourseSection section : videoList) {
                for (CourseVideo video : section.getVideos()) {
                    // Status 0 and 1 are kept; every higher status becomes 4, the state that
                    // startBatchDownload restarts through startDownload.
                    if (video.getStatus() > 1) {
                        video.setStatus(4);
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * Builds a DownloadIndex for each video from the courseware key and video id, and compares it
     * with the broadcast's index.
     */
    private CourseVideo findVideoByKey(DownloadIndex downloadIndex) {
        for (CourseSection section : videoList) {
            for (CourseVideo video : section.getVideos()) {
                DownloadIndex download = new DownloadIndex(cware.getTeacherName(),
                        video.getVideoId());
                if (download.equals(downloadIndex)) {
                    break;
                }
            }
        }
        int videoPos = 0, sectionPos = -1;
        // The inner break ends only the current section's scan and the outer loop keeps going, so
        // sectionPos and videoPos hold the last match found.
        for (int i = 0; i < videoList.size(); i++) {
            CourseSection section = videoList.get(i);
            List<CourseVideo> videos = section.getVideos();
            for (int j = 0; j < videos.size(); j++) {
                CourseVideo video = videos.get(j);
                DownloadIndex download = new DownloadIndex(cware.getTeacherName(),
                        video.getVideoId());
                if (download.equals(downloadIndex)) {
                    videoPos = j;
                    sectionPos = i;
                    break;
                }
            }
        }
        // 不属于当前课件的下载任务
        if (sectionPos < 0) {
            // sectionPos starts at -1 and only moves on a match, so -1 means the task is not in
            // this list.
            return null;
        }
        return videoList.get(sectionPos).getVideos().get(videoPos);
    }

    /**
     * 开始批量下载
     */
    public void startBatchDownload() {
        // Stops a second tap from starting another worker while one is queuing tasks.
        if (isBatchRunning) {
            return;// 批量操作运行中
        }
        if (videoList == null || selectedCount == 0) {
            return;// 课件没有选择内容
        }
        // 下载尚未开通时提示剩余天数
        downloadState = CourseDownloadDao.getDownloadOpen(cware.getCourseId(), AppState.getServerUrl());
        // With the flag not 1 and daysLeft 0 the batch still goes ahead; only a positive daysLeft
        // shows the prepare dialog.
        boolean toSwitch = downloadState != 1;
        boolean hasDaysLeft = daysLeft > 0;
        if (toSwitch & hasDaysLeft) {
            showPrepareDialog();
            return;
        }
        // An empty download directory ends the batch silently, before the progress dialog is
        // shown.
        final String downloadDir = CwarePathHelper.getDownloadDir(context);
        boolean hasPath = StringUtil.isNotEmpty(downloadDir);
        if (!hasPath) {
            return;// 没有可用的下载路径
        }
        // Set on the main thread before the worker starts and cleared by the worker when it ends.
        isBatchRunning = true;
        final ProgressDialog progressDialog = DialogFactory
                .createProgressDialog(context, "批量下载处理中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // The worker walks the whole list and queues only videos that are selected and not
                // already among the manager's tasks.
                for (CourseSection section : videoList) {
                    for (CourseVideo video : section.getVideos()) {
                        DownloadIndex downloadIndex = new DownloadIndex(cware.getTeacherName(),
                                video.getVideoId());
                        if (video.isPlayable()) {
                            int quality = CwarePathHelper.getVideoQuality(video);
                            if (!downloadManager.getTaskIndexes().contains(downloadIndex)) {
                                video.setDownloadIndex(downloadIndex);
                                // Status 0 starts a new download with the quality from
                                // CwarePathHelper; status 4 resumes through startDownload; other
                                // statuses are left alone.
                                if (video.getStatus() == 0) {
                                    downloadVideo(section, video, downloadDir, quality);
                                } else if (video.getStatus() == 4) {
                                    startDownload(video, downloadDir);
                                }
                            }
                        }
                    }
                }
                // The selection is cleared through the handler so the view updates on the main
                // thread.
                handler.sendEmptyMessage(100);
                progressDialog.cancel();
                isBatchRunning = false;
            }
        }.start();
    }

    /**
     * Callbacks from the download manager write progress into the download_video table keyed by
     * cwID and videoID, and post-process each finished file.
     */
    private class DbDownloadListener implements
            DownloadListener {
        @Override
        public void onProgress(DownloadIndex downloadIndex, int downloadSize) {
            // The parameter order matches the placeholders: size, then the two key columns.
            Object[] params = {downloadSize, downloadIndex.getCwareId(), downloadIndex.getVideoId()};
            CourseDbManager
                    .getInstance()
                    .execSQL(
                            "update download_video set downloadSize = ? where cwID = ? and videoID = ?",
                            params);
        }

        @Override
        public void onSizeChanged(DownloadIndex downloadIndex, int size) {
            Object[] params = {size, downloadIndex.getCwareId(), downloadIndex.getVideoId()};
            CourseDbManager
                    .getInstance()
                    .execSQL(
                            "update download_video set size = ? where cwID = ? and videoID = ?",
                            params);
        }

        /**
         * Copies the stored size into downloadSize and sets isDownload to 1 in one statement, so
         * the row reads as complete.
         */
        @Override
        public void onComplete(DownloadIndex downloadIndex) {
            Object[] params = {downloadIndex.getCwareId(), downloadIndex.getVideoId()};
            CourseDbManager
                    .getInstance()
                    .execSQL(
                            "update download_video set downloadSize = size,isDownload = 1 where cwID = ? and videoID = ?",
                            params);
        }

        /**
         * Asks the manager to pause only when the wifi-only setting is on and the device is not on
         * wifi.
         */
        @Override
        public boolean shouldPause() {
            return (!NetworkUtil.isWifi(getApplicationContext()))
                    && CwareManager.getInstance().isWifiOnly();
        }

        /**
         * Returns true on failure and false on success, the opposite sense of a success flag.
         */
        @Override
        public boolean handleDownloadedFile(File downloadedFile,
                                            DownloadIndex downloadIndex) {
            boolean isError = false;
            // Zip downloads are unpacked with the device key; an unzip result other than 1 counts
            // as an error.
            if (downloadedFile.getName().contains(".zip")) {
                Logger.info(logTag, "下载完成，下载的是zip需要解压");
                String filePath = downloadedFile.getAbsolutePath();
                int result = ZipUtils.unzip(getApplicationContext(), filePath,
                        downloadIndex.getCwareId(), DeviceKeyUtil.getDeviceKey(getApplicationContext()));
                if (result != 1) {
                    isError = true;
                }
            } else {
                Logger.info(logTag, "下载完成，下载的不是zip需要处理");
                String url = CourseDownloadDao.getCwareUrl(downloadIndex
                        .getCwareId());
                // Built with the courseware's stored URL, the index and the download folder before
                // the file itself is processed.
                new VideoDownloadTask(getApplicationContext(), url, downloadIndex,
                        downloadedFile.getParentFile().getPath());
                // When the encrypted setting is on, the file is re-encoded in place with the
                // device key and then renamed to videofile.mp4 in the same folder.
                if (CwareManager.getInstance().isEncrypted()) {
                    try {
                        Encode.reEncodefile4self(downloadedFile.getPath(), DeviceKeyUtil.getDeviceKey(getApplicationContext()));
                        new File(downloadedFile.getParent(), downloadedFile.getName()).renameTo(new File(downloadedFile.getParent(), "videofile.mp4"));
                    } catch (Exception e) {
                        Logger.info(logTag, "加密解密失败");
                        e.printStackTrace();
                        isError = true;
                    }
                } else {
                    try {
                        // Otherwise the file is decrypted with the device key into videofile.dat
                        // in the same folder, and on success the downloaded file is deleted.
                        File dstFile = new File(downloadedFile.getParent(), "videofile.dat");
                        // The stream is closed in the finally block so the file handle is released
                        // even if decryption throws.
                        InputStream inputStream = new FileInputStream(downloadedFile);
                        boolean result;
                        try {
                            result = FileCipher.decrypt(inputStream, dstFile, DeviceKeyUtil.getDeviceKey(getApplicationContext()));
                        } finally {
                            inputStream.close();
                        }
                        // The source is deleted only after a successful decrypt, so a failed
                        // decrypt leaves the downloaded file in place.
                        if (result) {
                            FileUtil.deleteFile(downloadedFile.getAbsolutePath());
                            dstFile.renameTo(new File(downloadedFile.getParent(), "videofile.mp4"));
                        } else {
                            isError = true;
                        }
                    } catch (Exception e) {
                        Logger.info(logTag, "加密解密失败");
                        e.printStackTrace();
                        isError = true;
                    }
                }
            }
            // Any exception is caught above and turned into isError, so this method never throws
            // to the manager.
            return isError;
        }
    }
}
