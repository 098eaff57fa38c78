/*
 * Download settings panel inflated from a layout. It has a switch bound to CwareManager's
 * download-enabled flag, a row that shows and picks the media type, a link to more settings, and a
 * row that purges downloads. Each constructor calls initView, which binds the views, loads the
 * current state and then attaches listeners. The purge row asks for confirmation in an
 * ExitConfirmDialog, then on a background thread takes matching videos out of the active download
 * queue and deletes stored records and files for videos in certain download states.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.personal.activity.SettingDownloadMore;
import com.obdera.download.core.DownloadIndex;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 下载设置
 */
public class SettingDownloadView extends LinearLayout {
	private RelativeLayout defaultLayout, moreLayout;
	private RelativeLayout deleteLayout;
	private TextView downloadSettingText;
	private CheckBox downloadCheck;
	private Context context;

	@SuppressLint("NewApi")
	public SettingDownloadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public SettingDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SettingDownloadView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View downloadView = LayoutInflater.from(getContext()).inflate(R.layout.setting_download_layout, this, true);
		bindViews(downloadView);
		// State is loaded before the check listener is attached, so setting the initial checked
		// value neither writes back to CwareManager nor reaches the click tracker.
		refreshState();
		setClickListeners();
		setCheckListener();
	}

	/**
	 * 刷新状态
	 */
	public void refreshState() {
		// When called after setCheckListener, this fires the listener only if the checked value
		// actually changes, and the listener then writes that same value back.
		if (CwareManager.getInstance().isDownloadEnabled()) {
			downloadCheck.setChecked(true);
		} else {
			downloadCheck.setChecked(false);
		}

		// 下载格式
		int mediaType = CwareManager.getInstance().getMediaType();
		// A media type of 0 shows the video label; any other value shows the audio label.
		if (mediaType == 0) {
			downloadSettingText.setText(R.string.setting_play_video);
		} else {
			// 音频
			downloadSettingText.setText(R.string.setting_play_audio);
		}

	}

	protected void bindViews(View downloadView) {
		defaultLayout = (RelativeLayout) downloadView.findViewById(R.id.download_default);
		downloadSettingText = (TextView) downloadView.findViewById(R.id.download_setting);
		deleteLayout = (RelativeLayout) downloadView.findViewById(R.id.download_delete);
		downloadCheck = (CheckBox) downloadView.findViewById(R.id.download_check);
		moreLayout = (RelativeLayout) downloadView.findViewById(R.id.more_setting_download);

	}

	/**
	 * 绑定监听事件
	 */
	public void setCheckListener() {
		downloadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked) {
					CwareManager.getInstance().setDownloadEnabled(true);
				} else {
					CwareManager.getInstance().setDownloadEnabled(false);
				}
			}

		});
	}

	/**
	 * 绑定点击事件
	 */
	public void setClickListeners() {
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent activity = new Intent(getContext(), SettingDownloadMore.class);
				getContext().startActivity(activity);
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// 不可恢复操作信息确认对话框
				final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
				dialog.show();
				ExitConfirmDialog.ExitConfirmView view = dialog.getView();
				String message = "请注意" + "\n将要清除所有已经关课的课程下载数据，本操作不可恢复，请确认！！！";
				SpannableString ss = new SpannableString(message);
				// "请注意" is 3 characters, so the heading spans 0 to 3 at 18dp; index 3 is the
				// newline and gets no span, and the body spans 4 to the end at 12dp.
				ss.setSpan(new AbsoluteSizeSpan(18, true), 0, "请注意".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(12, true), "请注意".length() + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.messageText.setText(ss);
				view.exitText.setText("确认");
				view.cancelText.setText("取消");
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						// The dialog closes first, and the purge then runs on a new thread so the
						// database and file work stays off the UI thread.
						dialog.cancel();
						new Thread() {
							@Override
							public void run() {
								// 获取正在下载的课程视频列表,如果要删除的包含在正在下载的列表中,则先从下载队列中移除
								DownloadManager manager = DownloadManagerHolder.getInstance();
								String uid = AppState.getServerUrl();
								ArrayList<Object> unexpiredCourseTree = CourseDownloadDao.getUnexpiredCourseTree(uid);
								// The tree mixes CourseItem, CourseSection and CourseVideo
								// objects; only the CourseVideo entries are processed.
								for (int i = 0; i < unexpiredCourseTree.size(); i++) {
									Object obj = unexpiredCourseTree.get(i);
									if (obj instanceof CourseItem || obj instanceof CourseSection) {
										continue;
									} else if (obj instanceof CourseVideo) {
										CourseVideo courseVideo = (CourseVideo) obj;
										DownloadIndex downloadIndex = new DownloadIndex(courseVideo.getVideoId(), courseVideo.getNodeId());
										// A video found in the manager's download list, matched by
										// a DownloadIndex of video id and node id, gets that index
										// set and is removed from the queue first; with a null
										// manager this step is skipped.
										if (manager != null && manager.getDownloads().contains(downloadIndex)) {
											courseVideo.setDownloadIndex(downloadIndex);
											manager.removeDownload(courseVideo);
										}
										// Only download states 1 and 4 lead to deleting the
										// database record and, when a save path exists, the file.
										if (courseVideo.getDownloadState() == 1
												|| courseVideo.getDownloadState() == 4) {
											CourseDownloadDao.deleteDownloadVideo(courseVideo.getVideoId(), courseVideo.getNodeId());
											if (StringUtil.isNotEmpty(courseVideo.getSavePath())) {
												FileUtil.deleteFile(courseVideo.getSavePath());
											}
										}
									}
								}

							}
						}.start();
						// This toast appears right after the thread starts, before the purge has
						// finished.
						ToastUtil.showToast(context, "清理成功！");
					}
				});

			}
		});

		defaultLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				final ResolutionDialog cancelDialog = new ResolutionDialog(context, R.style.MyDialogStyle);
				// Passes mode 2 with the video and audio labels and downloadSettingText;
				// SettingPlayView passes mode 1 for its own choice.
				cancelDialog.showOptions(2, new String[] { "视频", "音频" }, downloadSettingText);
				cancelDialog.show();
			}
		});

	}

}
