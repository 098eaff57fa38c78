/*
 * Shows the chapter-grouped video list of one courseware and lets the user download, pause, delete
 * and play its videos, one at a time or in bulk. On each resume it rebuilds the list from the
 * local database, then chains network calls: knowledge points, then chapters, then per-video study
 * time, ending in a list refresh. Bulk actions run on worker threads over the shared chapters list
 * and selectedKeys, then post a numbered message to the handler so the list and buttons are
 * redrawn on the main thread. Download progress, completion, errors and cancel-all arrive as local
 * broadcasts and are written into the matching CwareItem. DownloadCallback stores sizes and
 * completion in the course_download table and prepares the finished file.
 */
package com.obdera.accmobile.jijiao.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.jijiao.adapter.DownloadVideoAdapter;
import com.obdera.accmobile.jijiao.bean.Banner;
import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.download.CourseDownloader;
import com.obdera.accmobile.jijiao.download.DownloadHelper;
import com.obdera.accmobile.jijiao.download.DownloadManager;
import com.obdera.accmobile.jijiao.download.DownloadService2;
import com.obdera.accmobile.jijiao.download.VideoDownloader;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.player.JijiaoPlayerActivty;
import com.obdera.accmobile.jijiao.service.AppDatabase;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.ExamRecordDao;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.util.SystemPopupWindow;
import com.obdera.accmobile.jijiao.view.ExamDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.baseui.widget.XListView;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.DensityUtil;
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
 * 加载广播，更新下载ui，上面的功能按钮，显示进度显示文字dialog的监听
 */
