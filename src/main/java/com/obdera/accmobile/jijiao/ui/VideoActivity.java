/*
 * Shows one course's video chapters as a list in which each video can be played, downloaded,
 * paused or deleted, and keeps that list in step with download progress. Chapters are read first
 * from the local CourseDao store and then refreshed over the network in a fixed chain: loadPoints
 * caches knowledge points, loadChapters replaces the chapter list, and, for non-free users,
 * loadStudyTime merges study lengths before refreshList rebuilds the flat adapter list. The shared
 * state is the chapters list. Click handlers, download helpers, the DownloadReceiver and
 * background threads all change CwareItem entries in it, and most of those paths end in
 * refreshList or notifyDataSetChanged to redraw. Progress arrives as local broadcasts registered
 * in onResume and removed in onPause, while DownloadCallback writes sizes and completion into the
 * course_download table.
 */
package com.obdera.accmobile.jijiao.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.StatsAgent;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.jijiao.adapter.VideoListAdapter;
import com.obdera.accmobile.jijiao.bean.Banner;
import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.Option;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.download.CourseDownloader;
import com.obdera.accmobile.jijiao.download.DownloadHelper;
import com.obdera.accmobile.jijiao.download.DownloadManager;
import com.obdera.accmobile.jijiao.download.DownloadService2;
import com.obdera.accmobile.jijiao.download.DownloadTask;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.net.CourseInfoRequest;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.player.JijiaoPlayerActivty;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.AppDatabase;
import com.obdera.accmobile.jijiao.service.ExamRecordDao;
import com.obdera.accmobile.jijiao.util.SystemPopupWindow;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.view.ExamDialog;
import com.obdera.accmobile.jijiao.view.ConfirmDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.baseui.widget.XListView;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频下载
 *
 */
