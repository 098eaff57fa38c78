/*
 * Shows the course download list as one flat list of courses, sections and videos, and lets the
 * user start, pause, select and delete entries while rows track progress broadcasts. onResume
 * loads the tree through loadVideos, builds a fresh adapter in refreshList and registers
 * DownloadReceiver; onPause unregisters it. The receiver finds the matching CourseVideo in the
 * shared items list, updates it and redraws. Bulk start, pause and delete run on plain threads,
 * then post message 100 or 101 to messageHandler so the list and batch button are redone there.
 * DownloadCallback, handed to the DownloadManager built in initDownloadManager, writes sizes,
 * progress and completion into the download_video table and post-processes finished files.
 */
package com.obdera.accmobile.course.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.course.adapter.DownloadingVideoAdapter;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.task.VideoDownloadTask;
import com.obdera.accmobile.player.ui.widget.DeleteConfirmDialog;
import com.obdera.accmobile.player.ui.widget.DeleteConfirmDialog.DeleteConfirmView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.CwareVideo;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;
import com.obdera.classroom.cwarepackage.util.ZipUtils;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.record.DownloadRecordUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class DownloadingActivity extends BaseModelActivity implements
		OnClickListener {

	/**
	 * Built in createHandler; worker threads post 100 here to redraw and relabel the batch button,
	 * or 101 to reload after a deletion.
	 */
	protected Handler messageHandler;
	private ListView listView;
	private RelativeLayout deleteLayout, emptyLayout;
	/**
	 * 正在下载进度监听器
	 */
	private DownloadReceiver downloadReceiver;
	private DownloadManager downloadManager;
	private IntentFilter intentFilter;
	private DownloadingVideoAdapter adapter;
	/**
	 * Number of CourseVideo rows, recounted by refreshList; updateSelectionUi compares
	 * selectedCount against it to choose the select-all icon.
	 */
	private int videoCount;

	/**
	 * Flat list mixing CourseItem, CourseSection and CourseVideo rows. The selection loops keep
	 * the most recently seen course and section in locals and apply them to the rows that follow,
	 * so the list order decides which parent a child belongs to.
	 */
	private ArrayList items;
	private int selectedCount = 0;
	private TextView batchButton, selectAllText, deleteButton;
	private ImageView selectAllButton;
	/**
	 * Cleared while the user drags the list and set again when scrolling stops; progress
	 * broadcasts are ignored while it is false.
	 */
	private boolean listIdle = true;
	/**
	 * Both guards stay set for the whole life of their worker thread, so a second tap cannot
	 * launch an overlapping batch.
	 */
	private boolean deleting = false;
	private boolean starting = false;
	private boolean editMode = false;
	private boolean allSelected = false;
	/**
	 * Position in items of the video matched by the last findDownloadVideo call, or -1; the reload
	 * broadcast acts only when that lookup found a row.
	 */
	private int foundIndex = -1;
	private LocalBroadcastManager broadcastManager;

	@Override
	protected void bindViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.nullLayout);
		listView = (ListView) findViewById(R.id.downloadingList);
		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		batchButton = (TextView) findViewById(R.id.toosButton);
		selectAllButton = (ImageView) findViewById(R.id.all_button);
		selectAllText = (TextView) findViewById(R.id.all_text);
		deleteButton = (TextView) findViewById(R.id.delete_button);
		titleBar.getRightButton().setText("删除");
		titleBar.getTitleView().setText("正在下载");
	}

	@Override
	protected void bindListeners() {
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		batchButton.setOnClickListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CourseItem courseItem = null;
				CourseSection section = null;
				ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
				// The position indexes items directly, matching the adapter that refreshList
				// builds over the same list.
				final Object obj = items.get(position);
				// 课程
				if (obj instanceof CourseItem) {
					courseItem = (CourseItem) obj;
					// 如果是编辑模式
					if (editMode) {
						// 课程状态改变
						courseItem.setFree(!courseItem.isFree());
						// 小节跟随所属课程，视频跟随所属小节
						for (int i = 0; i < items.size(); i++) {
							Object o = items.get(i);
							// 记录当前课程
							if (o instanceof CourseItem) {
								// Every course row resets the parent used by the rows after it, so
								// each section copies its own course's free flag and each video
								// copies its section's selected flag, not only under the tapped
								// course.
								courseItem = (CourseItem) o;
							} else
							// 小节跟随课程的选中状态
							if (o instanceof CourseSection) {
								section = (CourseSection) o;
								if (courseItem.isFree()) {
									section.setSelected(true);
								} else {
									section.setSelected(false);
								}
							} else
							// 视频跟随小节的选中状态
							if (o instanceof CourseVideo) {
								CourseVideo video = (CourseVideo) o;
								if (section.isSelected()) {
									video.setPlayable(true);
								} else {
									video.setPlayable(false);
								}
							}
						}
						// Recounts selected videos, updates the delete label and select-all icon,
						// and redraws the rows.
						updateSelectionUi();
					}
				} else
				// 小节
				if (obj instanceof CourseSection) {
					section = (CourseSection) obj;
					// 如果是编辑模式
					if (editMode) {
						section.setSelected(!section.isSelected());
						// 当前小节选择
						for (int i = 0; i < items.size(); i++) {
							Object o = items.get(i);
							// 课程先置为选中
							if (o instanceof CourseItem) {
								courseItem = (CourseItem) o;
								courseItem.setFree(true);
							} else
							// 有未选中的小节时，所属课程取消选中
							if (o instanceof CourseSection) {
								section = (CourseSection) o;
								if (courseItem.getTeacherName().equals(
										section.getSectionId())
										&& !section.isSelected()) {
									courseItem.setFree(false);
								}
							} else
							// 视频跟随所属小节的选中状态
							if (o instanceof CourseVideo) {
								CourseVideo video = (CourseVideo) o;
								if (section.isSelected()) {
									video.setPlayable(true);
								} else {
									video.setPlayable(false);
								}
							}
						}
						updateSelectionUi();
					}
				} else if (obj instanceof CourseVideo) {
					// 马上下载
					final CourseVideo video = (CourseVideo) obj;
					// 首先判断是否是编辑模式
					if (editMode) {
						CourseSection sec = null;
						video.setPlayable(!video.isPlayable());
						// 先将课程和小节置为选中，再按视频的状态取消
						for (int i = 0; i < items.size(); i++) {
							Object o = items.get(i);
							// 课程置为选中
							if (o instanceof CourseItem) {
								courseItem = (CourseItem) o;
								courseItem.setFree(true);
							} else
							// 小节置为选中
							if (o instanceof CourseSection) {
								sec = (CourseSection) o;
								sec.setSelected(true);
							} else // 根据视频的状态控制小节和课程的状态
								 if (o instanceof CourseVideo) {
								CourseVideo vder = (CourseVideo) o;
								// 所属小节下有未选中的视频时，将小节控制为未选中
								if (sec.getTitle().equals(vder.getDescription())
										&& !vder.isPlayable()) {
									sec.setSelected(false);
								}
								// 所属课程下有未选中的视频时，将课程控制为未选中
								if (courseItem.getTeacherName().equals(vder.getCwId())
										&& !vder.isPlayable()) {
									courseItem.setFree(false);
								}
							}
						}
						updateSelectionUi();
					} else {
						// Outside edit mode a tap toggles the download: a video already among the
						// manager's task indexes is paused; otherwise it is started only when its
						// status is 4, after the network checks below.
						DownloadIndex index = new DownloadIndex(
								video.getCwId(), video.getVideoId());
						CwarePathHelper.prepareFolder(video);
						video.setDownloadIndex(index);
						if (downloadManager.getDownloadIndexes().contains(index)) {
							downloadManager.pauseTask(video);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							int status = video.getDownloadStatus();
							if (status == 4) {
								if (NetworkUtil.isNetworkConnected(context)) {
									// On mobile data the wifi-only setting shows the refusal
									// dialog; otherwise a confirmation dialog queues the download
									// only when the user confirms.
									if (!NetworkUtil.isWifiConnected(context)) {
										if (CwareManager.getInstance()
												.isWifiOnly()) {
											showWifiOnlyDialog();
										} else {
											final DeleteConfirmDialog dialog = new DeleteConfirmDialog(
													context);
											dialog.show();
											DeleteConfirmView confirmView = dialog
													.getContentView();
											confirmView.titleView.setText("请确认");
											confirmView.messageView
													.setText("您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续");
											confirmView.cancelButton.setText("取消");
											confirmView.confirmButton
													.setText("继续用流量下载");
											confirmView.cancelButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ViewClickTracker.onClick(v);
															dialog.cancel();
														}
													});
											confirmView.confirmButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ViewClickTracker.onClick(v);
															dialog.cancel();
															String path = CwarePathHelper.getDownloadPath(context);
															// When getDownloadPath returns an empty path nothing
															// is queued and the tap has no effect beyond the
															// redraw.
															if (StringUtil.isNotEmpty(path)) {
																startDownload(video, path);
																if (adapter != null) {
																	adapter.notifyDataSetChanged();
																}
															}
														}
													});
										}
									} else {
										String path = CwarePathHelper
												.getDownloadPath(context);
										if (StringUtil.isNotEmpty(path)) {
											startDownload(video, path);
											if (adapter != null) {
												adapter.notifyDataSetChanged();
											}
										}
									}
								} else {
									ToastUtil.showToast(context, R.string.global_no_internet);
								}
							}
						}
						// Sent right away on every non-edit tap; in the confirm-dialog path the
						// download starts later, so that click handler refreshes the adapter
						// itself.
						messageHandler.sendEmptyMessage(100);
					}
				}
			}
		});
		titleBar.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Leaving edit mode restores the batch button, hides the delete bar and rebuilds
				// the adapter so it draws rows without selection marks.
				if (editMode) {
					editMode = false;
					adapter.setEditMode(editMode);
					batchButton.setVisibility(View.VISIBLE);
					deleteLayout.setVisibility(View.GONE);
					titleBar.getRightButton().setText("删除");
					refreshList();
				} else {
					enterEditMode();
				}
			}
		});
		titleBar.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	/**
	 * 下载回调
	 */
	private class DownloadCallback implements DownloadListener {

		@Override
		public boolean isMobileDataBlocked() {
			// Downloads are blocked only when wifi is absent and the wifi-only setting is on; any
			// other combination allows them.
			return !NetworkUtil.isWifiConnected(getApplicationContext())
					&& CwareManager.getInstance().isWifiOnly();
		}

		// 处理下载完成的文件
		@Override
		public boolean processDownloadedFile(File downladFile,
				DownloadIndex index) {
			// A file whose name contains .zip is unzipped with its cwId and the device id, and the
			// result is false only when ZipUtils returns 1. Other files are converted with the
			// device id and renamed to videofile.mp4 beside the download; both catch blocks set
			// the result to true.
			boolean success = false;
			if (downladFile.getName().contains(".zip")) {
				Logger.info(tag, "下载完成，下载的是zip需要解压");
				String from = downladFile.getAbsolutePath();
				String cwId = index.getCwId();
				String did = DeviceUtil.getDeviceId(getApplicationContext());
				int unzipFile = ZipUtils.unzipFile(getApplicationContext(),
						from, cwId, did);
				success = unzipFile != 1;
			} else {
				Logger.info(tag, "下载完成，下载的不是zip需要处理");
				String cwareUrl = CourseDownloadDao.getCwareUrl(index.getCwId());
				String path = downladFile.getParentFile().getPath();
				new VideoDownloadTask(getApplicationContext(), cwareUrl,
						index, path);
				// With the encrypted setting, the file is re-encoded in place with the device id,
				// then renamed under its own folder to videofile.mp4.
				if (CwareManager.getInstance().isEncrypted()) {
					try {
						Encode.reEncodefile4self(downladFile.getPath(),
								DeviceUtil
										.getDeviceId(getApplicationContext()));
						File dove = new File(downladFile.getParent(),
								downladFile.getName());
						File moveName = new File(downladFile.getParent(),
								"videofile.mp4");
						dove.renameTo(moveName);
					} catch (Exception e) {
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
						success = true;
					}
				} else {
					// Otherwise the file is encrypted into videofile.dat. When encryptStream
					// returns true the result is false, the original is deleted and videofile.dat
					// is renamed to videofile.mp4; when it returns false both files are left as
					// they are and the result is true.
					try {
						File file = new File(downladFile.getParent(),
								"videofile.dat");
						InputStream fis = new FileInputStream(downladFile);
						try {
							success = !FileCipher.encryptStream(fis, file,
									DeviceUtil
											.getDeviceId(getApplicationContext()));
						} finally {
							// Closed in finally so the source stream is released even when
							// encryption throws.
							fis.close();
						}
						if (!success) {
							FileUtil.deleteFile(downladFile.getAbsolutePath());
							File moveName = new File(downladFile.getParent(),
									"videofile.mp4");
							file.renameTo(moveName);
						}
					} catch (Exception e) {
						Logger.info(tag, "加密解密失败");
						e.printStackTrace();
						success = true;
					}
				}
			}
			return success;
		}

		@Override
		public void saveFileSize(DownloadIndex downloadIndex, int fileSize) {
			// 保存文件大小
			Object[] aa = { fileSize, downloadIndex.getCwId(),
					downloadIndex.getVideoId() };
			CourseDbManager
					.getInstance()
					.executeSql(
							"update download_video set size = ? where cwID = ? and videoID = ?",
							aa);
		}

		@Override
		public void saveProgress(DownloadIndex downloadIndex,
				int downloadedProgress) {
			Object[] a = { downloadedProgress, downloadIndex.getCwId(),
					downloadIndex.getVideoId() };
			CourseDbManager
					.getInstance()
					.executeSql(
							"update download_video set downloadsize = ? where cwID = ? and videoID = ?",
							a);
		}

		@Override
		public void markCompleted(DownloadIndex downloadIndex) {
			// 下载完成
			Object[] sql = { downloadIndex.getCwId(),
					downloadIndex.getVideoId() };
			CourseDbManager
					.getInstance()
					.executeSql(
							"update download_video set downloadsize = size,isdownload = 1 where cwID = ? and videoID = ?",
							sql);
		}
	}

	/**
	 * 广播消息接收器
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		/**
		 * Reused for the storage-full message, so repeated errors update and re-show one toast
		 * instead of creating new ones.
		 */
		private Toast toast;

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			DownloadIndex index = (DownloadIndex) intent
					.getSerializableExtra("downloadIndex");
			// Reassigns the field on every broadcast, replacing the instance built in
			// initDownloadManager with the one from DownloadManagerHolder.
			downloadManager = DownloadManagerHolder.getInstance();
			CourseVideo downloadVideo = null;
			// Every command except 0 needs a matching video row; broadcasts without an index, with
			// no loaded items, or for videos not in items are dropped.
			if (cmd != 0) {
				if (index == null || items == null || items.isEmpty()) {
					return;
				}
				downloadVideo = findDownloadVideo(index);
				if (downloadVideo == null) {
					return;
				}
			}

			switch (cmd) {
			// 下载进度改变
			case 5:
				// Progress values are applied only while the list is idle; updates arriving during
				// a drag are discarded, and the next broadcast brings fresh values.
				if (listIdle) {
					int downloadedSize = intent.getIntExtra("downloadSize", 0);
					int fileSize = intent.getIntExtra("size", 0);
					int percent = intent.getIntExtra("percent", 0);
					downloadVideo.setDownloadSize(downloadedSize);
					downloadVideo.setTotalSize(fileSize);
					downloadVideo.setPercent(percent);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			// 重新加载列表
			case 8:
				// Runs only if the lookup above matched a row. updateSelectionUi compares against
				// the decremented videoCount before refreshList recounts videos from the reloaded
				// list.
				if (foundIndex != -1) {
					loadVideos();
					videoCount--;
					updateSelectionUi();
					refreshList();
				}
				break;
			// 下载出错
			case -1:
				// Each error code shows its message and sets the video's status; code 12 sets
				// status 3, and every other code, including unknown ones, sets status 4.
				int eventType = (Integer) intent.getSerializableExtra("errorType");
				switch (eventType) {
				case 14:
					ToastUtil.showToast(context, "下载地址或存储路径为空");
					downloadVideo.setDownloadStatus(4);
					break;
				case 12:
					ToastUtil.showToast(context, "下载超时");
					downloadVideo.setDownloadStatus(3);
					break;
				case 11:
					ToastUtil.showToast(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
					downloadVideo.setDownloadStatus(4);
					break;
				case 13:
					ToastUtil.showToast(context, "下载失败");
					downloadVideo.setDownloadStatus(4);
					break;
				case 15:
					// The toast appears only when isSdcardFull reports true; the status changes to
					// 4 either way.
					if (DensityUtil.isSdcardFull()) {
						if (toast == null) {
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					downloadVideo.setDownloadStatus(4);
					break;
				default:
					downloadVideo.setDownloadStatus(4);
					break;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 0:
				// Command 0 needs no index. It toasts when the network is gone and then, in every
				// case, moves each video with status above 1 to status 4.
				if (!NetworkUtil.isNetworkConnected(context)) {
					ToastUtil.showToast(context, "网络异常，取消全部下载");
				}
				markWaiting();
				break;
			}
		}
	}

	@Override
	protected void initDownloadManager() {
		broadcastManager = LocalBroadcastManager.getInstance(context);
		// Two concurrent tasks by default, four when fast mode is on; the count is fixed when the
		// manager is built, so toggling the mode needs a new activity instance.
		int size = 2;
		if (CwareManager.getInstance().isFastMode()) {
			size = 4;
		}
		downloadManager = new DownloadManager(context, size,
				SplashActivity.class, new DownloadCallback());
	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		switch (view.getId()) {
		// 全选按钮
		case R.id.all_button:
			toggleSelectAll();
			break;
		// 批量删除
		case R.id.delete_button:
			deleteSelected();
			break;
		// 全部开始和全部暂停
		case R.id.toosButton:
			// Pauses when the manager holds any task indexes and starts everything otherwise, the
			// same rule that picks the button label in refreshList and message 100.
			if (downloadManager.getDownloadIndexes().size() > 0) {
				pauseAll();
			} else {
				startAll();
			}
			break;
		}
	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only touch scrolling clears the flag and only idle sets it; fling leaves it
			// unchanged, so a fling started by a drag keeps progress updates off until the list
			// stops.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				listIdle = false;
			} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				listIdle = true;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume, so progress broadcasts reach the list only
		// between resume and pause.
		broadcastManager.unregisterReceiver(downloadReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so changes made elsewhere appear before the receiver starts
		// matching rows by index.
		loadVideos();
		refreshList();
		registerReceiver();
	}

	private void registerReceiver() {
		// The receiver and its one-action filter are created on the first resume and reused on
		// later ones.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.obdera.frame.downloadUpdate");
		}
		broadcastManager.registerReceiver(downloadReceiver, intentFilter);
	}

	// 刷新
	private void refreshList() {
		// Recounts video rows, then builds a new adapter over items on every call, which also
		// carries the current editMode into it.
		videoCount = 0;
		for (int i = 0; i < items.size(); i++) {
			Object obj = items.get(i);
			if (obj instanceof CourseVideo) {
				videoCount++;
			}
		}
		if (items != null && items.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (!editMode) {
				batchButton.setVisibility(View.VISIBLE);
			}
			adapter = new DownloadingVideoAdapter(DownloadingActivity.this, items, downloadManager, editMode);
			listView.setAdapter(adapter);
			if (downloadManager.getDownloadIndexes().size() > 0) {
				batchButton.setText("全部暂停");
			} else {
				batchButton.setText("全部开始");
			}
		} else {
			// An empty list hides the list, batch button and delete bar, blanks the right title
			// button and shows the empty layout with a toast.
			batchButton.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			titleBar.getRightButton().setText("");
			emptyLayout.setVisibility(View.VISIBLE);
			ToastUtil.showToast(context, "您还没有正在下载的数据");
		}
	}

	private void loadVideos() {
		items = CourseDownloadDao
				.getExpiredCourseTree(AppState.getServerUrl());
	}

	private CourseVideo findDownloadVideo(DownloadIndex index) {
		// Linear search that rebuilds a DownloadIndex from each video's cwId and videoId and
		// compares with equals; the first match wins and foundIndex stays -1 when none matches.
		foundIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			Object obj = items.get(i);
			if (obj instanceof CourseItem) {
			} else
			if (obj instanceof CourseSection) {
			} else
			if (obj instanceof CourseVideo) {
				CourseVideo video = (CourseVideo) obj;
				DownloadIndex i2 = new DownloadIndex(video.getCwId(),
						video.getVideoId());
				if (i2.equals(index)) {
					foundIndex = i;
					break;
				}
			}
		}
		CourseVideo video = null;
		if (foundIndex != -1) {
			video = (CourseVideo) items.get(foundIndex);
		}
		return video;
	}

	/**
	 * 生成下载地址和保存路径后加入下载队列
	 */
	private void startDownload(CwareVideo video, String path) {
		// An empty URL queues nothing. Zip URLs get the video name plus .zip and signed query
		// parameters; other URLs keep the video name and are URL-encoded only when the encrypted
		// setting is on.
		String downloadUrl = DownloadUrlBuilder.getDownloadUrl(video,
				video.getMediaType(), AppState.getDomain());
		if (StringUtil.isEmpty(downloadUrl)) {
			ToastUtil.showToast(context, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.info(tag, "启动继续下载时downloadUrl=" + downloadUrl);
		} else {
			if (downloadUrl.contains(".zip")) {
				video.setFileName(video.getVideoName() + ".zip");
				String uid = AppState.getServerUrl();
				String ptime = DateUtil.formatDate(new Date());
				// pkey is the MD5 of uid, the formatted current date and a constant suffix. The
				// three parameters join with & when the URL already has a query, else with ?, so a
				// URL ending in a.zip becomes a.zip?pkey=...&uid=...&ptime=....
				String pkey = Md5Util.getMD5(uid + ptime + "YOUR_PKEY_SALT");
				video.setDownloadUrl(downloadUrl.contains("?")
						? downloadUrl + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime
						: downloadUrl + "?pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime);
			} else {
				video.setFileName(video.getVideoName());
				if (CwareManager.getInstance().isEncrypted()) {
					video.setDownloadUrl(StringUtil.encodeUrl(downloadUrl));
				} else {
					video.setDownloadUrl(downloadUrl);
				}
			}
			// 原保存目录不可用时改用当前的下载路径
			if (!StorageUtil.isAvailable(video.getSavePath().substring(0,
					video.getSavePath().lastIndexOf("/")), 300)) {
				String savePath = path + File.separator + video.getCwId()
						+ File.separator + StringUtil.toSafeName(video.getVideoId());
				CourseDownloadDao.updateSavePath(video.getCwId(), video.getVideoId(),
						AppState.getServerUrl(), savePath);
				video.setSavePath(savePath);
			}
			downloadManager.addTask(video);
		}
	}

	// Wifi Only 状态的网络异常提示
	private void showWifiOnlyDialog() {
		// Reuses the confirm dialog with the confirm button hidden, so dismissing it is the only
		// action.
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
		dialog.show();
		DeleteConfirmView confirmView = dialog.getContentView();
		confirmView.titleView.setText("请确认");
		confirmView.messageView.setText("为节省流量费用，系统设置了仅在wifi环境下下载，如需用流量下载，请到“我的”-“设置”-“下载设置”中进行调整。");
		confirmView.cancelButton.setText("知道了");
		confirmView.confirmButton.setVisibility(View.GONE);
		Logger.info(tag, "checkAvalilableDownloadPath中网络设置不对");
	}

	/**
	 * 全部下载
	 */
	private void startAll() {
		// Ignored while a previous start-all thread runs or before items is loaded. Without a
		// network it toasts; on mobile data it refuses under wifi-only or asks for confirmation;
		// on wifi it starts directly.
		if (starting) {
			return;
		}
		if (items == null) {
			return;
		}

		if (NetworkUtil.isNetworkConnected(context)) {
			if (!NetworkUtil.isWifiConnected(context)) {
				if (CwareManager.getInstance().isWifiOnly()) {
					showWifiOnlyDialog();
				} else {
					final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
					dialog.show();
					DeleteConfirmView confirmView = dialog.getContentView();
					confirmView.titleView.setText("请确认");
					confirmView.messageView.setText("您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续");
					confirmView.cancelButton.setText("取消");
					confirmView.confirmButton.setText("继续用流量下载");
					confirmView.cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							ViewClickTracker.onClick(view);
							dialog.cancel();
						}
					});
					confirmView.confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewClickTracker.onClick(v);
							dialog.cancel();
							startAllTasks();
						}
					});
				}
			} else {
				startAllTasks();
			}
		} else {
			ToastUtil.showToast(context, R.string.global_no_internet);
		}
	}

	/**
	 * 开始所有任务
	 */
	private void startAllTasks() {
		final String path = CwarePathHelper.getDownloadPath(context);
		if (StringUtil.isNotEmpty(path)) {
			// Set before the thread starts and cleared as its last step, so startAll ignores taps
			// for the whole run; the non-cancelable progress dialog covers the same span.
			starting = true;
			final ProgressDialog progress = DialogFactory
					.createProgressDialog(context, "全部开始下载处理中...");
			progress.setCancelable(false);
			progress.show();
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < items.size(); i++) {
						Object obj = items.get(i);
						if (obj instanceof CourseItem) {
						} else if (obj instanceof CourseSection) {
						} else if (obj instanceof CourseVideo) {
							CourseVideo video = (CourseVideo) obj;
							DownloadIndex index = new DownloadIndex(video.getCwId(), video.getVideoId());
							CwarePathHelper.prepareFolder(video);
							video.setDownloadIndex(index);
							// Only videos without a manager task and with status 4 are queued, the
							// same rule a single tap applies.
							if (!downloadManager.getDownloadIndexes().contains(index)) {
								int status = video.getDownloadStatus();
								if (status == 4) {
									startDownload(video, path);
								}
							}
						}
					}
					// Posted after the loop so the batch button is relabelled once, on the
					// handler's thread, after every video is queued.
					messageHandler.sendEmptyMessage(100);
					progress.cancel();
					starting = false;
				}
			}.start();
		}
	}

	/**
	 * 全部停止
	 */
	private void pauseAll() {
		if (items != null) {
			final ProgressDialog progress = DialogFactory
					.createProgressDialog(context, "全部暂停处理中...");
			progress.setCancelable(false);
			progress.show();
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < items.size(); i++) {
						Object obj = items.get(i);
						if (obj instanceof CourseItem) {
						} else
						if (obj instanceof CourseSection) {
						} else
						if (obj instanceof CourseVideo) {
							CourseVideo video = (CourseVideo) obj;
							DownloadIndex index = new DownloadIndex(video.getCwId(), video.getVideoId());
							// Only videos with status above 1 that the manager holds as tasks are
							// paused. There is no guard flag here, unlike start-all and delete.
							if (video.getDownloadStatus() > 1) {
								if (downloadManager.getDownloadIndexes().contains(index)) {
									video.setDownloadIndex(index);
									downloadManager.pauseTask(video);
								}
							}
						}
					}
					messageHandler.sendEmptyMessage(100);
					progress.cancel();
				}
			}.start();
		}
	}

	/**
	 * 重置所有下载中视频的状态
	 */
	private void markWaiting() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				Object obj = items.get(i);
				if (obj instanceof CourseItem) {
				} else
				if (obj instanceof CourseSection) {
				} else
				if (obj instanceof CourseVideo) {
					CourseVideo video = (CourseVideo) obj;
					if (video.getDownloadStatus() > 1) {
						video.setDownloadStatus(4);
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void enterEditMode() {
		if (adapter != null) {
			// Does nothing while adapter is null, which holds until refreshList first finds rows.
			editMode = true;
			adapter.setEditMode(editMode);
			deleteLayout.setVisibility(View.VISIBLE);
			batchButton.setVisibility(View.GONE);
			titleBar.getRightButton().setText("取消");
			refreshList();
		}
	}

	/**
	 * 切换全选按钮和全不选按钮
	 */
	private void toggleSelectAll() {
		// Writes the same flag to every course, section and video, then updateSelectionUi recounts
		// and may set allSelected again from the counts.
		if (allSelected) {
			allSelected = false;
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof CourseItem) {
					CourseItem cItem = (CourseItem) o;
					cItem.setFree(false);
				} else if (o instanceof CourseSection) {
					CourseSection section = (CourseSection) o;
					section.setSelected(false);
				} else if (o instanceof CourseVideo) {
					CourseVideo video = (CourseVideo) o;
					video.setPlayable(false);
				}
			}
			selectAllButton
					.setImageResource(R.drawable.list_btn_duoxuan_uns);
		} else {
			allSelected = true;
			for (int i = 0; i < items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof CourseItem) {
					CourseItem cItem = (CourseItem) o;
					cItem.setFree(true);
				} else if (o instanceof CourseSection) {
					CourseSection section = (CourseSection) o;
					section.setSelected(true);
				} else if (o instanceof CourseVideo) {
					CourseVideo video = (CourseVideo) o;
					video.setPlayable(true);
				}
			}
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_s);
		}
		updateSelectionUi();
	}

	/**
	 * 更新选中的数量
	 */
	private void updateSelectionUi() {
		// Counts playable videos only, never courses or sections. Example: 5 videos with 2
		// selected give the label 删除 ( 2 ) and the unselected icon; 5 of 5 give the selected icon.
		// With no videos, 0 equals videoCount and the icon shows selected.
		this.selectedCount = 0;
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof CourseItem) {
			} else if (o instanceof CourseSection) {
			} else if (o instanceof CourseVideo) {
				CourseVideo video = (CourseVideo) o;
				if (video.isPlayable()) {
					this.selectedCount++;
				}
			}
		}
		if (selectedCount > 0) {
			deleteButton.setText("删除 ( " + selectedCount + " )");
		} else {
			deleteButton.setText("删除");
		}

		if (selectedCount == videoCount) {
			allSelected = true;
			selectAllButton.setImageResource(R.drawable.list_btn_duoxuan_s);
		} else {
			allSelected = false;
			selectAllButton
					.setImageResource(R.drawable.list_btn_duoxuan_uns);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除选中
	 */
	private void deleteSelected() {
		// Returns when a delete is already running, nothing is selected or items is not loaded.
		if (deleting) {
			return;
		}
		if (selectedCount == 0 || items == null) {
			return;
		}
		deleting = true;
		final ProgressDialog progress = DialogFactory.createProgressDialog(context, "批量删除处理中...");
		progress.setCancelable(false);
		progress.show();
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < items.size(); i++) {
					Object o = items.get(i);
					if (o instanceof CourseItem) {
					} else if (o instanceof CourseSection) {
					} else if (o instanceof CourseVideo) {
						CourseVideo video = (CourseVideo) o;
						DownloadIndex i2 = new DownloadIndex(video.getCwId(), video.getVideoId());
						if (video.isPlayable()) {
							// A selected video with a running task is paused first, then its
							// database row and its manager task are removed; exceptions from the
							// record deletion are swallowed so the loop carries on with the next
							// video.
							if (downloadManager.getDownloadIndexes().contains(i2)) {
								video.setDownloadIndex(i2);
								downloadManager.pauseTask(video);
							}

							// 删除数据库
							CourseDownloadDao.deleteDownloadVideo(video.getCwId(), video.getVideoId());
							// 删除任务
							downloadManager.deleteTask(video);
							try {
								// 录播下载的删除统计
								DownloadRecordUtil.deleteRecord(AppState.getServerUrl(),
										video.getCourseId(), video.getVideoId());
							} catch (Exception e) {
							}
						}
					}
				}
				// Message 101 reloads items, recounts the selection and rebuilds the list on the
				// handler's thread.
				messageHandler.sendEmptyMessage(101);
				progress.cancel();
				// Cleared only after message 101 is posted, so taps during the whole run are
				// ignored.
				deleting = false;
			}
		}.start();
	}

	@Override
	protected void createHandler() {
		// Built with the no-argument Handler constructor, so messages run on the thread whose
		// Looper was current when createHandler ran.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						if (downloadManager.getDownloadIndexes().size() > 0) {
							batchButton.setText("全部暂停");
						} else {
							batchButton.setText("全部开始");
						}
					}
					break;
				case 101:
					// The selection is cleared before the reload; updateSelectionUi then compares
					// against the old videoCount until refreshList recounts the new list.
					selectedCount = 0;
					loadVideos();
					allSelected = false;
					updateSelectionUi();
					refreshList();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void initData() {
		// Cancels pending requests filed under this screen's tag; the list itself is loaded in
		// onResume.
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.downloading_layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