public class DownloadVideoActivity extends BaseModelActivity implements
		OnClickListener {

	/**
	 * The receiver is registered through this manager in onResume and unregistered in onPause, so
	 * broadcasts update the screen only while it is in the foreground.
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * showSettingPopup builds the popup lazily and dismissSettingPopup sets it back to null, so
	 * each opening inflates a fresh layout.
	 */
	private SystemPopupWindow settingPopup;

	/**
	 * initData fills these from the launching intent's extras. cwID is the key for every
	 * DownloadIndex, download record and request on this screen.
	 */
	private String cwID, cwareID, cwareUrl, studyID,cwareName;
	/** 下载管理器 */
	private DownloadManager downloadQueue;

	private XListView listView;
	private LinearLayout editLayout;
	private ImageButton allButton;
	/**
	 * These are the edit-mode buttons; updateButtonLabels appends the selection count to their
	 * text.
	 */
	private Button deleteButton, startDownButton, pauseButton;

	/**
	 * The handler receives message codes from the bulk worker threads so that list and button
	 * updates happen on the main thread.
	 */
	private Handler handler;
	private DownloadReceiver receiver;
	private IntentFilter receiverFilter;

	/** true为全选，false为全不选 */
	private boolean allSelected = false;
	/**
	 * refreshList recomputes this as the number of items across all chapters. An edit-mode click
	 * compares it with the selection size to decide whether the select-all icon shows as selected.
	 */
	private int totalCount;

	/**
	 * When true, item clicks toggle selection instead of downloading or playing. Back, the back
	 * key and a swipe then leave edit mode instead of closing the screen.
	 */
	private boolean editMode = false;
	/**
	 * Each key is cwId concatenated with videoId, e.g. "12-3" and "v7" give "12-3v7". The same
	 * list is handed to the adapter, so changes show after the next refresh.
	 */
	private ArrayList<String> selectedKeys = new ArrayList<String>();

	/**
	 * This is the flattened list for the adapter: each non-empty chapter contributes its image URL
	 * string followed by its CwareItem objects, so the list holds mixed types.
	 */
	private ArrayList dataList;
	/**
	 * The UI thread, the bulk worker threads and the broadcast receiver all read this list.
	 * loadLocalChapters and the chapter response replace it wholesale.
	 */
	protected ArrayList<CwareGroup> chapters = new ArrayList<CwareGroup>();
	private DownloadVideoAdapter adapter;

	/**
	 * These flags guard the bulk actions against re-entry: each is set before its worker thread
	 * starts and cleared at the end of run, so a second tap while one runs returns at once.
	 * pauseAll and the selected-pause button share isPausing.
	 */
	private boolean isAddingAll = false;
	private boolean isPausing = false;
	private boolean isAddingSelected = false;
	private boolean isDeleting = false;
	/**
	 * Cleared when a drag starts and set again at idle. Progress broadcasts are dropped while it
	 * is false, so the list is not redrawn during a drag.
	 */
	private boolean isScrollIdle = true;

	/**
	 * Holds the position of the last downloaded item opened for playback. refreshList scrolls back
	 * to it.
	 */
	private int lastPosition = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.ji_download_video_layout);
	}

	@Override
	protected void initViews() {
		// The right title button reads "管理" in normal mode, where it opens the setting popup, and
		// "完成" in edit mode, where it leaves edit mode; see settingClickListener.
		titleBar.getRightButton().setText("管理");
		listView = (XListView) findViewById(R.id.videoListView);
		// Pull-to-refresh triggers fetchCoursePoints. Load-more is disabled, which matches the
		// empty onLoadMore below.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		allButton = (ImageButton) findViewById(R.id.allButton);
		deleteButton = (Button) findViewById(R.id.deleteButton);
		startDownButton = (Button) findViewById(R.id.startDownButton);
		pauseButton = (Button) findViewById(R.id.pauseButton);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
	}

	@Override
	protected void initData() {
		// The extras are read without a null check, so this screen must be started with a bundle
		// holding studyID, cwID, cwareID, cwareUrl and cwareName.
		broadcastManager = LocalBroadcastManager.getInstance(context);
		Bundle extras = getIntent().getExtras();
		studyID = extras.getString("studyID");
		cwID = extras.getString("cwID");
		cwareID = extras.getString("cwareID");
		cwareUrl = extras.getString("cwareUrl");
		cwareName = extras.getString("cwareName");
		// The DownloadCallback passed here receives size, completion and decrypt events from this
		// manager. The receiver later replaces downloadQueue with the service's manager on each
		// broadcast.
		downloadQueue = new DownloadManager(context, 4, SplashActivity.class,new DownloadCallback());
	}

	@Override
	protected void release() {
		Logger.info("info","release DownloadVideoActivity'S  request");
		// Cancels every Volley request queued under the tag "DownloadVideoActivity", which is the
		// tag used by all three network methods here.
		BaseApplication.getInstance().cancelPendingRequests("DownloadVideoActivity");
	}

	@Override
	protected void initHandler() {
		// Code 1 (downloadAll and pauseAll) only redraws the list. Codes 2, 3 and 4 (selected
		// pause, add and delete) also clear the selection, reset the select-all icon and relabel
		// the buttons.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					refreshList();
					break;

				case 2:
					selectedKeys.clear();
					refreshList();
					clearAllSelected();
					updateButtonLabels();
					break;

				case 3:
					selectedKeys.clear();
					refreshList();
					clearAllSelected();
					updateButtonLabels();
					break;

				case 4:
					selectedKeys.clear();
					refreshList();
					clearAllSelected();
					updateButtonLabels();
					break;
				}
			};
		};
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
		titleBar.getLeftButton().setOnClickListener(backListener);
		titleBar.getRightButton().setOnClickListener(settingClickListener);
		allButton.setOnClickListener(selectAllListener);
		deleteButton.setOnClickListener(deleteSelectedListener);
		startDownButton.setOnClickListener(downloadSelectedListener);
		pauseButton.setOnClickListener(pauseSelectedListener);
		listView.setRefreshListener(new XListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// Starts the full network chain: points, then chapters, then study time.
				fetchCoursePoints();
			}

			@Override
			public void onLoadMore() {
			}
		}, new String[] { "downloadVideo" });
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click is recorded before any handling, so it is tracked even for a chapter
			// header row where nothing else happens.
			ViewClickTracker.recordItemClickAsync(this,parent,view,position,id);
			dismissSettingPopup();
			Object obj = parent.getItemAtPosition(position);
			// Header rows are String image URLs in dataList, so only CwareItem rows are handled.
			if (obj != null && obj instanceof CwareItem) {
				CwareItem item = (CwareItem) obj;
				if (!editMode) {
					// Outside edit mode the action depends on state. An item already in the queue
					// is paused; status 0 is prepared at its resolved quality and enqueued; status
					// 1 is played; status 4 is prepared again and re-enqueued. Any other status
					// ends in a plain refresh.
					DownloadIndex index = new DownloadIndex(cwID,item.getVideoId());			
					int quality=CwarePathHelper.resolveQuality(item);
					item.setDownloadIndex(index);
					item.setStudyTime(item.getStudyTime());
					if (downloadQueue.getDownloadIndexes().contains(index)) {
						// 暂停正在下载的
						downloadQueue.pause(item);
					} else if (item.getDownloadStatus() == 0) {
						String localPath = CwarePathHelper
								.getDownloadDir(context);
						if (StringUtil.isNotEmpty(localPath)) {
							// prepareDownloadAt sets the quality, the URL and, when the item has
							// no local path, a path plus a download record before enqueue reads
							// them.
							prepareDownloadAt(item, localPath, quality);
							// 加入等待下载的队列
							downloadQueue.enqueue(item);
						}
					} else if (item.getDownloadStatus() == 1) {
						// 已下载的 去播放
						lastPosition = position;
						// The player type comes from the mediacheck preference. lastPosition was
						// saved just above so the list returns to this row.
						int type = AppPreferences.getInstance().getMediacheck();
						openPlayer(type, item.getChapterId(), item.getVideoId());
					} else if (item.getDownloadStatus() == 4) {
						// 开始下载
						String localPath = CwarePathHelper
								.getDownloadDir(context);
						if (StringUtil.isNotEmpty(localPath)) {
							// For status 4 the existing local path is reused where possible.
							// prepareDownload picks a new path only when the old one is empty or
							// its folder lacks space.
							prepareDownload(item, localPath);
							// 加入等待下载的队列
							downloadQueue.enqueue(item);
						}
					}
				} else {
					// In edit mode a click toggles this row's key. Removing a key resets the
					// select-all icon, and the count comparison below sets it again only when
					// every item is selected.
					if (selectedKeys == null)
						selectedKeys = new ArrayList<String>();
					if (selectedKeys.contains(item.getCwId() + item.getVideoId())) {
						selectedKeys.remove(item.getCwId() + item.getVideoId());
						allButton.setImageResource(R.drawable.ji_delete2_border);
					} else {
						selectedKeys.add(item.getCwId() + item.getVideoId());
					}
					// Example: with totalCount 5, selecting the fifth item makes the sizes equal
					// and the select-all icon turns on.
					if (totalCount == selectedKeys.size()) {
						showAllSelected();
					} else {
						clearAllSelected();
					}
					updateButtonLabels();
				}
				// Both modes end here so the adapter redraws status and selection.
				refreshList();
			}
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			Object obj = parent.getItemAtPosition(position);
			if (obj != null && obj instanceof CwareItem) {
				final CwareItem item = (CwareItem) obj;
				// Like the rest of this class, the index is built from the screen's cwID rather
				// than the item's own cwId.
				final DownloadIndex downloadIndex = new DownloadIndex(cwID,item.getVideoId());
				// Long press offers deletion only when a download record exists; otherwise it does
				// nothing but still consumes the event.
				if(DownloadHelper.hasDownloadRecord(cwID, item.getVideoId())){
					final ExamDialog examDialog = new ExamDialog(context);
					examDialog.show();
					ExamDialog.ExamDialogViews views = examDialog.getViews();
					views.cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewClickTracker.onClick(v);
							examDialog.cancel();
						}
					});
					views.confirmButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									ViewClickTracker.onClick(v);
									examDialog.cancel();
									// A queued or running download is paused before its record is
									// removed.
									if (downloadQueue.getDownloadIndexes()
											.contains(downloadIndex)) {
										item.setDownloadIndex(downloadIndex);
										downloadQueue.pause(item);
									}
									// Only finished (1) or stopped (4) items lose their record and
									// go back to status 0 with quality -1, sizes 0 and an empty
									// path. An item in any other status keeps its fields after the
									// pause.
									if (item.getDownloadStatus() == 1
											|| item.getDownloadStatus() == 4) {
										DownloadHelper.removeDownloadRecord(cwID,
												item.getVideoId());
										downloadQueue.remove(item);
										item.setDownloadStatus(0);
										item.setVideoQuality(-1);
										item.setDownloadedSize(0);
										item.setTotalSize(0);
										item.setLocalPath("");
									}
									refreshList();
								}
							});
				}
			}
			// Returning true consumes the long press so the ordinary item click does not also
			// fire.
			return true;
		}
	};

	private OnClickListener settingClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// In edit mode the right button reads "完成", so it leaves edit mode instead of opening
			// the popup.
			if (editMode) {
				handleBack();
			} else {
				showSettingPopup();
			}
		}
	};

	private OnClickListener selectAllListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			if (selectedKeys == null)
				selectedKeys = new ArrayList<String>();
			// Toggles on allSelected. When set, every item's key is removed; otherwise each
			// missing key is added, and keys already present are skipped so none is duplicated.
			if (allSelected) {
				for (int i = 0; i < chapters.size(); i++) {
					for (int j = 0; j < chapters.get(i).getItems().size(); j++) {
						CwareItem item = chapters.get(i).getItems().get(j);
						if (selectedKeys.contains(item.getCwId()
								+ item.getVideoId())) {
							selectedKeys.remove(item.getCwId()
									+ item.getVideoId());
						}
					}
				}
				clearAllSelected();
			} else {
				for (int i = 0; i < chapters.size(); i++) {
					for (int j = 0; j < chapters.get(i).getItems().size(); j++) {
						CwareItem item = chapters.get(i).getItems().get(j);
						if (!selectedKeys.contains(item.getCwId()
								+ item.getVideoId())) {
							selectedKeys.add(item.getCwId() + item.getVideoId());
						}
					}
				}
				showAllSelected();
			}
			updateButtonLabels();
			refreshList();
		}
	};

	private OnClickListener deleteSelectedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// The flag blocks a second delete while one runs, and an empty selection does nothing.
			if (isDeleting || selectedKeys.isEmpty()) {
				return;
			}
			int size = selectedKeys.size();
			if (size <= 0) {
				return;
			}
			isDeleting = true;
			final ProgressDialog pd = DialogFactory.createProgressDialog(
					context,"正在批量删除...");
			pd.setCancelable(false);
			pd.show();
			// The work runs off the main thread behind a dialog that cannot be cancelled; the list
			// refresh comes back through handler message 4.
			new Thread() {

				public void run() {
					if (chapters == null) {
						pd.cancel();
					} else {
						if (selectedKeys == null || selectedKeys.isEmpty()) {
							pd.cancel();
						} else {
							// For each selected key the whole chapter tree is scanned, so the cost
							// is keys times items; e.g. 10 keys over 200 items is 2000
							// comparisons.
							for (String key : selectedKeys) {
								int chapterLength = chapters.size();
								for (int i = 0; i < chapterLength; i++) {
									ArrayList<CwareItem> chapterItems = chapters
											.get(i).getItems();
									int chapterItemLength = chapterItems.size();
									for (int j = 0; j < chapterItemLength; j++) {
										CwareItem item = chapterItems.get(j);
										if (key.equals(item.getCwId()
												+ item.getVideoId())) {
											final DownloadIndex downloadIndex = new DownloadIndex(
													cwID,
													item.getVideoId());
											if (downloadQueue.getDownloadIndexes()
													.contains(downloadIndex)) {
												item.setDownloadIndex(downloadIndex);
												downloadQueue.pause(item);
											}
											// Records are removed only for status 1 or 4, but the
											// fields below are reset for every matched item.
											if (item.getDownloadStatus() == 1
													|| item.getDownloadStatus() == 4) {
												DownloadHelper.removeDownloadRecord(cwID,
														item.getVideoId());
												downloadQueue.remove(item);

											}
											item.setDownloadStatus(0);
											item.setVideoQuality(-1);
											item.setDownloadedSize(0);
											item.setTotalSize(0);
											item.setLocalPath("");
										}
									}
								}
							}
							// Message 4 clears the selection and redraws on the main thread after
							// all keys are handled.
							handler.sendEmptyMessage(4);
							pd.cancel();
						}
					}
					// Cleared on every path, including the early cancel branches, so the button
					// works again afterwards.
					isDeleting = false;
				};
			}.start();

		}
	};

	private OnClickListener downloadSelectedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			if (isAddingSelected || selectedKeys.isEmpty()) {
				return;
			}
			int size = selectedKeys.size();
			if (size <= 0) {
				return;
			}
			// Checked before the flag is set, so a missing download directory returns without
			// showing the dialog.
			final String localPath = CwarePathHelper.getDownloadDir(context);
			if (!StringUtil.isNotEmpty(localPath)) {
				return;
			}
			isAddingSelected = true;
			final ProgressDialog pd = DialogFactory.createProgressDialog(
					context,"正在添加到下载队列中...");
			pd.setCancelable(false);
			pd.show();
			new Thread() {

				public void run() {
					if (chapters == null || selectedKeys == null
							|| selectedKeys.isEmpty()) {
						pd.cancel();
					} else {
						for (String key : selectedKeys) {
							int chapterLength = chapters.size();
							for (int i = 0; i < chapterLength; i++) {
								ArrayList<CwareItem> chapterItems = chapters
										.get(i).getItems();
								int chapterItemLength = chapterItems.size();
								for (int j = 0; j < chapterItemLength; j++) {
									CwareItem item = chapterItems.get(j);
									if (key.equals(item.getCwId()
											+ item.getVideoId())) {
										DownloadIndex downloadIndex = new DownloadIndex(cwID,item.getVideoId());
										int quality=CwarePathHelper.resolveQuality(item);
										// Items already in the queue are skipped, so re-adding
										// never queues one twice. Of the rest, only status 0 (new,
										// at resolved quality) and status 4 (resume) are enqueued;
										// finished items are left alone.
										if (!downloadQueue.getDownloadIndexes().contains(downloadIndex)) {// 此课件是未下载和暂停状态
											item.setDownloadIndex(downloadIndex);
											item.setStudyTime(item.getStudyTime());
											if (item.getDownloadStatus() == 0) {
												// 加入等待下载的队列
												prepareDownloadAt(item,localPath,quality);
												downloadQueue.enqueue(item);
											} else if (item.getDownloadStatus() == 4) {
												// 加入等待下载的队列
												prepareDownload(item, localPath);
												downloadQueue.enqueue(item);
											}
										}
									}
								}
							}
						}
						// Message 3 clears the selection once every key has been processed.
						handler.sendEmptyMessage(3);
						pd.cancel();
					}
					isAddingSelected = false;
				}
			}.start();
		}
	};

	private OnClickListener pauseSelectedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			if (isPausing || selectedKeys.isEmpty()) {
				return;
			}
			int size = selectedKeys.size();
			if (size <= 0) {
				return;
			}
			isPausing = true;
			final ProgressDialog pd = DialogFactory.createProgressDialog(
					context,"正在批量暂停...");
			pd.setCancelable(false);
			pd.show();
			new Thread() {

				public void run() {
					if (chapters == null) {
						pd.cancel();
					} else {
						if (selectedKeys == null || selectedKeys.isEmpty()) {
							pd.cancel();
						} else {
							for (String key : selectedKeys) {
								int chapterLength = chapters.size();
								for (int i = 0; i < chapterLength; i++) {
									ArrayList<CwareItem> chapterItems = chapters
											.get(i).getItems();
									int chapterItemLength = chapterItems.size();
									for (int j = 0; j < chapterItemLength; j++) {
										CwareItem item = chapterItems.get(j);
										DownloadIndex downloadIndex = new DownloadIndex(
												cwID,
												item.getVideoId());
										// Only selected items with status above 1 are considered,
										// and of those only ones present in the queue are paused.
										if (key.equals(item.getCwId()
												+ item.getVideoId())
												&& item.getDownloadStatus() > 1) {

											if (!downloadQueue
													.getDownloadIndexes()
													.contains(downloadIndex)) {// 此课件是未下载和暂停状态
												continue;
											}
											item.setDownloadIndex(downloadIndex);
											downloadQueue.pause(item);
										}
									}
								}
							}
							// Message 2 clears the selection and relabels the buttons on the main
							// thread.
							handler.sendEmptyMessage(2);
							pd.cancel();
						}
					}
					isPausing = false;
				};
			}.start();
		}
	};

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling does not change the flag, so when a drag turns into a fling, updates stay
			// off until the list settles.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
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

	/**
	 * Handles the "com.obdera.accmobile.jijiao.download" local broadcast: the "cmd" extra selects
	 * the event and "downloadIndex" names the video.
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		/**
		 * The toast is kept so repeated low-space errors reuse one toast instead of stacking.
		 */
		private Toast toast;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing cmd defaults to -1 and is handled as an error.
			int cmd = intent.getIntExtra("cmd", -1);
			DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
			// Each broadcast replaces downloadQueue with the service's manager, so later queue
			// checks in this screen use that manager instead of the one built in initData.
			downloadQueue = DownloadService2.getDownloadManager();
			CwareItem cwareCourse = null;
			// Every command except 0 needs a matching item. With no index, no chapters or no
			// match, the broadcast is ignored.
			if(cmd != 0){
				if (downloadIndex == null || chapters == null
						|| chapters.isEmpty()) {
					return;
				}
				cwareCourse = findItem(downloadIndex);
				if (cwareCourse == null) {
					return;
				}
			}
			switch (cmd) {
			case -1:
				// 下载出错
				int type = (Integer) intent.getSerializableExtra("errorType");
				// Each error type sets a status: timeout (12) becomes 3, and every other type,
				// unknown ones included, becomes 4.
				switch (type) {
				case 15:
					// 插入的SDCard剩余空间不足|| SD空间不足以下载
					cwareCourse.setDownloadStatus(4);
					// For type 15 the message is shown only when DensityUtil reports the card
					// full; otherwise the item is marked stopped with no message.
					if (DensityUtil.isSdCardFull()) {
						if (toast == null) {
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				case 14:
					// 下载地址或存储路径为空
					ToastUtil.showToastMessage(context,"下载地址或存储路径为空");
					cwareCourse.setDownloadStatus(4);
					break;
				case 13:
					// 下载失败
					ToastUtil.showToastMessage(context,"下载失败");
					cwareCourse.setDownloadStatus(4);
					break;
				case 12:
					// 下载超时
					ToastUtil.showToastMessage(context,"下载超时");
					cwareCourse.setDownloadStatus(3);
					break;
				case 11:
					// 下载完成后,的处理 异常
					ToastUtil.showToastMessage(context,"下载完成处理异常");
					cwareCourse.setDownloadStatus(4);
					break;
				default:
					cwareCourse.setDownloadStatus(4);
					break;
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
				break;
			case 5:
				// 下载进度
				if (isScrollIdle) {
					try {
						int downloadSize = intent.getIntExtra("downloadSize",0);
						int size = intent.getIntExtra("size", 0);
						cwareCourse.setDownloadedSize(downloadSize);
						cwareCourse.setTotalSize(size);
						if (adapter != null)
							adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 8:
				// 下载完成
				try {
					// Completion copies the total size into the downloaded size so the row shows
					// full, and takes the local path from the download record.
					cwareCourse.setDownloadedSize(cwareCourse.getTotalSize());
					cwareCourse.setDownloadStatus(1);
					cwareCourse.setLocalPath(DownloadHelper.getDownloadPath(cwID, cwareCourse.getVideoId()));
					if (adapter != null)
						adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				// 取消和暂停所有下载
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.showToastMessage(context, "网络异常，取消全部下载");
				}
				markPaused();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				Logger.info("DownloadVideoActivity","接收广播取消和暂停所有课件下载队列");
				break;
			}
		}
	}

	/**
	 * Sets every item with status above 1 to 4 and leaves not-downloaded (0) and finished (1)
	 * items alone. Empty chapters and empty item lists are skipped.
	 */
	private void markPaused() {
		if (chapters == null || chapters.isEmpty()) {
			return;
		}
		int chapterLength = chapters.size();
		for (int i = 0; i < chapterLength; i++) {
			ArrayList<CwareItem> chapterItems = chapters.get(i).getItems();
			if (chapterItems == null || chapterItems.isEmpty()) {
				continue;
			}
			int chapterItemLength = chapterItems.size();
			for (int j = 0; j < chapterItemLength; j++) {
				CwareItem item = chapterItems.get(j);
				if (item.getDownloadStatus() > 1) {
					item.setDownloadStatus(4);
				}
			}
		}
	}

	private void showAllSelected() {
		allSelected = true;
		allButton.setImageResource(R.drawable.ji_delete2_select);
	}

	private void clearAllSelected() {
		allSelected = false;
		allButton.setImageResource(R.drawable.ji_delete2_border);
	}

	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			handleBack();
		}
	};

	/**
	 * The back button, the back key and the horizontal swipe all call this, so each one exits edit
	 * mode first and closes the screen only from normal mode.
	 */
	private void handleBack() {
		if (editMode) {
			editLayout.setVisibility(View.GONE);
			titleBar.getRightButton().setText("管理");
			editMode = false;
			refreshList();
		} else {
			DownloadVideoActivity.this.finish();
			// The exit animation is set right after finish so it applies to this close.
			DownloadVideoActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
		}
	}

	/**
	 * Matches on the item's own cwId and videoId. The break leaves only the inner loop, so if
	 * several chapters hold the same video the last chapter's match wins; e.g. matches at (0,2)
	 * and (3,1) return chapter 3, item 1. Returns null when nothing matches or the index or
	 * chapters are missing.
	 */
	private CwareItem findItem(DownloadIndex downloadIndex) {
		CwareItem cwareCourse = null;
		if (downloadIndex != null) {
			if (chapters != null && !chapters.isEmpty()) {
				int temp1 = -1;
				int temp2 = -1;
				int chapterLength = chapters.size();
				for (int i = 0; i < chapterLength; i++) {
					ArrayList<CwareItem> chapterItems = chapters.get(i)
							.getItems();
					int chapterItemLength = chapterItems.size();
					for (int j = 0; j < chapterItemLength; j++) {
						CwareItem item = chapterItems.get(j);
						DownloadIndex itemIndex = new DownloadIndex(
								item.getCwId(),
								item.getVideoId());
						if (itemIndex.equals(downloadIndex)) {
							temp1 = i;
							temp2 = j;
							break;
						}
					}
				}
				if (temp1 != -1 && temp2 != -1) {
					cwareCourse = chapters.get(temp1).getItems().get(temp2);
				}
			}
		}

		return cwareCourse;
	}

	/**
	 * Passes the whole chapter list plus the chapter and video ids so the player can find the
	 * chosen video; type is the mediacheck preference read by the caller.
	 */
	private void openPlayer(int type, String chapterId, String itemID) {
		Intent intent;
		Bundle bundle;
		intent = new Intent(DownloadVideoActivity.this,
				JijiaoPlayerActivty.class);
		bundle = new Bundle();
		bundle.putString("cwID", cwID);
		bundle.putString("cwareID", cwareID);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putInt("type", type);
		bundle.putSerializable("videoChapters", chapters);
		bundle.putString("videoChapterID", chapterId);
		bundle.putString("videoID", itemID);
		bundle.putString("studyID", studyID);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 准备下载，封装下载信息
	 */
	private void prepareDownload(CwareItem item, String localPath) {
		// Used to resume a stopped item: the URL is built from the item's media type rather than a
		// resolved quality. An empty URL shows a "still being produced" toast and returns before
		// any path or URL is set.
		String downloadUrl = DownloadUrlBuilder.buildDownloadUrl(item, item.getMediaType(), studyID);
		if (StringUtil.isEmpty(downloadUrl)) {
			ToastUtil.showToastMessage(context, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.info("DownloadVideoActivity", "启动继续下载时downloadUrl=" + downloadUrl);
			return;
		}
		// The old path is kept only when it is non-empty and StorageUtil.hasEnoughSpace with 300
		// accepts its parent folder. Otherwise a new path is built and saved as
		// localPath/cwID/toFileName(videoId); e.g. "/sd/dl", "12-3" and "v7" give "/sd/dl/12-3/"
		// followed by toFileName("v7").
		if (StringUtil.isEmpty(item.getLocalPath()) || !StorageUtil.hasEnoughSpace(item.getLocalPath().substring(0,item
				.getLocalPath().lastIndexOf("/")),300)) {
			String path = localPath + File.separator + cwID + File.separator
					+ StringUtil.toFileName(item.getVideoId());
			DownloadHelper.saveDownloadRecord(cwID, item.getVideoId(),UserPrefs.getUid(), path);
			item.setLocalPath(path);
		}
		// When the courseware manager reports encrypted mode, the URL is stored encoded.
		if(CwareManager.getInstance().isEncrypted()){
			item.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
		}else{
			item.setDownloadUrl(downloadUrl);
		}
		
	}
	/**
	 * Used for a first download. The quality is stored on the item before the URL is built from
	 * it. A download record with cwareID and quality is saved only when the item has no local path
	 * yet.
	 */
	private void prepareDownloadAt(CwareItem item, String localPath,int quality) {
		item.setVideoQuality(quality);
		String downloadUrl = DownloadUrlBuilder.buildDownloadUrl(item, quality, studyID);
		// The early return leaves the new quality set on the item but no URL.
		if (StringUtil.isEmpty(downloadUrl)) {
			ToastUtil.showToastMessage(context, "您要下载的文件正在制作中，暂不提供下载！");
			return;
		}
		if(CwareManager.getInstance().isEncrypted()){
			item.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
		}else{
			item.setDownloadUrl(downloadUrl);
		}
		if (StringUtil.isEmpty(item.getLocalPath())) {
			String path = localPath + File.separator + cwID + File.separator
					+ StringUtil.toFileName(item.getVideoId());
			DownloadHelper.saveDownloadRecord(cwID, cwareID, item.getVideoId(),quality,UserPrefs.getUid(),path);
			item.setLocalPath(path);
		}
	}
	/**
	 * 注册下载广播
	 */
	private void registerReceiver() {
		// The receiver and filter are built once and reused. Registration happens on every resume
		// because onPause unregisters it.
		if (receiver == null) {
			receiver = new DownloadReceiver();
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.obdera.accmobile.jijiao.download");
		}
		broadcastManager.registerReceiver(receiver,receiverFilter);
	}

	/**
	 * 刷新页面显示并启动联网
	 */
	private void refreshView() {
		titleBar.getRightButton().setText("管理");
		titleBar.getTitleView().setText(cwareName);
		// Local chapters are shown at once with their stored download states, then refreshed from
		// the network when it is available. With no local data and no network, only a toast
		// appears.
		boolean isPoint=loadLocalChapters();
		if (isPoint) {
			syncDownloadStates();
			refreshList();
			if (NetworkUtil.isNetworkAvailable(this)) {
				fetchCoursePoints();
			}
		}else{
			if (NetworkUtil.isNetworkAvailable(this)) {
				fetchCoursePoints();
			}else{
				ToastUtil.showToast(this, "请连接网络");
			}
		}
	}

    /**
     *加载本地章节
     */
    private boolean  loadLocalChapters(){
     	// When cwID is null, chapters keeps its previous contents and the result reflects them.
     	if(cwID!=null){
            chapters=CourseDao.getChaptersWithVideos(context,cwID);
    	}
		if(chapters!=null&&chapters.size()>0){
			return true;
		}
		return false;
    }
    /**
     * 获取知识点
     */
    private void fetchCoursePoints() {
    	// Starts the refresh indicator, which fetchChapters stops or, when offline, the branch
    	// below stops.
    	if(NetworkUtil.isNetworkAvailable(context)){
			listView.startRefresh();
			Map<String, String> paramsMap = new HashMap<String, String>();
			String ptime = DateUtil.formatDate(new Date());
			// Both the MD5 key and the same formatted time are sent as parameters.
			String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + ptime);
			paramsMap.put("Pkey", pkey);
			paramsMap.put("Ptime", ptime);
			paramsMap.put("scid", cwID);
			paramsMap.put("agentID", UserPrefs.getAgentId());
			String url = StringUtil.buildUrl("http://learning.example/MobileApi/JxjyPoint/GetCourseVideoPoint",paramsMap);
			
			 InputStreamRequest inputStreamRequest=new InputStreamRequest(Request.Method.GET, url, new Listener<InputStream>() {
				@Override
				public void onResponse(InputStream inputStream) {
					// Each parsed point is inserted or updated by its title for this course, so a
					// repeat refresh updates points instead of duplicating them.
					Map<String, List> mapList = HistoryXmlBuilder.parse(inputStream);
					List<Banner> scrollBannerList=mapList.get("points");
					if (scrollBannerList!=null)
					for (int i = 0; i < scrollBannerList.size(); i++) {
						Banner banner = scrollBannerList.get(i);
						if (!ExamRecordDao.existsKnowledge(cwID, banner.getTitle())) {
							ExamRecordDao.insertKnowledge(cwID, banner);
						} else {
							ExamRecordDao.updateKnowledge(cwID, banner);
						}
					}
					// fetchChapters follows on both success and error, so a failed points request
					// never blocks the chapter list.
					fetchChapters();
				
				}
				
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					fetchChapters();
				}
			});
			BaseApplication.getInstance().addToRequestQueue(inputStreamRequest,"DownloadVideoActivity");
    	}else{
    		ToastUtil.showToast(context,"请连接网络获取数据");
    		listView.stopRefresh();
    	}
	}
	/**
	 * Copies stored download info onto each item: quality from mediatype, status 1 when isDownload
	 * is 1 and 4 otherwise, both sizes, and the local path. Items with no record keep their
	 * current fields.
	 */
	private void syncDownloadStates() {
		int chapterLength = chapters.size();
		for (int i = 0; i < chapterLength; i++) {
			final ArrayList<CwareItem> chapterItems = chapters.get(i).getItems();
			int chapterItemLength = chapters.get(i).getItems().size();
			for (int j = 0; j < chapterItemLength; j++) {
				Map<String, Object> map=DownloadHelper
				.getDownloadInfo(cwID, chapterItems.get(j).getVideoId());
				if(map!=null){
					chapterItems.get(j).setVideoQuality((Integer)map.get("mediatype"));
					if ((Integer)map.get("isDownload") == 1) {
						chapterItems.get(j).setDownloadStatus(1);
					} else {
						chapterItems.get(j).setDownloadStatus(4);
					}
					chapterItems.get(j).setDownloadedSize((Integer)map.get("downloadsize"));
					chapterItems.get(j).setTotalSize((Integer)map.get("size"));
					chapterItems.get(j).setLocalPath(DownloadHelper.getDownloadPath(cwID, chapterItems.get(j).getVideoId()));
				}
			}
		}
	}

	/**
	 * 获取用户观看课程的总时长
	 */
	private void fetchStudyTime() {
		// When offline it still calls refreshList, so chapters loaded by fetchChapters are shown
		// even without study times.
		if(NetworkUtil.isNetworkAvailable(context)){
			String ptime = DateUtil.formatDate(new Date());
			// The key is the MD5 of a fixed prefix, studyID, uid, trimmed cwID and the time. cwID
			// is trimmed here and in the coursewareID parameter alike.
			String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + studyID + UserPrefs.getUid()
					+ cwID.trim() + ptime);
			Map<String, String> params = new HashMap<String, String>();
			params.put("Pkey", pkey);
			params.put("Ptime", ptime);
			params.put("sid", studyID);
			params.put("uid", UserPrefs.getUid());
			params.put("coursewareID", cwID.trim());
			String url = StringUtil.buildUrl("http://learning.example/MobileApi/JxjyStudyTime/GetStudySectionLength",params);
			
			StringRequestWithBody sectionRequest = new StringRequestWithBody(Request.Method.GET, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int code = jsonObject.optInt("code");
								// Only code 1 applies the data. Each courseware entry is matched
								// against every item by comparing videoId with toFileName(nodeID),
								// and each match gets its total updated in memory and in
								// CourseDao.
								if (code == 1) {
									JSONArray cwareArray = jsonObject.optJSONArray("courseware");
									int Length=cwareArray.length();
									for (int i = 0; i < Length; i++) {
										JSONObject cwareObject = cwareArray.getJSONObject(i);
										int chapterLength = chapters.size();
										for (int j = 0; j < chapterLength; j++) {
											final ArrayList<CwareItem> chapterItems = chapters
													.get(j).getItems();
											int childrenSize = chapters.get(j)
													.getItems().size();
											for (int k = 0; k < childrenSize; k++) {
												CwareItem child = chapterItems.get(k);
												if (child.getVideoId().equals(StringUtil.toFileName(cwareObject.optString("nodeID")))) {
													child.setTotal(cwareObject.optInt("studyLength"));
													CourseDao.updateStudyLength(child.getCwId(),child.getVideoId(),child.getTotal());
												}
											}
										}
									}
								} else {
									ToastUtil.showToast(context,"获取最新的学习时长记录失败,可以下拉刷新重试");
								}
								// Every outcome (success, other code, parse error, network error)
								// ends in refreshList, which is where chapters from fetchChapters
								// first reach the screen.
								refreshList();
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(context,"获取最新的学习时长记录失败,可以下拉刷新重试");
								refreshList();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(context,"获取最新的学习时长记录失败,可以下拉刷新重试");
							refreshList();
						}
					});
			Logger.info("DownloadVideoActivity","url = " + url);
			BaseApplication.getInstance().addToRequestQueue(sectionRequest,"DownloadVideoActivity");
		}else{
			ToastUtil.showToast(context, "请连接网络,获取最新的学习时长记录");
			refreshList();
		}
	}

	private void fetchChapters() {
		if(NetworkUtil.isNetworkAvailable(context)) {
			Map<String, String> data = new HashMap<String, String>();
			String time = DateUtil.formatDate(new Date());
			String version = DeviceUtil.getVersionName(context);
			// The course id is the text after the first "-": "12-345" gives "345". Without a "-",
			// indexOf returns -1 and the whole id is used.
			String courseID = cwID.substring(cwID.indexOf("-") + 1).trim();
			String key2 = AppPreferences.getInstance().getPkeySalt();
			String tempL = AppPreferences.getInstance().getLtime();
			// The key is the MD5 of fixed values, the user name, course id, version, time, the
			// value from AppPreferences.getPkeySalt and a constant suffix. The same name, id,
			// version and time are also sent as parameters.
			final String pkey = Md5Util.md5("2" + UserPrefs.getName() + courseID + "1" + version + time + key2 + "CHAPTER_PKEY_SALT_PLACEHOLDER");
			data.put("appFlag", "1");
			data.put("cwID", courseID);
			data.put("freeOpenVersion", "");
			data.put("getType", "2");
			data.put("innerCwareID", "");
			data.put("ltime", tempL);
			data.put("pkey", pkey);
			data.put("platformSource", "1");
			data.put("time", time);
			data.put("username", UserPrefs.getName());
			data.put("version", version);
			data.put("cdn", "1");
			data.put("videoType", "0");
			Random rand = new Random();
			// A random long is added so each request URL differs.
			data.put("random", String.valueOf(rand.nextLong()));
			String videoChapterUrl = StringUtil.buildUrl("http://course-api.example/mapi/school/course/getVideoChapter", data);
			StringRequestWithBody sectionRequest = new StringRequestWithBody(Request.Method.GET, videoChapterUrl,new Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						// The parsed chapters replace the list. On success the stored download
						// states are applied and study time is fetched, and that call does the
						// refresh. The refresh indicator stops in every branch.
						chapters = HistoryXmlBuilder.parseChapters(context, cwID, cwareID, response);
						if (chapters != null && chapters.size() > 0) {
							syncDownloadStates();
							fetchStudyTime();
						} else {
							ToastUtil.showToast(context,"获取章节数据失败");
						}
						listView.stopRefresh();
					} else {
						ToastUtil.showToast(context,"获取章节数据失败");
						listView.stopRefresh();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.error("DownloadVideoActivity", error.toString());
					ToastUtil.showToast(context,"获取章节数据失败");
					listView.stopRefresh();
				}
			});
			BaseApplication.getInstance().addToRequestQueue(sectionRequest,"DownloadVideoActivity");
		}else {
			ToastUtil.showToast(context,"本地数据丢失，请连接网络");
		}
	}

	private void refreshList() {
		// The list is rebuilt from chapters on each call; e.g. chapters with 2, 0 and 3 items give
		// header, 2 items, header, 3 items, which is 7 rows.
		dataList = new ArrayList();
		for (CwareGroup group : chapters) {
			if (group.getItems().size() > 0) {
				dataList.add(group.getImageUrl());
				for (CwareItem item : group.getItems()) {
					dataList.add(item);
				}
			}
		}
		// With no rows nothing changes: the adapter keeps its old data and totalCount is not
		// recomputed.
		if (dataList != null && dataList.size() > 0) {
			if (adapter != null) {
				adapter.updateData(dataList, editMode, selectedKeys);
				adapter.notifyDataSetChanged();
			} else {
				// The adapter is created once; afterwards it only receives new data, edit mode and
				// selection.
				adapter = new DownloadVideoAdapter(this, dataList, editMode,selectedKeys, downloadQueue);
				listView.setAdapter(adapter);
			}
			listView.setSelection(lastPosition);
			// Counts items in all chapters, e.g. 2 + 0 + 3 = 5.
			totalCount = 0;
			int sizeChapter=chapters.size();
			for (int i = 0; i < sizeChapter; i++) {
				totalCount += chapters.get(i).getItems().size();
			}
		}
	}

	/**
	 * Works as a toggle: one call builds and shows the popup, the next dismisses it.
	 */
	private void showSettingPopup() {
		if (settingPopup == null) {
			RelativeLayout layoutContent = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ji_course_download_setting_dialog, null);
            RelativeLayout backLayout=(RelativeLayout)layoutContent.findViewById(R.id.backLayout);
            // Every option view routes its clicks to this activity's onClick, which dispatches on
            // the view id.
            backLayout.setOnClickListener(this);
			TextView allText = (TextView) layoutContent.findViewById(R.id.download_all_button);
			allText.setOnClickListener(this);
			TextView pauseText = (TextView) layoutContent.findViewById(R.id.download_pause_button);
			pauseText.setOnClickListener(this);
			TextView editText = (TextView) layoutContent.findViewById(R.id.download_setting_button);
			editText.setText("批量管理");
			editText.setOnClickListener(this);
			settingPopup = new SystemPopupWindow(layoutContent,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,false);
			layoutContent.setVisibility(View.VISIBLE);
			settingPopup.setContentView(layoutContent);
			settingPopup.showAsDropDown(titleBar.getRightButton());
		} else {
			dismissSettingPopup();
		}
	}

	private void dismissSettingPopup() {
		// Only a popup that is showing is dismissed and dropped.
		if (settingPopup != null && settingPopup.isShowing()) {
			settingPopup.dismiss();
			settingPopup = null;
		}
	}

	private void updateButtonLabels() {
		if (selectedKeys.size() > 0) {
			// Example: three selected keys give "下载(3)", "暂停(3)" and "删除(3)".
			startDownButton.setText("下载" + "(" + selectedKeys.size() + ")");
			pauseButton.setText("暂停" + "(" + selectedKeys.size() + ")");
			deleteButton.setText("删除" + "(" + selectedKeys.size() + ")");
		} else {
			startDownButton.setText("下载");
			pauseButton.setText("暂停");
			deleteButton.setText("删除");
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.download_all_button:
			dismissSettingPopup();
			downloadAll();// 异步
			break;
		case R.id.download_setting_button:
			dismissSettingPopup();
			// Edit mode is entered only when chapters exist.
			if (chapters != null && chapters.size() > 0) {
				editLayout.setVisibility(View.VISIBLE);
				titleBar.getRightButton().setText("完成");
				editMode = true;
				refreshList();
			}
			break;
		case R.id.download_pause_button:
			dismissSettingPopup();
			pauseAll();// 异步
			break;
		}
	}

	/**
	 * Adds every item not already in the queue: status 0 is prepared at its resolved quality and
	 * status 4 is resumed, while other statuses are skipped. The work runs on a worker thread and
	 * ends with message 1, which only redraws the list.
	 */
	public void downloadAll() {
		if (isAddingAll) {
			return;
		}
		final String localPath = CwarePathHelper.getDownloadDir(context);
		if (!StringUtil.isNotEmpty(localPath)) {
			return;
		}
		isAddingAll = true;
		final ProgressDialog pd = DialogFactory.createProgressDialog(context,"正在添加到下载队列中...");
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			public void run() {
				if (chapters == null) {
					pd.cancel();
				} else {
					for (int i = 0; i < chapters.size(); i++) {
						for (int j = 0; j < chapters.get(i).getItems().size(); j++) {
							CwareItem item = chapters.get(i).getItems().get(j);
							DownloadIndex index = new DownloadIndex(cwID,item.getVideoId());
							int quality= CwarePathHelper.resolveQuality(item);
							if (!downloadQueue.getDownloadIndexes()
									.contains(index)) {// 此课件是未下载和暂停状态
								item.setDownloadIndex(index);
								item.setStudyTime(item.getStudyTime());
								if (item.getDownloadStatus() == 0) {
									// 加入等待下载的队列
									prepareDownloadAt(item,localPath,quality);
									downloadQueue.enqueue(item);
								} else if (item.getDownloadStatus() == 4) {
									// 加入等待下载的队列
									prepareDownload(item, localPath);
									downloadQueue.enqueue(item);
								}
							}
						}
					}
					handler.sendEmptyMessage(1);
					pd.cancel();
				}
				isAddingAll = false;
			}
		}.start();
	}

	/**
	 * Pauses every queued item with status above 1 on a worker thread, then posts message 1. It
	 * shares isPausing with the selected-pause button, so neither can start while the other runs.
	 */
	public void pauseAll() {
		if (isPausing) {
			return;
		}
		isPausing = true;
		final ProgressDialog pd = DialogFactory.createProgressDialog(context,
				"正在批量暂停中...");
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			public void run() {
				if (chapters == null) {
					pd.cancel();
				} else {
					for (int i = 0; i < chapters.size(); i++) {
						for (int j = 0; j < chapters.get(i).getItems().size(); j++) {
							CwareItem item = chapters.get(i).getItems().get(j);
							DownloadIndex downloadIndex = new DownloadIndex(cwID,item.getVideoId());
							if (!downloadQueue.getDownloadIndexes()
									.contains(downloadIndex)) {// 此课件是未下载和暂停状态
								continue;
							}
							if (item.getDownloadStatus() > 1) {
								// 暂停下载
								if (downloadQueue.getDownloadIndexes().contains(
										downloadIndex)) {// 此课件正在下载中
									item.setDownloadIndex(downloadIndex);
									downloadQueue.pause(item);
								}
							}
						}
					}
					handler.sendEmptyMessage(1);
					pd.cancel();
				}
				isPausing = false;
			}
		}.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A horizontal swipe acts like back and is consumed; the second argument tells the
		// detector whether the screen is out of edit mode.
		if (SwipeDetector.isHorizontalSwipe(ev, !editMode)) {
			handleBack();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to handleBack so it leaves edit mode first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.g.b.b_2.a(this);
		// Unregistered on every pause to match the registration in onResume.
		broadcastManager.unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads chapters and download states before the receiver is registered
		// again.
		refreshView();
		com.g.b.b_2.b(this);
		registerReceiver();
	}

	/**
	 * The DownloadManager built in initData calls these methods; each one updates the
	 * course_download row keyed by cwID and videoid.
	 */
	private class DownloadCallback implements DownloadListener {
		@Override
		public void markDownloaded(DownloadIndex downloadIndex) {
			// Marks the row complete by copying size into downloadsize and setting isdownload to
			// 1, which syncDownloadStates reads as status 1.
			AppDatabase.getInstance().execSql("update course_download set downloadsize = size,isdownload = 1 where cwID = ? and videoid = ?", new Object[] { downloadIndex.getCwId(), downloadIndex.getVideoId() });
		}
		@Override
		public void updateDownloadSize(DownloadIndex downloadIndex,int downloadSize) {
			AppDatabase.getInstance().execSql("update course_download set downloadsize = ? where cwID = ? and videoid = ?", new Object[] { downloadSize, downloadIndex.getCwId(),downloadIndex.getVideoId() });
		}
		@Override
		public boolean canDownloadNow() {
			// Returns true only when the device is not on Wi-Fi and the courseware manager allows
			// downloading on mobile data.
			return !NetworkUtil.isWifi(getApplicationContext()) && CwareManager.getInstance().isDownloadOnMobile();
		}
		@Override
		public boolean decryptVideo(File file,DownloadIndex downloadIndex) {
			// The result stays false unless re-encoding or decrypting throws, in which case true
			// is returned.
			boolean okRet=false;
			new CourseDownloader(getApplicationContext(), downloadIndex.getVideoId(), downloadIndex.getCwId());
			String courseid=CourseDao.getCwareUrl(downloadIndex.getCwId());
			new VideoDownloader(getApplicationContext(), courseid, downloadIndex,file.getParentFile().getPath());
			//将下载下来的文件重新加密解密
			if(CwareManager.getInstance().isEncrypted()){
				try {
					Encode.reEncodefile4self(file.getPath(), DeviceUtil.getDeviceId(getApplicationContext()));
					new File(file.getParent(),file.getName()).renameTo(new File(file.getParent(), "videofile.mp4"));
				} catch (Exception e) {
					Logger.info("DownloadVideoActivity","加密解密失败");
					e.printStackTrace();
					okRet=true;
				}
			}else{
				try {
					// Otherwise the file is decrypted to videofile.dat with the device id. Only
					// when that returns true is the source deleted and the output renamed to
					// videofile.mp4; the input stream is closed in finally even if decryption
					// throws.
					File desFile = new File(file.getParent(),"videofile.dat");// 解密后的文件路径
					InputStream in = new FileInputStream(file);
					boolean decrypted;
					try {
						decrypted = FileCipher.decryptStream(in, desFile, DeviceUtil.getDeviceId(getApplicationContext()));
					} finally {
						in.close();
					}
					if(decrypted){
						FileUtil.deleteFile(file.getAbsolutePath());
						desFile.renameTo(new File(file.getParent(), "videofile.mp4"));
					}
				} catch (Exception e) {
					Logger.info("DownloadVideoActivity","加密解密失败");
					e.printStackTrace();
					okRet=true;
				}
			}
			return okRet;
		}
		@Override
		public void updateTotalSize(DownloadIndex downloadIndex, int totalSize) {
			// Stores the total size reported for the download.
			AppDatabase.getInstance().execSql("update course_download set size = ? where cwID = ? and videoid = ?", new Object[] { totalSize,
					downloadIndex.getCwId(),downloadIndex.getVideoId() });
		}
	}
}