public class VideoActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh list whose rows come from displayItems: a chapter header object followed by
     * that chapter's CwareItem rows.
     */
    private XListView listView;
    private SystemPopupWindow popupWindow;
    /**
     * Cleared when the user starts a touch scroll and set again once scrolling is idle; while it
     * is false the receiver drops progress broadcasts (cmd 5), so rows are not redrawn during a
     * scroll.
     */
    private boolean isScrollIdle=true;
    /**
     * Source of truth for every list row. hasLocalChapters and loadChapters replace it as a whole,
     * and the threads in downloadAll and pauseAll iterate it.
     */
    protected ArrayList<CwareGroup> chapters = new ArrayList<CwareGroup>();
    /**
     * Read from the "isFree" intent extra. When true, downloading and the settings popup show a
     * login dialog, and only items whose free flag is "1" can be played.
     */
    private boolean isFree=false;
    /**
     * Last clicked list position; refreshList passes it to setSelection so rebuilding the list
     * does not scroll back to the top.
     */
    private int selectedPosition = 0;
    /**
     * cwareId, courseId, cwareUrl and title come from the LessonItem extra in initData13; studyId
     * is the subject's id.
     */
    private String cwareId;
    private String studyId;
    private NavItem subject;
    /**
     * Paired with a video id, this forms every DownloadIndex and is the key for the download and
     * course database rows.
     */
    private String courseId;
    private String cwareUrl;
    /**
     * Set by infoCallback and read only by the handler's 4001 branch, which decides whether a tip
     * dialog is shown.
     */
    private Option videoInfo;
    /**
     * Set by startPlayer and checked in onResume, so video info is requested once after returning
     * from the player and then the flag is cleared.
     */
    private boolean hasPlayed = false;
    private String title;
    /**
     * Stores the result and posts message 4001, so the dialog itself is built by the handler
     * rather than inside the network callback.
     */
    private ResultCallback<Option> infoCallback = new ResultCallback<Option>() {


        @Override
        public void onFailure() {
            Logger.e("infoCallback","infoCallback"+" "+"fail");
        }

        @Override
        public void onSuccess(Option result) {
            videoInfo=result;
            handler.sendEmptyMessage(4001);
        }
    };
    /**
     * Created in initHandler. Message 1 rebuilds the list and 4001 shows the tip dialog for
     * videoInfo.
     */
    private Handler handler;
    private VideoListAdapter adapter;
    /**
     * First created in initData13 with a DownloadCallback, then replaced by
     * DownloadService2.getInstance() in onResume and on every received broadcast.
     */
    private DownloadManager downloadManager;
    private LocalBroadcastManager localBroadcastManager;
    private DownloadReceiver downloadReceiver;
    private IntentFilter receiverFilter;
    /**
     * Flat row list built by refreshList and handed to the adapter.
     */
    private ArrayList displayItems;
    /**
     * Decides between playing a local file, streaming, or refusing, based on free mode, download
     * status, connectivity and the Wi-Fi-only play setting.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
            dismissPopup();
            Object item = parent.getItemAtPosition(position);
            // Only video rows react; a click on a chapter header row is ignored apart from closing
            // the popup.
            if (item != null && item instanceof CwareItem) {
                selectedPosition = position;
                CwareItem cItem = (CwareItem) item;
                if (isFree) {
                	// In free mode only items flagged "1" are playable; any other value opens the
                	// chapter login dialog instead.
                	if ("1".equals(cItem.getFreeFlag())) {
						// Status 1 is the completed-download state set by the receiver and
						// applyDownloadStatus, so the player starts without checking the network.
						if (cItem.getDownloadStatus() == 1) {
							// 播放
							startPlayer(AppPreferences.getInstance().getPlayerType(),
									cItem.getChapterId(), cItem.getVideoId());
						} else {
							// 联网
							if (NetworkUtil.isConnected(activityContext)) {
								// Wi-Fi streams directly. On a mobile connection the item plays
								// only when the Wi-Fi-only play setting is off; otherwise a toast
								// is shown.
								if (NetworkUtil.isWifi(activityContext)) {// 有网络且为WiFi
									startPlayer(AppPreferences.getInstance().getPlayerType(),
											cItem.getChapterId(), cItem.getVideoId());
								} else {// 有网络但不是WiFi
									if (AppPreferences.getInstance().isWifiOnlyPlay()) {
										ToastUtil.showMessage(activityContext, "修改网络播放设置");
									} else {// 设置可以使用手机网络播放
										startPlayer(AppPreferences.getInstance().getPlayerType(),
												cItem.getChapterId(), cItem.getVideoId());
									}
								}
							} else {// 没网
								ToastUtil.showMessage(activityContext, "请连接网络");
								return;
							}
						}
					} else {
						showChapterLoginDialog();
					}
					
				} else {
					// The paid path uses the same status and network rules as the free path, but
					// without the free-flag check.
					if (cItem.getDownloadStatus() == 1) {// 播放已下载的课件
						// 播放
						startPlayer(AppPreferences.getInstance().getPlayerType(), cItem.getChapterId(), cItem.getVideoId());
					} else {
						if (NetworkUtil.isConnected(activityContext)) {// 有网
							if (NetworkUtil.isWifi(activityContext)) {// 有网络且为WiFi
								startPlayer(AppPreferences.getInstance().getPlayerType(), cItem.getChapterId(), cItem.getVideoId());
							} else {// 有网络但不是WiFi
								if (AppPreferences.getInstance().isWifiOnlyPlay()) {
									ToastUtil.showMessage(activityContext, "修改网络播放设置");
								} else {// 设置可以使用手机网络播放
									startPlayer(AppPreferences.getInstance().getPlayerType(), cItem.getChapterId(), cItem.getVideoId());
								}
							}
						} else {// 没网
							ToastUtil.showMessage(activityContext, "请连接网络");
							return;
						}
					}// 联网情况完毕
				}
            }
        }
    };

    /**
     * Offers deletion of a video that has a download record. Confirming pauses a running task, and
     * for status 1 or 4 also deletes the record and resets the item so it shows as not downloaded.
     * Other statuses are only paused.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item != null && item instanceof CwareItem) {
                final CwareItem cItem = (CwareItem) item;
                // Built before the dialog opens and captured by the confirm listener, so the same
                // courseId/videoId pair is used for the pause and the removal.
                final DownloadIndex index = new DownloadIndex(courseId, cItem.getVideoId());
                if (DownloadHelper.exists(courseId, cItem.getVideoId())) {//判断是否存在下载队列
                    final ExamDialog dialog = new ExamDialog(activityContext);
                    dialog.show();
                    ExamDialog.ExamDialogViews views = dialog.getViews();
                    views.cancelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	ViewClickTracker.onClick(v);
                            dialog.cancel();
                        }
                    });

                    views.confirmButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	ViewClickTracker.onClick(v);
                            dialog.cancel();
                            // Only a task still in the manager's active index list is paused;
                            // finished or never-started items skip this.
                            if (downloadManager.getDownloadIndexes().contains(index)) {
                                cItem.setDownloadIndex(index);
                                downloadManager.pause(cItem);
                            }
                            if (cItem.getDownloadStatus() == 1 || cItem.getDownloadStatus() == 4) {
                                DownloadHelper.delete(courseId, cItem.getVideoId());
                                downloadManager.remove(cItem);
                                // The reset fields (status 0, media type -1, sizes 0, empty path)
                                // make the row look untouched, and the next download click takes
                                // the status 0 branch and queues it afresh.
                                cItem.setDownloadStatus(0);
                                cItem.setMediaType(-1);
                                cItem.setDownloadSize(0);
                                cItem.setSize(0);
                                cItem.setPath("");
                            }
                            // The list is rebuilt even if the confirm changed nothing, for example
                            // when the status was neither 1 nor 4.
                            refreshList();
                        }
                    });
                }
            }
            // Always true, so a long press is consumed and does not also fire the item click.
            return true;
        }
    };
    /**
     * The per-row download button acts as a toggle: an active task is paused, status 0 starts a
     * new download, status 1 plays, and status 4 resumes.
     */
    private VideoListAdapter.OnDownloadClickListener adapterListener = new VideoListAdapter.OnDownloadClickListener() {

        @Override
        public void onDownloadClick(CwareItem cItem) {
            if (isFree) {
                showLoginDialogForTrial();
            } else {
                // 消除下载弹窗
                dismissPopup();
                // 如果内存下载项中不包含item,则新建一条记录,插入内存,修改下载状态,加入下载队列,重新加载
                DownloadIndex index = new DownloadIndex(courseId, cItem.getVideoId());
                // Media type chosen by CwarePathHelper for this item; it is only used when
                // queueing a new download, while resuming keeps the type already stored on the
                // item.
                int resAvailable = CwarePathHelper.getMediaType(cItem);
                // Index and name are set before any manager call, so contains, pause and add all
                // see the same courseId/videoId identity.
                cItem.setDownloadIndex(index);
                cItem.setDownloadName(cItem.getVideoName());
                // A task already in the manager is paused here, so a second tap on a running
                // download stops it.
                if (downloadManager.getDownloadIndexes().contains(index)) {
                    downloadManager.pause(cItem);
                } else if (cItem.getDownloadStatus() == 0) {
                    String cwareDir = CwarePathHelper.getDownloadDir(activityContext);
                    // An empty download directory means no storage location, and the click then
                    // does nothing except refresh.
                    if (StringUtil.isNotEmpty(cwareDir)) {
                        queueDownload(cItem, cwareDir, resAvailable);
                        downloadManager.add(cItem);
                    }
                } else if (cItem.getDownloadStatus() == 1) {// 查看已下载的课件
                    // 播放
                    startPlayer(AppPreferences.getInstance().getPlayerType(), cItem.getChapterId(), cItem.getVideoId());
                } else if (cItem.getDownloadStatus() == 4) {
                    String cwareDir = CwarePathHelper.getDownloadDir(activityContext);
                    if (StringUtil.isNotEmpty(cwareDir)) {
                        startDownload(cItem, cwareDir);
                        downloadManager.add(cItem);
                    }
                }
                refreshList();
            }
        }
    };

    /**
     * The right title button opens or closes the download menu popup; in free mode it shows the
     * login dialog instead.
     */
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	ViewClickTracker.onClick(v);
            if (isFree) {
                showLoginDialogForTrial();
            } else {
                toggleSettingPopup();
            }
        }
    };
    /**
     * Only touch-scroll and idle change the flag; a fling leaves it as it was.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                isScrollIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                isScrollIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };
    /**
     * The first back tap closes an open popup. Without a popup the activity finishes with the exit
     * animation.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	ViewClickTracker.onClick(v);
            if (popupWindow != null) {
                dismissPopup();
            } else {
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        }
    };

    /**
     * Opens exam selection for the current subject; it is reached from the tip dialog's confirm
     * button.
     */
    private void openExamSelect() {
		Bundle intentBundle = new Bundle();
		intentBundle.putSerializable("subject", subject);

		Intent intent = new Intent(activityContext, SelectExamActivity.class);
		intent.putExtras(intentBundle);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
     * 全部下载
     */
    private void downloadAll() {
        // 如果章节为空或没有章节不进行操作,数量为0也不操作
        if (chapters.isEmpty() || chapters.size() <= 0) {
            return;
        }
        // With no download directory nothing is queued and no progress dialog appears.
        final String downloadDir = CwarePathHelper.getDownloadDir(activityContext);
        if (StringUtil.isNotEmpty(downloadDir)) {
            // Not cancelable, so the user waits while the background thread walks the whole
            // chapter list.
            final ProgressDialog progressDialog = DialogFactory.createProgressDialog(activityContext, "正在添加到下载队列中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Runs off the main thread. Every video not already in the manager is queued: status 0
            // as a new download and status 4 as a resume, while status 1 and other states are left
            // alone. It then posts message 1 so refreshList runs on the handler's thread.
            new Thread() {
                @Override
                public void run() {
                    // chapters is re-checked inside the thread because loadChapters can replace
                    // the list between the click and the thread starting.
                    if (chapters == null || chapters == null || chapters.isEmpty()) {
                        progressDialog.cancel();
                        return;
                    }
                    int resAvailable;
                    for (CwareGroup group : chapters) {
                        for (CwareItem cItem : group.getVideos()) {
                            DownloadIndex index = new DownloadIndex(courseId, cItem.getVideoId());
                            resAvailable = CwarePathHelper.getMediaType(cItem);
                            if (!downloadManager.getDownloadIndexes().contains(index)) {
                                cItem.setDownloadIndex(index);
                                cItem.setDownloadName(cItem.getVideoName());
                                if (cItem.getDownloadStatus() == 0) {
                                    queueDownload(cItem, downloadDir, resAvailable);
                                    downloadManager.add(cItem);
                                } else if (cItem.getDownloadStatus() == 4) {
                                    startDownload(cItem, downloadDir);
                                    downloadManager.add(cItem);
                                }
                            }
                        }
                    }
                    handler.sendEmptyMessage(1);
                    progressDialog.cancel();
                }
            }.start();
        }
    }
    
    /**
     * 全部暂停
     */
    private void pauseAll() {
    	// In a background thread, pauses only items whose status is above 1 and that the manager
    	// still tracks, then posts message 1 to redraw.
    	if(chapters != null) {
    		new Thread(){
    			@Override
    			public void run() {
    				for (CwareGroup g : chapters) {
    					for (CwareItem cItem : g.getVideos()) {
    						DownloadIndex index = new DownloadIndex(courseId, cItem.getVideoId());
    						if (cItem.getDownloadStatus() > 1 && downloadManager.getDownloadIndexes().contains(index) ) {
    							cItem.setDownloadIndex(index);
    							downloadManager.pause(cItem);
    						}
    					}
    				}
    				handler.sendEmptyMessage(1);
    			}
    		}.start();
    	}
    }

    /**
     * 取消下载
     */
    private void cancelAllDownloads() {
        // Changes only in-memory state: every item with status above 1 becomes status 4. The
        // manager and database are not touched. Called when the receiver gets cmd 0.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        int groupCount = chapters.size();
        int cwareCount = 0;
        CwareItem cItem = null;
        ArrayList<CwareItem> cwares = null;
        for (int i = 0; i < groupCount; i++) {
            cwares = chapters.get(i).getVideos();
            if (cwares == null || cwares.isEmpty()) {
                continue;
            }
            cwareCount = cwares.size();
            for (int j = 0; j < cwareCount; j++) {
                cItem = cwares.get(j);
                if (cItem.getDownloadStatus() > 1) {
                    cItem.setDownloadStatus(4);
                }
            }
        }
    }
    
    /**
     * 查找与下载项对应的课件
     */
    private CwareItem findVideo(DownloadIndex index) {
        // Linear scan over all chapters comparing a DownloadIndex built from each item's cwId and
        // videoId. Returns null when there is no index, no chapters, or no match.
        if (index == null || chapters == null || chapters.isEmpty()) {
            return null;
        }
        int groupCount = chapters.size();
        int cwareCount = 0;
        ArrayList<CwareItem> cwares;
        int groupIndex = -1, cwareIndex = -1;
        for (int i = 0; i < groupCount; i++) {
            cwares = chapters.get(i).getVideos();
            cwareCount = cwares.size();
            for (int j = 0; j < cwareCount; j++) {
                CwareItem cItem = cwares.get(j);
                if (new DownloadIndex(cItem.getCwId(), cItem.getVideoId()).equals(index)) {
                    groupIndex = i;
                    cwareIndex = j;
                    // The break leaves only the inner loop, so the outer loop keeps scanning and a
                    // match in a later chapter replaces an earlier one.
                    break;
                }
            }
        }
        if (groupIndex == -1 || cwareIndex == -1) {
            return null;
        }
        return chapters.get(groupIndex).getVideos().get(cwareIndex);
    }
    
    /***
     * 开启播放器
     */
	private void startPlayer(int type, String videoChapterID, String videoID) {
		// Marks that the player was opened, so onResume asks the server for video info once the
		// user comes back.
		hasPlayed = true;
		Intent intent = new Intent(VideoActivity.this, JijiaoPlayerActivty.class);
		Bundle b = new Bundle();
		b.putString("cwID", courseId);
		b.putString("cwareID", cwareId);
		b.putString("cwareUrl", cwareUrl);
		b.putInt("type", type);
		// The whole chapter list is serialized into the extras, so the player receives every
		// chapter together with the chosen chapter and video ids.
		b.putSerializable("videoChapters", chapters);
		b.putString("videoChapterID", videoChapterID);
		b.putString("videoID", videoID);
		b.putString("studyID", studyId);
		b.putBoolean("isFree", isFree);
		intent.putExtras(b);
		startActivity(intent);
	}
    
    /**
     * 开始并继续下载一个课件
     */
    private void startDownload(CwareItem cItem, String cwareDir) {
		// Used to resume status 4 items. The URL is rebuilt from the media type already stored on
		// the item; an empty URL only shows a toast and leaves the item's download URL as it was.
		String url = DownloadUrlBuilder.buildUrl(cItem,
				cItem.getMediaType(), studyId);
		if (StringUtil.isEmpty(url)) {
			ToastUtil.showMessage(activityContext, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.i("DownloadVideoActivity", "启动继续下载时downloadUrl=" + url);
		} else {
			// The space check runs on the directory part of the existing path, everything before
			// the last "/"; for example "/sd/a/cw1/v1" checks "/sd/a/cw1". On failure the file is
			// moved to downloadDir/courseId/normalizedVideoId and the database path is updated to
			// match.
			if (!StorageUtil.hasEnoughSpace(cItem.getPath().substring(0, cItem.getPath().lastIndexOf("/")), 300)) {
				String fileSavePath = cwareDir + File.separator + courseId + File.separator
						+ StringUtil.normalize(cItem.getVideoId());
				DownloadHelper.updatePath(courseId, cItem
						.getVideoId(), UserPrefs
						.getUid(), fileSavePath);
				cItem.setPath(fileSavePath);
			}
			// When the cware manager uses its own encoding, the stored URL is passed through
			// StringUtil.encode; otherwise the plain URL is kept.
			if (CwareManager.getInstance().isSelfEncode()) {
				cItem.setDownloadUrl(StringUtil.encode(url));
			} else {
				cItem.setDownloadUrl(url);
			}
		}
	}
    /**
     * 加入下载任务队列
     */
    private void queueDownload(CwareItem cItem, String cwareDir, int res) {
		// The media type is stored on the item first, because the URL builder and the database
		// record both use it.
		cItem.setMediaType(res);
		String url = DownloadUrlBuilder.buildUrl(cItem, res,
				studyId);
		if (StringUtil.isEmpty(url)) {
			ToastUtil.showMessage(activityContext, "您要下载的文件正在制作中，暂不提供下载！");
		} else {
			if (CwareManager.getInstance().isSelfEncode()) {
				cItem.setDownloadUrl(StringUtil.encode(url));
			} else {
				cItem.setDownloadUrl(url);
			}
			// The path and database record are created only when the item has no path, so
			// re-queueing an item keeps its earlier record and location.
			if (StringUtil.isEmpty(cItem.getPath())) {
				String fileSavePath = cwareDir + File.separator + courseId + File.separator
						+ StringUtil.normalize(cItem.getVideoId());
				DownloadHelper.insert(courseId, cwareId, cItem
						.getVideoId(), res, UserPrefs
						.getUid(), fileSavePath);
				cItem.setPath(fileSavePath);
			}
		}
	}
    
    /**
     * 视频信息提示dialog
     */
    private void showTipDialog(String title, String context, final String type) {
        // Skipped while the activity is finishing, since the dialog would be attached to a window
        // that is going away.
        if (!isFinishing()) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.show();
            dialog.setTitleText(title);
            dialog.setContentText(context);
            // Math.random() is in [0,1), so times 3 plus 1 lies in [1,4) and the int cast gives 1,
            // 2 or 3, each equally likely, selecting one of the three images.
            int r = (int) (Math.random() * 3 + 1);
            if (r == 1) {
                dialog.setImage(R.drawable.ji_alert_img1);
            } else if (r == 2) {
                dialog.setImage(R.drawable.ji_alert_img2);
            } else {
                dialog.setImage(R.drawable.ji_alert_img3);
            }

            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	ViewClickTracker.onClick(v);
                    dialog.dismiss();
                }
            });
            // For type "0" no confirm listener is set here. Any other type makes confirm close the
            // dialog and open exam selection.
            if (!type.equals("0")) {
                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	ViewClickTracker.onClick(v);
                        dialog.dismiss();
                        openExamSelect();
                    }
                });
            }
        }
    }
    /**
     * 注册下载广播接收器过滤器
     */
    private void registerDownloadReceiver() {
		// The receiver and filter are created once and reused. Registration happens on every
		// onResume and is undone in onPause, so broadcasts update rows only while this screen is
		// in front.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.obdera.accmobile.jijiao.download");
		}
		localBroadcastManager.registerReceiver(downloadReceiver, receiverFilter);
	}
    
    /**
     * 下载广播接收器
     * 
     */
    public class DownloadReceiver extends BroadcastReceiver {
    	/**
    	 * One toast is kept and re-texted, so repeated storage errors update a single toast
    	 * instead of stacking new ones.
    	 */
    	private Toast toast;
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "cmd" extra reads as -1 and takes the error branch.
            int action = intent.getIntExtra("cmd", -1);
            DownloadIndex index = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
            CwareItem cItem = null;
            // Refreshed from the service singleton on each broadcast so later pause and add calls
            // use the instance the service currently holds.
            downloadManager = DownloadService2.getInstance();
            // Every command except 0 needs a matching item; without an index, chapters or a match
            // the broadcast is dropped, so cItem is non-null in the cases below.
            if (action != 0) {
                if (index == null || chapters == null || chapters.isEmpty()) {
                    return;
                }
                cItem = findVideo(index);
                if (cItem == null) {
                    return;
                }
            }
            switch (action) {
            // Cancels all: active items become status 4 and the list redraws. The toast appears
            // only when the device is offline.
            case 0:
                if (!NetworkUtil.isConnected(context)) {
                    ToastUtil.showMessage(context, "网络异常，取消全部下载");
                }
                cancelAllDownloads();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Logger.i("DownloadVideoActivity", "接收广播取消和暂停所有课件下载队列");
                break;
            // Progress update: downloaded and total sizes are copied onto the item only while
            // scrolling is idle. Updates during a scroll are lost, and the next idle one shows
            // current values.
            case 5:
                if (isScrollIdle) {
                    try {
                        int downloadSize = intent.getIntExtra("downloadSize", 0);
                        int size = intent.getIntExtra("size", 0);
                        cItem.setDownloadSize(downloadSize);
                        cItem.setSize(size);
                        // 通知adapter数据发生改变
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Completion: downloadSize is set equal to size so the progress shows full, status
            // becomes 1, and the path is re-read from the download record.
            case 8:
                try {
                    cItem.setDownloadSize(cItem.getSize());
                    cItem.setDownloadStatus(1);// 下载完成后状态为1
                    // 设置文件路径
                    cItem.setPath(DownloadHelper.getPath(courseId, cItem.getVideoId()));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Error: timeout (errorType 12) sets status 3, every other error type sets status 4,
            // and most types show a message first.
            case -1:
                int errorType = (Integer) intent.getSerializableExtra("errorType");
                switch (errorType) {
                case 14:
                    ToastUtil.showMessage(context, "下载地址或存储路径为空");
                    cItem.setDownloadStatus(4);
                    break;
                case 12:
                    ToastUtil.showMessage(context, "下载超时");
                    cItem.setDownloadStatus(3);
                    break;
                case 11:
                    ToastUtil.showMessage(context, "下载完成处理异常");
                    cItem.setDownloadStatus(4);
                    break;
                case 15:
                	// The storage-space toast is shown only when DensityUtil allows a toast at
                	// that moment, and it is centred on screen.
                	if (DensityUtil.canShowToast()) {
						if (toast == null) {
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
                    cItem.setDownloadStatus(4);
                    break;
                case 13:
                    ToastUtil.showMessage(context, "下载失败");
                    cItem.setDownloadStatus(4);
                    break;
                default:
                    cItem.setDownloadStatus(4);
                    break;
                }
                try {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    
    /**
     * 下载回调类
     * 
     */
    private class DownloadCallback implements DownloadListener {

        @Override
        public void onProgress(DownloadIndex index, int progress) {
            // 用sql执行更新下载大小
            Object[] bindArgs = new Object[] {progress, index.getCwId(), index.getVideoId()};
            AppDatabase.getInstance().execute(
                    "update course_download set downloadsize = ? where cwID = ? and videoid = ?",
                    bindArgs);
        }

        @Override
        public void onDownloadComplete(DownloadIndex index) {
            // 用sql执行更新下载大小和下载状态
            Object[] bindArgs = new Object[] {index.getCwId(), index.getVideoId()};
            AppDatabase.getInstance().execute(
                    "update course_download set downloadsize = size,isdownload = 1 where cwID = ? and videoid = ?",
                    bindArgs);
        }

        @Override
        public boolean shouldPause() {
            // True only when not on Wi-Fi and the Wi-Fi-only download setting is on; on Wi-Fi, or
            // with the setting off, the download keeps running.
            boolean noWifi = !NetworkUtil.isWifi(getApplicationContext());
            return noWifi && CwareManager.getInstance().isWifiOnlyDownload();
        }

        @Override
        public boolean onFileDownloaded(File cacheFile, DownloadIndex index) {
            // Post-processes the downloaded file with the device key. In both branches the result
            // is renamed to videofile.mp4 in the same directory. Returns true when an exception
            // occurred.
            boolean isDownloadException = false;
            new CourseDownloader(getApplicationContext(), index.getVideoId(),
                    index.getCwId());
            String downloadUrl = CourseDao.getCwareUrl(index.getCwId());
            new DownloadTask(getApplicationContext(), downloadUrl, index,
                    cacheFile.getParentFile().getPath());
            if (CwareManager.getInstance().isSelfEncode()) {
                try {
                	// Self-encode mode re-encodes the cached file in place, then renames it to
                	// videofile.mp4.
                	Encode.reEncodefile4self(cacheFile.getPath(), DeviceUtil.getDeviceKey(getApplicationContext()));
                	File encryptFile = new File(cacheFile.getParent(), cacheFile
                			.getName());
                	File decryptedFile = new File(cacheFile.getParent(), "videofile.mp4");
                	encryptFile.renameTo(decryptedFile);
                } catch (Exception e) {
                    Logger.i("DownloadVideoActivity", "加密解密失败");
                    isDownloadException = true;
                    e.printStackTrace();
                }
            } else {
                try {
                    // Otherwise the file is encrypted into videofile.dat. The input stream is
                    // closed in finally even if encryption throws.
                    File encryptFile = new File(cacheFile.getParent(), "videofile.dat");
                    InputStream is = new FileInputStream(cacheFile);
					boolean encrypted;
					try {
						encrypted = FileCipher.encryptToFile(is, encryptFile, DeviceUtil.getDeviceKey(getApplicationContext()));
					} finally {
						is.close();
					}
					// Only a successful encryption deletes the original and renames the .dat file;
					// a false result leaves both files and still returns false.
					if (encrypted) {
                        FileUtil.deleteFile(cacheFile.getAbsolutePath());//删除原数据
                        File decryptedFile2 = new File(cacheFile.getParent(), "videofile.mp4");//重命名
                        encryptFile.renameTo(decryptedFile2);
					}
                } catch (Exception e) {
                    Logger.i("DownloadVideoActivity", "加密解密失败");
                    isDownloadException = true;
                    e.printStackTrace();
                }
            }
            return isDownloadException;
        }

        @Override
        public void onSizeReceived(DownloadIndex index, int max) {
            // 设置总大小
            Object[] bindArgs = new Object[] {max, index.getCwId(), index.getVideoId()};
            AppDatabase.getInstance()
                    .execute("update course_download set size = ? where cwID = ? and videoid = ?",
                            bindArgs);
        }
    }
    
    /**
     * 加载课程列表数据
     */
    private void loadVideoData() {
    	// Local chapters are shown at once and then refreshed from the network if connected. With
    	// nothing local, the network is required and a toast is shown when offline.
    	titleBar.getTitleView().setText(title);
        if (hasLocalChapters()) {
            applyDownloadStatus();
            refreshList();
            if (NetworkUtil.isConnected(this)) {
                loadPoints();
            }
        } else {
            // 没网
            if (NetworkUtil.isConnected(this)) {
                loadPoints();
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }
    }
    /**
     * 有本地章节？
     */
    private boolean hasLocalChapters() {
        // With a null courseId the existing chapters list is kept and only checked for content.
        if (courseId != null) {
            chapters = CourseDao.getChaptersWithVideos(activityContext, courseId);
        }
        return chapters != null && chapters.size() > 0;
    }
    
    /**
     * 设置课件已下载过 状态:初始化
     */
    private void applyDownloadStatus() {
        // Overlays each item's download record onto the item: media type, status (1 when
        // isDownload is 1, otherwise 4), sizes and path. Items without a record keep their current
        // values.
        int groupCount = chapters.size();
        int cwareCount = 0;
        ArrayList<CwareItem> cItemList;
        CwareItem cItem;
        for (int i = 0; i < groupCount; i++) {
            cItemList = chapters.get(i).getVideos();
            cwareCount = chapters.get(i).getVideos().size();
            for (int j = 0; j < cwareCount; j++) {
                cItem = cItemList.get(j);
                Map<String, Object> download = DownloadHelper.queryDownload(courseId, cItem.getVideoId());
                if (download != null) {
                    cItem.setMediaType(((Integer) download.get("mediatype")).intValue());
                    if (((Integer) download.get("isDownload")).intValue() == 1) {// 为1时表示下载完成
                        cItem.setDownloadStatus(1);
                    } else {
                        cItem.setDownloadStatus(4);
                    }
                    cItem.setDownloadSize((Integer) download.get("downloadsize"));
                    cItem.setSize((Integer) download.get("size"));
                    cItem.setPath(DownloadHelper.getPath(courseId, cItem.getVideoId()));// 视频的路径
                }
            }
        }
    }
    
    /**
     * 加载记录数据
     */
    private void loadPoints() {
        // First step of the refresh chain. Both success and failure go on to loadChapters, so
        // chapters still refresh when the points request fails.
        if (NetworkUtil.isConnected(activityContext)) {
            // Shows the refresh header; it is stopped later in loadChapters or loadStudyTime.
            listView.startRefresh();
            String url = "http://courses.example/MobileApi/JxjyPoint/GetCourseVideoPoint";
            Map<String, String> params = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            // The key is the MD5 of a fixed prefix followed by the same Ptime value sent alongside
            // it, so both must come from this one ptime.
            String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + ptime);
            params.put("Pkey", pkey);
            params.put("Ptime", ptime);
            params.put("scid", courseId);
            params.put("agentID", UserPrefs.getAgentId());
            url = StringUtil.buildUrl(url, params);
            InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url,
                    new Response.Listener() {

                        public void handleResponse(InputStream is) {
                            // 缓存记录
                            List<Banner> recs = (List<Banner>) HistoryXmlBuilder.parsePoints(is).get("points");
                            if (recs != null) {
                                for (int i = 0; i < recs.size(); i++) {
                                    Banner rec = recs.get(i);
                                    boolean isExist = ExamRecordDao.existsKnowledge(courseId, rec.getId());
                                    if (!isExist) {// 不存在插入
                                        ExamRecordDao.insertKnowledge(courseId, rec);
                                    } else {// 存在修改
                                        ExamRecordDao.updateKnowledge(courseId, rec);
                                    }
                                }
                            }
                            loadChapters();
                        }

                        @Override
                        public void onResponse(Object response) {
                            handleResponse((InputStream)response);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadChapters();
                        }
                    });
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activityContext, "请连接网络获取数据");
            listView.stopRefresh();
        }
    }
    
    /**
     * 加载章节数据
     */
    private void loadChapters() {
        if (NetworkUtil.isConnected(activityContext)) {
            String url = "http://account.example/mapi/school/course/getVideoChapter";
            Map<String, String> params = new HashMap<String, String>();
            String time = DateUtil.format(new Date());
            String app = "1";
            String version = DeviceUtil.getVersionName(activityContext);
            // Uses the part of courseId after the first "-", trimmed; for example "ab-123" gives
            // "123", and with no "-" indexOf returns -1, so the whole string is kept.
            String cwareID = courseId.substring(courseId.indexOf("-") + 1).trim();
            String getType = null;
            // getType is "1" for free users and "2" otherwise; it is sent as a parameter and is
            // also the first part of the signature.
            if (isFree) {
                getType = "1";
            } else {
                getType = "2";
            }
            String token = "API_TOKEN_PLACEHOLDER";
            String username = UserPrefs.getUserName();
            String ltoken = AppPreferences.getInstance().getLoginToken();
            String ltime = AppPreferences.getInstance().getLoginTime();
            // The signature concatenates getType, username, cwareID, app, version, time, login
            // token and a fixed token in this order before MD5; any change in value or order
            // changes the digest. The login token itself is not sent, only ltime.
            String pkey = Md5Util.md5(getType + username + cwareID + app + version + time + ltoken
                    + token);
            params.put("appFlag", app);
            params.put("cwID", cwareID);
            params.put("freeOpenVersion", "");
            params.put("getType", getType);
            params.put("innerCwareID", "");
            params.put("ltime", ltime);
            params.put("pkey", pkey);
            params.put("platformSource", "1");
            params.put("time", time);
            params.put("username", username);
            params.put("version", version);
            params.put("cdn", "1");
            params.put("videoType", "0");
            // A random long makes every request URL unique.
            params.put("random", String.valueOf(new Random().nextLong()));
            url = StringUtil.buildUrl(url, params);
            StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, url,
                    new Response.Listener() {
                        public void handleResponse(String response) {
                            if (response != null) {
                                // The parsed list replaces chapters entirely, so in-memory
                                // download state is lost until applyDownloadStatus re-reads it
                                // from the database just below.
                                chapters = HistoryXmlBuilder.parseChapters(activityContext, courseId, cwareId, response);
                                if (chapters != null && chapters.size() > 0) {
                                    applyDownloadStatus();
                                    // Free users skip study time and redraw now; others redraw
                                    // inside loadStudyTime.
                                    if (isFree) {
                                        refreshList();
                                    } else {
                                        loadStudyTime();
                                    }
                                } else {
                                    ToastUtil.showToast(activityContext, "获取章节数据失败");
                                }
                                // The refresh header stops here even when loadStudyTime is still
                                // in flight.
                                listView.stopRefresh();
                            } else {
                                ToastUtil.showToast(activityContext, "获取章节数据失败");
                                listView.stopRefresh();
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String)response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.e("DownloadVideoActivity", error.toString());
                            ToastUtil.showToast(activityContext, "获取章节数据失败");
                            listView.stopRefresh();
                        }
                    });
            Logger.i("DownloadVideoActivity", "getVideoUrl = " + url);
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activityContext, "本地数据丢失，请连接网络");
            listView.stopRefresh();
        }
    }
    
    /**
     * 加载学习时长
     */
	private void loadStudyTime() {
        if (NetworkUtil.isConnected(activityContext)) {
            String url = "http://courses.example/MobileApi/JxjyStudyTime/GetStudySectionLength";
            Map<String, String> params = new HashMap<String, String>();
            String ptime = DateUtil.format(new Date());
            // The key is the MD5 of a fixed prefix, subject id, user id, trimmed courseId and
            // ptime, each of which is also sent as a parameter.
            String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + subject.getId() + UserPrefs.getUid() + courseId.trim()
                    + ptime);
            params.put("Pkey", pkey);
            params.put("Ptime", ptime);
            params.put("sid", subject.getId());
            params.put("uid", UserPrefs.getUid());
            params.put("coursewareID", courseId.trim());
            url = StringUtil.buildUrl(url, params);
            StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, url,
                    new Response.Listener() {
                        public void handleResponse(String response) {

                            try {
                                JSONObject rootObject = new JSONObject(response);
                                int code = rootObject.optInt("code");
                                // On code 1, each courseware entry is matched against every item
                                // by comparing videoId with the normalized nodeID, so the cost is
                                // entries times items. Matches get their study length set and
                                // saved through CourseDao.
                                if (code == 1) {
                                    JSONArray courseware = rootObject.optJSONArray("courseware");
                                    int length = courseware.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject coursewareObj = courseware.getJSONObject(i);
                                        int groupCount = chapters.size();
                                        int cwareCount = 0;
                                        ArrayList<CwareItem> cItemList;
                                        CwareItem cItem;
                                        for (int j = 0; j < groupCount; j++) {
                                            cItemList = chapters.get(j).getVideos();
                                            cwareCount = chapters.get(j).getVideos().size();
                                            for (int k = 0; k < cwareCount; k++) {
                                                cItem = cItemList.get(k);
                                                if (cItem.getVideoId().equals(StringUtil.normalize(coursewareObj
                                                        .optString("nodeID")))) {
                                                    cItem.setStudyLength(coursewareObj
                                                            .optInt("studyLength"));
                                                    // 更新数据库
                                                    CourseDao.updateStudyLength(cItem.getCwId(), cItem
                                                            .getVideoId(), cItem.getStudyLength());
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(activityContext, "获取最新的学习时长记录失败,可以下拉刷新重试");
                                }
                                // The list is redrawn whatever the server code, so a study-time
                                // failure never hides the chapters.
                                refreshList();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(activityContext, "获取最新的学习时长记录失败,可以下拉刷新重试");
                                refreshList();
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(activityContext, "获取最新的学习时长记录失败,可以下拉刷新重试");
                            refreshList();
                        }
                    });
            Logger.i("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showToast(activityContext, "请连接网络,获取最新的学习时长记录");
            // Offline, the list is still drawn from current data and the refresh header is
            // stopped.
            refreshList();
            listView.stopRefresh();
        }
    }
    
    /**
     * 刷新课程列表
     */
    private void refreshList() {
        // Flattens the chapters into header-then-videos rows and omits chapters without videos;
        // for example A(2 videos), B(0), C(1) gives [A, a1, a2, C, c1]. The adapter is created
        // once and later only given new items, and with no rows at all the old items stay shown.
        displayItems = new ArrayList<Object>();
        for (CwareGroup group : chapters) {
            if (group.getVideos().size() > 0) {
                displayItems.add(group.getChapter());
                for (CwareItem cItem : group.getVideos()) {
                    displayItems.add(cItem);
                }
            }
        }
        if (displayItems != null && displayItems.size() > 0) {
            if (adapter != null) {
                adapter.setItems(displayItems);
                adapter.notifyDataSetChanged();
            } else {
                // The first build binds the adapter to the current download manager, the free flag
                // and the download-button listener.
                adapter = new VideoListAdapter(this, displayItems, downloadManager,isFree);
                adapter.setAdapterListener(adapterListener);
                listView.setAdapter(adapter);
            }
            listView.setSelection(selectedPosition);
        }
    }
    
    /**
     * 试用版未登录显示登录对话框
     */
    private void showLoginDialogForTrial() {
        // Login on the dialog opens LoginActivity and finishes this screen; cancel just closes the
        // dialog.
        final ExamDialog dialog = new ExamDialog(activityContext);
        dialog.show();
        ExamDialog.ExamDialogViews views = dialog.getViews();
        views.messageText.setText("该功能不提供试用，已购买用户请登录后使用!");
        views.confirmButton.setText("登录");
        views.confirmButton.setTextColor(Color.parseColor("#008de9"));
        views.cancelButton.setTextColor(Color.parseColor("#3f3f3f"));

        views.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ViewClickTracker.onClick(v);
                dialog.cancel();
                Intent intent = new Intent(activityContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
    
    /**
     * 试用版未登录显示章节登录对话框
     */
    private void showChapterLoginDialog() {
        // Same as the trial login dialog but with a chapter-specific message; reached from clicks
        // on non-free items in free mode.
        final ExamDialog dialog = new ExamDialog(activityContext);
        dialog.show();
        ExamDialog.ExamDialogViews views = dialog.getViews();
        views.messageText.setText("该章节不提供试听，已购买用户请登录后使用!");
        views.confirmButton.setText("登录");
        views.confirmButton.setTextColor(Color.parseColor("#008de9"));
        views.cancelButton.setTextColor(Color.parseColor("#3f3f3f"));

        views.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });

        views.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ViewClickTracker.onClick(v);
                dialog.cancel();
                Intent intent = new Intent(activityContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
    
    /**
     * 设置界面弹出框
     */
    private void toggleSettingPopup() {
    	// The popup is built fresh whenever the field is null. Its buttons route to this
    	// activity's onClick, and the setting button is hidden.
    	if (popupWindow == null) {
    		RelativeLayout menuLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
    				R.layout.ji_course_download_setting_dialog, null);
    		RelativeLayout backLayout = (RelativeLayout) menuLayout.findViewById(R.id.backLayout);
    		backLayout.setOnClickListener(this);
			TextView downAllButton = (TextView) menuLayout.findViewById(R.id.download_all_button);
			downAllButton.setOnClickListener(this);
			TextView pauseButton = (TextView) menuLayout.findViewById(R.id.download_pause_button);
			pauseButton.setOnClickListener(this);
			TextView downSetButton = (TextView) menuLayout.findViewById(R.id.download_setting_button);
			downSetButton.setVisibility(View.GONE);
			popupWindow = new SystemPopupWindow(menuLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
    		menuLayout.setVisibility(View.VISIBLE);
    		popupWindow.setContentView(menuLayout);
    		// Anchored below the right title button that opened it.
    		popupWindow.showAsDropDown(titleBar.getRightButton());
    	} else {
    		dismissPopup();
    	}
    }
    
    /**
     * 关闭弹出框
     */
    private void dismissPopup() {
    	// The field is nulled after dismissal, so the toggle, the back button and the back key
    	// treat the popup as closed.
    	if (popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    		popupWindow = null;
    	}
    }
    
    //服务器决定是否弹窗
    private void requestVideoInfo(){
    	// Asks the server for video info for the subject; success goes through infoCallback to
    	// handler message 4001, while errors are only logged.
    	CourseInfoRequest infoRequest=new CourseInfoRequest(this, subject, infoCallback, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("infoRequest", "requestError");
			}
		});
    	BaseApplication.getInstance().addToRequestQueue(infoRequest);
    	
    }
    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // Pull-to-refresh is on and load-more is off, since the whole chapter list comes back in
        // one response.
        listView = (XListView) findViewById(R.id.videoListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // 标题栏右按钮:下载
        titleBar.getRightButton().setText("下载");
    }
    /**
     * A detected horizontal swipe finishes the activity and returns true without passing the event
     * to child views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (SwipeDetector.isHorizontalSwipe(ev, true)) {
            this.finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        } else {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    /**
     * Pull-to-refresh restarts the network chain from loadPoints.
     */
    @Override
    protected void bindListeners() {
        // 绑定监听器
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnScrollListener(scrollListener);
        titleBar.getLeftButton().setOnClickListener(backClickListener);
        titleBar.getRightButton().setOnClickListener(settingsClickListener);
        listView.setRefreshListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadPoints();
            }

            @Override
            public void onLoadMore() {
            }
        }, new String[] {"video"});
    }

    @Override
    protected void initData13() {
        // Reads the "cware" LessonItem, "isFree" and "subject" extras and derives the course ids,
        // title and studyId from them.
        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
        Bundle intent = getIntent().getExtras();
        LessonItem lesson = (LessonItem) intent.getSerializable("cware");
        isFree=intent.getBoolean("isFree");
        courseId = lesson.getCwId();
        cwareId = lesson.getCwareId();
        cwareUrl = lesson.getCwareUrl();
        title = lesson.getTitle();
        subject = (NavItem) intent.getSerializable("subject");
        studyId = subject.getId();
        // Created here with a DownloadCallback, so database updates are wired in even before
        // onResume swaps in the service singleton.
        downloadManager = new DownloadManager(activityContext, 4, SplashActivity.class,
                new DownloadCallback());
    }
    @Override
    public void onClick(View v) {
    	ViewClickTracker.onClick(v);
        // Popup menu buttons; each one closes the popup before acting.
        switch (v.getId()) {
        case R.id.download_setting_button:
            dismissPopup();
            break;
        case R.id.download_all_button:
            dismissPopup();
            downloadAll();
            break;
        case R.id.download_pause_button:
            dismissPopup();
            pauseAll();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key follows the same rule as the back button: close the popup first, otherwise
        // finish with the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null) {
                dismissPopup();
            } else {
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
		// Pairs with registerDownloadReceiver in onResume, so no broadcasts reach this screen
		// while it is paused.
		localBroadcastManager.unregisterReceiver(downloadReceiver);
	}
    @Override
	protected void onResume() {
		super.onResume();
		// The service singleton replaces the manager before loading, so the download and pause
		// actions use the running service's queue.
		downloadManager = DownloadService2.getInstance();
		// Runs on every resume, so returning from the player rereads local chapters and refreshes
		// from the network.
		loadVideoData();
		// Only paid users who opened the player get the info request, and the flag is cleared so
		// it fires once per return.
		if (!isFree && hasPlayed) {
			requestVideoInfo();
			hasPlayed = false;
		}
		StatsAgent.onResume(this);
		registerDownloadReceiver();
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击界面消除popupwindow
        dismissPopup();
        // Touches that no child view consumed close the popup before normal handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void initData() {
    	// Cancels queued requests tagged "DownloadVideoActivity", the tag used by all three
    	// loaders, and closes the popup.
    	Logger.i("info", "release DownloadVideoActivity'S  request");
    	BaseApplication.getInstance().cancelPendingRequests("DownloadVideoActivity");
    	dismissPopup();
	}

    @Override
    protected void initHandler() {
        // Bound to the looper of the thread that calls initHandler; background threads post
        // message 1 here so refreshList runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    refreshList();
                    break;
                case 4001:
                	// A tip dialog appears only when both title and content are non-empty.
                	if (!videoInfo.getTitle().equals("") && !videoInfo.getContent().equals("")) {
						showTipDialog(videoInfo.getTitle(), videoInfo.getContent(),
								videoInfo.getType());
					}
                    break;
                default:
                    break;
                }
            }
        };
    }

    @Override
    protected void setLayoutView() {
        // The layout must contain the videoListView id that initViews looks up.
        setContentView(R.layout.ji_video_layout);
    }    
}
