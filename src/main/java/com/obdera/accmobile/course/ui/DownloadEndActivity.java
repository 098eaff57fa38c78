/*
 * Shows the videos already downloaded for one course, grouped by chapter in an expandable list,
 * and lets the user play a video or select videos and delete them in bulk. The chapters are
 * reloaded from CourseDownloadDao in onResume, on a local broadcast with cmd 8 and after a delete,
 * and each of these paths then calls refreshList, which builds a new adapter. Selection is kept in
 * the selected flags of the section and video objects plus the selectedCount field. The
 * child-click listener, the chapter callback, toggleSelectAll and the handler change these, and
 * updateDeleteButton compares selectedCount with totalCount to draw the delete label and the
 * select-all icon. DownloadCallback writes download progress to the download_video table and
 * post-processes finished files.
 */
package com.obdera.accmobile.course.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.record.DownloadRecordUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadChapterAdapter;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.task.VideoDownloadTask;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.ZipUtils;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成界面
 */
public class DownloadEndActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Empty-state view, shown by refreshList when there are no downloaded chapters and hidden
     * otherwise.
     */
    private RelativeLayout nullLayout;
    private TextView deleteButton;
    private ExpandableListView expandableList;
    private ImageView allButton;
    private TextView downloadButton;
    private RelativeLayout deleteLayout;
    protected Handler handler;
    private DownloadChapterAdapter adapter;
    /**
     * Chapters shown in the list, indexed by group position. loadCwares replaces the whole list,
     * and the result can be null when the DAO returns null.
     */
    private ArrayList<CourseSection> cwares = new ArrayList<CourseSection>();
    /**
     * Course from the "downloadCware" extra. Its teacher name keys the DAO queries and deletions,
     * and the object is forwarded to the player and to DownloadVideoActivity.
     */
    private CourseItem cware;

    private LocalBroadcastManager broadcastManager;
    private DownloadReceiver downloadReceiver;
    private IntentFilter intentFilter;

    /**
     * Number of selected videos across all chapters. toggleSelectAll and message 101 reset it to
     * 0, and the click handlers raise or lower it by one per video.
     */
    private int selectedCount = 0;
    /**
     * Stops batchDelete from starting a second run. It is set on the UI thread and cleared by the
     * worker thread.
     */
    private boolean deleting = false;
    private DownloadManager downloadManager;
    /**
     * Video count across the loaded chapters, computed by loadCwares. updateDeleteButton treats a
     * selectedCount at or above it as everything selected.
     */
    private int totalCount;

    /**
     * Delete-mode flag. The adapter receives it in its constructor, so each change is followed by
     * refreshList to rebuild the adapter.
     */
    private boolean editing = false;
    /**
     * Decides whether toggleSelectAll selects or clears everything. updateDeleteButton recomputes
     * it after each selection change.
     */
    private boolean allSelected = false;

    /** 适配器下载热点界面的回调接口 */
    private DownloadChapterAdapter.OnChapterClickListener adapterListener = new DownloadChapterAdapter.OnChapterClickListener() {

        @Override
        public void onChapterClick(CourseSection chapter) {
            //点击某一章节触发
            if (chapter.isSelected()) {
                chapter.setSelected(false);
                for (CourseSection temp : cwares) {
                    if (temp.getChapterId().equals(chapter.getChapterId())) {
                        for (CourseVideo hot : temp.getVideos()) {
                            hot.setSelected(false);
                            selectedCount--;
                        }
                    }
                }
            } else {
                chapter.setSelected(true);
                // The chapter is matched by id, so the flags change on the video objects held in
                // cwares.
                for (CourseSection temp : cwares) {
                    if (temp.getChapterId().equals(chapter.getChapterId())) {
                        for (CourseVideo hot : temp.getVideos()) {
                            // Only videos that were not yet selected are counted. For example,
                            // selecting a chapter of 3 videos that has 1 already selected raises
                            // selectedCount by 2.
                            if (!hot.isSelected()) {
                                hot.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                }
            }
            // Redraws the delete label and the select-all icon, and notifies the adapter so the
            // checkmarks follow the new flags.
            updateDeleteButton();
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.download_end_layout);
    }

    @Override
    protected void findViews() {
        nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
        downloadButton = (TextView) findViewById(R.id.downloadButton);
        expandableList = (ExpandableListView) findViewById(R.id.endListView);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
        allButton = (ImageView) findViewById(R.id.all_button);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        titleBar.getTitleView().setText("下载详情");
        titleBar.getRightButton().setText("删除");
    }

    @Override
    protected void bindListeners() {
        downloadButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        // Toggles delete mode: it shows or hides the delete bar and switches the label between 删除
        // and 取消. refreshList follows so that the new adapter picks up the editing flag.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (editing) {
                    editing = false;
                    deleteLayout.setVisibility(View.GONE);
                    titleBar.getRightButton().setText("删除");
                } else {
                    editing = true;
                    deleteLayout.setVisibility(View.VISIBLE);
                    titleBar.getRightButton().setText("取消");
                }
                refreshList();
            }
        });
        // In delete mode a tap toggles one video's selection; otherwise it starts playback.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                ViewClickTracker.recordChildClickAsync(this, parent, v, groupPosition, childPosition, id);
                CourseSection chapter = cwares.get(groupPosition);
                List<CourseVideo> hotspots = chapter.getVideos();
                CourseVideo hotspot = hotspots.get(childPosition);
                if (editing) {// 处于编辑状态
                    if (hotspot.isSelected()) {// 热点已经被选中
                        hotspot.setSelected(false);
                        selectedCount--;
                        // A chapter whose video was just deselected can no longer be fully
                        // selected, so its flag is cleared without checking the other videos.
                        chapter.setSelected(false);
                    } else {// 热点未被选中
                        hotspot.setSelected(true);
                        selectedCount++;
                        // 遍历热点，判断热点是否全被选中
                        boolean allSelect = true;
                        for (CourseVideo temp : hotspots) {
                            // 有一个热点未被选中，则全选按钮不选中
                            if (!temp.isSelected()) {
                                allSelect = false;
                                break;
                            }
                        }
                        chapter.setSelected(allSelect);
                    }
                    updateDeleteButton();// 更改删除按钮+全选按钮状态
                } else {// 未处于编辑状态
                    // Playback starts only when a file exists at the video's path; otherwise the
                    // tap does nothing.
                    boolean download = CwarePathHelper.isFileExist(context, hotspot.getPath());
                    if (download) {
                        startPlayer(hotspot.getVideoId());
                    }
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /**
     * 跳转到播放界面的方法
     * 
     * @param videoid 视频ID
     */
    private void startPlayer(String videoid) {
        // Marks the app state as logged in before launching the player. The extras carry "from"
        // set to "download", the video id, the course and isBuy set to true.
        AppState.setLoggedIn(true);
        Intent intent = new Intent(context, PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "download");
        bundle.putString("videoId", videoid);
        bundle.putSerializable("cware_extra", cware);
        intent.putExtra("isBuy", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void initExtras() {
        // Reads the course and builds a DownloadManager with DownloadCallback. onResume later
        // replaces this field with the instance from DownloadManagerHolder.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        cware = (CourseItem) getIntent().getSerializableExtra("downloadCware");
        // Passes 2, or 4 when CwareManager reports an extended licence.
        int licence = 2;
        if (CwareManager.getInstance().hasExtendedLicence()) {
            licence = 4;
        }
        downloadManager = new DownloadManager(context, licence, SplashActivity.class, new DownloadCallback());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void createHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 101 comes from the delete thread once deletion is done. The count is
                    // reset, the list reloaded, and the button and list are repainted here on the
                    // handler's looper thread.
                    case 101:
                        selectedCount = 0;
                        loadCwares();
                        updateDeleteButton();
                        refreshList();
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * 加载已下载的章节
     */
    private void loadCwares() {
        // Queries the downloaded chapters by teacher name and server URL. totalCount is recomputed
        // only for a non-null result, and chapters with a null video list add nothing. For
        // example, chapters holding 3 and 2 videos give 5.
        cwares = CourseDownloadDao.getDownloadedChapters(cware.getTeacherName(), AppState.getServerUrl());
        if (cwares != null) {
            totalCount = 0;
            for (int i = 0; i < cwares.size(); i++) {
                if (cwares.get(i).getVideos() != null) {
                    totalCount += cwares.get(i).getVideos().size();
                }
            }
        }
    }

    /**
     * 显示列表
     */
    private void refreshList() {
        // Builds a new adapter with the current editing flag on each call and expands every group,
        // so each chapter's videos are visible at once.
        if (cwares != null && cwares.size() > 0) {
            nullLayout.setVisibility(View.GONE);
            adapter = new DownloadChapterAdapter(context, cwares, editing);
            adapter.setOnChapterClickListener(adapterListener);
            expandableList.setVisibility(View.VISIBLE);
            expandableList.setAdapter(adapter);
            for (int i = 0; i < cwares.size(); i++) {
                expandableList.expandGroup(i);
            }
        } else {
            // With no chapters, the list is hidden, delete mode is left and the title button is
            // reset, so the label matches the hidden delete bar.
            ToastUtil.showToast(context, "没有已下载课程");
            expandableList.setVisibility(View.GONE);
            editing = false;
            deleteLayout.setVisibility(View.GONE);
            titleBar.getRightButton().setText("删除");
            nullLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Reloads the chapters each time the screen returns, for example after the player or the
        // download screen. The receiver registered here is unregistered in onPause.
        super.onResume();
        /** 获取单例下载管理对象 */
        downloadManager = DownloadManagerHolder.getInstance();
        loadCwares();
        refreshList();
        registerReceiver();
    }

    @Override
    protected void onPause() {
        // 暂停时解注册广播
        broadcastManager.unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // The receiver and its filter are created once and then reused across resume and pause
        // cycles.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            intentFilter = new IntentFilter("com.obdera.frame.downloadUpdate");
        }
        broadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 广播处理
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * A single toast is kept for the out-of-space message, so repeated broadcasts update the
         * same toast instead of creating new ones.
         */
        private Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a cmd extra reads as -1 and goes to the error branch.
            int cmd = intent.getIntExtra("cmd", -1);
            /** 重新获取下载管理对象 */
            downloadManager = DownloadManagerHolder.getInstance();
            switch (cmd) {
                case 8:
                    // 刷新已下载列表
                    loadCwares();
                    refreshList();
                    break;
                case -1:
                    // 发生异常
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 11:
                            ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
                            break;
                        case 12:
                            ToastUtil.showToast(context, "下载超时");
                            break;
                        case 13:
                            ToastUtil.showToast(context, "下载失败");
                            break;
                        case 14:
                            ToastUtil.showToast(context, "下载地址或存储路径为空");
                            break;
                        case 15: {
                            // Shown only when DensityUtil.canShowToast() returns true, and centred
                            // on screen.
                            if (DensityUtil.canShowToast()) {
                                if (toast == null) {
                                    toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 0:
                    // 取消下载
                    if (!NetworkUtil.isConnected(context)) {
                        // 网络连接不可用
                        ToastUtil.showToast(context, "网络异常，取消全部下载");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 全选/取消全选
     */
    private void toggleSelectAll() {
        // Counts from zero again. Selecting all adds one per video, so chapters holding 3 and 2
        // videos give 5, while clearing leaves 0.
        selectedCount = 0;
        if (allSelected) {// 已经全选 -->取消全选
            allSelected = false;
            for (CourseSection chapter : cwares) {
                chapter.setSelected(false);
                List<CourseVideo> hotspots = chapter.getVideos();
                for (CourseVideo hotspot: hotspots) {
                    hotspot.setSelected(false);
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
        } else {// 未全选--> 全选
            allSelected = true;
            for (CourseSection chapter : cwares) {
                chapter.setSelected(true);
                List<CourseVideo> hotspots = chapter.getVideos();
                for (CourseVideo hotspot : hotspots) {
                    hotspot.setSelected(true);
                    selectedCount++;
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
        }
        updateDeleteButton();
    }

    /**
     * 批量删除选中的视频
     */
    private void batchDelete() {
        // Nothing happens while a delete is running or when nothing is selected.
        if (!deleting && selectedCount != 0) {// 未正在删除状态 且选中数目不为0
            if (cwares == null) {
                return;
            }
            deleting = true;
            // The dialog is created and shown on the UI thread, and the worker thread closes it
            // after deletion.
            final ProgressDialog progressDialog = DialogFactory.createProgressDialog(context, "批量删除处理中...");
            // 删除过程中不可取消
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread() {
                public void run() {
                    // For each selected video, the worker removes the DAO record, deletes the
                    // directory at the video's path and removes the download tracking record.
                    // Exceptions from the tracking call are swallowed, so the remaining videos are
                    // still processed.
                    for (CourseSection temp : cwares) {
                        List<CourseVideo> hotspots = temp.getVideos();
                        for (CourseVideo hotspot : hotspots) {
                            if (hotspot.isSelected()) {
                                CourseDownloadDao.deleteDownloadVideo(cware.getTeacherName(), hotspot.getVideoId()); // 删除下载记录
                                String fileStr = hotspot.getPath();// 删除视频
                                // With an empty path, the file deletion and the tracking removal
                                // are skipped, but the DAO record has already been deleted.
                                if (StringUtil.isNotEmpty(fileStr)) {
                                    FileUtil.deleteDir(fileStr);
                                    try {
                                        // tracking delete download video
                                        DownloadRecordUtil.deleteRecord(AppState.getServerUrl(), cware.getLessonTitle(),
                                                hotspot.getVideoId());
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }

                    }
                    // The order is: post 101, which resets the count and reloads, close the
                    // dialog, then clear the flag. Because deleting is cleared last, a second
                    // delete cannot start before deletion has finished.
                    handler.sendEmptyMessage(101);
                    progressDialog.cancel();
                    deleting = false;
                }
            }.start();
        }
    }

    /**
     * 根据选中的热点数量刷新删除按钮
     */
    private void updateDeleteButton() {
        // The label shows the count, for example "删除 ( 2 )" for two selected videos.
        if (selectedCount > 0) {
            deleteButton.setText("删除 ( " + selectedCount + " )");
        } else {
            deleteButton.setText("删除");
        }
        // The adapter is null until refreshList has found chapters. In that case only the label is
        // updated.
        if (adapter != null) {
            if (selectedCount == 0) {// 未选中
                allSelected = false;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
            } else if (selectedCount > totalCount || selectedCount == totalCount) {// 全选
                allSelected = true;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                allSelected = false;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下载回调处理类
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onProgress(DownloadIndex index, int progress) {
            // Stores the reported progress in the downloadsize column.
            Object[] params = {progress, index.getCwId(), index.getVideoId()};
            // tracking update download video size
            CourseDbManager.getInstance().execSQL("update download_video set downloadsize = ? " +
                    "where cwID = ? and videoID = ?", params);
        }

        @Override
        public boolean shouldPause() {
            // Asks for a pause when the device is not on Wi-Fi and CwareManager's Wi-Fi-only
            // setting is on.
            if (!NetworkUtil.isWifi(getApplicationContext())
                    && CwareManager.getInstance().isWifiOnly()) {
                return true;
            }
            return false;
        }

        // 解压加密处理
        @Override
        public boolean processFile(File tempFile, DownloadIndex index) {
            // Returns true on failure. A zip file is unpacked with the course id and device key
            // and counts as successful only when unzip returns 1. Other files are either
            // re-encoded in place or decrypted into a separate file, and both routes end as
            // videofile.mp4 in the same folder.
            boolean failed = false;
            if (tempFile.getName().contains(".zip")) {

                // 下载的是zip文件需要解压缩
                Logger.info(TAG, "下载完成，下载的是zip需要解压");
                String unzipFilePath = tempFile.getAbsolutePath();
                // 解压缩开始
                boolean success = (ZipUtils.unzip(
                        getApplicationContext(), unzipFilePath, index.getCwId(), DeviceUtil.getDeviceKey(getApplicationContext()))) == 1;
                if (!success) {
                    failed = true;
                }
            } else {
                // 下载完成不需要解压缩，直接进行解密处理
                Logger.info(TAG, "下载完成，下载的不是zip需要处理");
                String cwareId = index.getCwId();
                String url = CourseDownloadDao.getCwareUrl(cwareId);
                
                new VideoDownloadTask(getApplicationContext(), url, index, tempFile.getParentFile().getPath());
                
                if(CwareManager.getInstance().useSelfEncode()){
                    // 新加密方式：重新加密后进行文件的重命名
                    try {
                        Encode.reEncodefile4self(tempFile.getPath(),DeviceUtil.getDeviceKey(getApplicationContext()));
                        tempFile.renameTo(new File(tempFile.getParent(), "videofile.mp4"));// 修改为最终文件
                    } catch (Exception e) {
                        Logger.info(TAG, "加密解密失败");
                        e.printStackTrace();
                        failed = true;
                    }
                }else{
                    try {
                        File outFile = new File(tempFile.getParent(), "videofile.dat"); // 解密后的文件放在相同文件夹中
                        InputStream in = new FileInputStream(tempFile);
                        // The finally block closes the input stream even when decryption throws.
                        try {
                            if (!FileCipher.decrypt(in, outFile, DeviceUtil.getDeviceKey(getApplicationContext()))) {
                                failed = true;
                            }
                        } finally {
                            in.close();
                        }
                        // The encrypted temp file is deleted, and the output renamed, only after a
                        // successful decrypt, so a failed run leaves the temp file in place.
                        if (!failed) {
                            FileUtil.deleteFile(tempFile.getAbsolutePath());
                            outFile.renameTo(new File(tempFile.getParent(), "videofile.mp4"));// 修改为最终文件
                        }
                    } catch (Exception e) {
                        Logger.info(TAG, "加密解密失败");
                        e.printStackTrace();
                        failed = true;
                    }
                }
            }
            return failed;
        }

        @Override
        public void onSizeChanged(DownloadIndex index, int totalSize) {
            // Stores the reported total size in the size column.
            Object[] params = {totalSize, index.getCwId(), index.getVideoId()};
            // tracking update download video size
            CourseDbManager.getInstance().execSQL("update download_video set size = ? where cwID = ? and videoID = ?",
                    params);
        }

        @Override
        public void onFinished(DownloadIndex index) {
           
            // tracking update download video state
            Object[] params = {index.getCwId(), index.getVideoId()};
            // Copies size into downloadsize and sets isdownload to 1, which marks the row as
            // complete.
            CourseDbManager.getInstance().execSQL("update download_video set downloadsize = size," +
                    "isdownload = 1 where cwID = ? and videoID = ?", params);
            
        }

    }

    @Override
    public void onClick(View v) {
        // The download button opens DownloadVideoActivity for the same course, the select-all
        // button calls toggleSelectAll and the delete button calls batchDelete.
        ViewClickTracker.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.downloadButton:
                intent = new Intent(context, DownloadVideoActivity.class);
                intent.putExtra("downloadCware", cware);
                startActivity(intent);
                break;
            case R.id.all_button:
                toggleSelectAll();
                break;
            case R.id.delete_button:
                batchDelete();
                break;
            default:
                break;
        }
    }

}
