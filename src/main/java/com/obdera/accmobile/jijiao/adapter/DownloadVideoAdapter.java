/*
 * Renders a mixed list for managing downloaded courseware. String entries become chapter header
 * rows, and CwareItem entries become video rows with study time, an edit-mode selection image and
 * a circular download progress. A video row's download state is decided in this order: first
 * whether its DownloadIndex is in the DownloadManager's list, then whether it matches the task
 * DownloadService2 reports as current, and otherwise the item's own download status code. Edit
 * mode and the selected keys come from the constructor or updateData, and updateData does not
 * redraw, so the caller must refresh afterwards.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.download.DownloadManager;
import com.obdera.accmobile.jijiao.download.DownloadService2;
import com.obdera.accmobile.jijiao.view.CircleProgress;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

/**
 * 课件管理处视频列表的适配器
 * 
 */
public class DownloadVideoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * A raw list holding String chapter titles and CwareItem videos. Any other element type fails
	 * the cast in getView.
	 */
	private ArrayList items;
	private boolean showDelete;// 是否显示删除如果显示则隐藏照片
	/**
	 * Each key is the courseware id followed directly by the video id, with nothing between them.
	 */
	private ArrayList<String> selectedKeys;
	private DownloadManager downloadManager;
	private Context context;

	public DownloadVideoAdapter(Activity context, ArrayList items,
			boolean showDelete, ArrayList<String> selcetedKeys, DownloadManager downloadManager) {
		inflater = LayoutInflater.from(context);
		this.downloadManager = downloadManager;
		this.context = context;
		this.showDelete = showDelete;
		selectedKeys = selcetedKeys;
		this.items = items;
	}

	/**
	 * The percent is the download size divided by one hundredth of the file size, using integer
	 * division. For example, 2500 of 10000 bytes gives 2500 / 100 = 25. A file size below 100
	 * makes that divisor zero, so such sizes, like non-positive ones, return 0 before the
	 * division.
	 */
	private int getProgressPercent(CwareItem videoItem) {
		try {
			if (videoItem.getFileSize() <= 0 || videoItem.getFileSize() / 100 == 0) {
				return 0;
			}
			return videoItem.getDownloadSize() / (videoItem.getFileSize() / 100);
		} catch (ArithmeticException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Only swaps the fields. The list redraws after the caller calls notifyDataSetChanged.
	 */
	public void updateData(ArrayList newItems, boolean showDelete,
			ArrayList<String> selectedKeys) {
		this.items = newItems;
		this.showDelete = showDelete;
		this.selectedKeys = selectedKeys;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < items.size() ? position : 0;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		VideoViewHolder holder = null;
		// The holder is built only when a view is inflated. A recycled view gets its holder back
		// from the tag below.
		if (convertView == null) {
			holder = new VideoViewHolder();
			convertView = inflater.inflate(
					R.layout.ji_download_video_child_item, null);
			holder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.videoLayout);
			holder.chapterLayout = (LinearLayout) convertView
					.findViewById(R.id.chapterLayout);
			holder.cwareName = (TextView) convertView
					.findViewById(R.id.cware_name);
			holder.editStatus = (ImageView) convertView
					.findViewById(R.id.edit_status);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			holder.studyTime = (TextView) convertView
					.findViewById(R.id.studyTime);
			holder.downloadStatus = (TextView) convertView
					.findViewById(R.id.videoDownloadStatusTextView);
			holder.progressLayout = (LinearLayout) convertView
					.findViewById(R.id.progressLayout);
			holder.progressView = (CircleProgress) convertView
					.findViewById(R.id.download_progress);
			
			
			holder.progressText = (TextView) convertView
					.findViewById(R.id.downloadProgressTextView);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.downloadStatusTextView);
			holder.chapterName = (TextView) convertView
					.findViewById(R.id.chaptername);
			convertView.setTag(holder);
		}

		if (convertView.getTag() instanceof VideoViewHolder)
			holder = (VideoViewHolder) convertView.getTag();
		Object object = items.get(position);
		// A String shows only the chapter layout, and anything else is cast to CwareItem.
		if (object instanceof String) {
			String str = (String) object;
			holder.chapterName.setText(str);
			holder.videoLayout.setVisibility(View.GONE);
			holder.chapterLayout.setVisibility(View.VISIBLE);
		} else {
			holder.videoLayout.setVisibility(View.VISIBLE);
			holder.chapterLayout.setVisibility(View.GONE);

			CwareItem videoItem = ((CwareItem) object);
			holder.cwareName.setText(videoItem.getVideoName());
			// Shows the formatted total, then " / ", then the formatted index.
			holder.studyTime.setText("已学："
					+ TimeUtil.formatTime(videoItem.getTotal()) + " / "
					+ TimeUtil.formatTime(videoItem.getIndex()));
			// In edit mode the selection image replaces the icon. It is filled when the item's key
			// is among the selected keys and bordered otherwise.
			if (showDelete) { // 编辑状态下
				holder.editStatus.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
				if (selectedKeys.contains(videoItem.getCwareId()
						+ videoItem.getVideoId())) {
					holder.editStatus
							.setImageResource(R.drawable.ji_delete2_select);
				} else {
					holder.editStatus
							.setImageResource(R.drawable.ji_delete2_border);
				}
			} else { // 非编辑状态下
				holder.icon.setVisibility(View.VISIBLE);
				holder.editStatus.setVisibility(View.GONE);
			}

			// These defaults are set again for every video row, because a recycled row may still
			// carry another row's hidden layout, status text or background.
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.progressView
					.setBackgroundResource(R.drawable.ji_course_btn_download);
			holder.downloadStatus.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);

			// The contains and equals checks below compare this newly built index with stored
			// ones, so matching depends on DownloadIndex.equals.
			DownloadTask downloadTask = DownloadService2.getCurrentTask();
			DownloadIndex downloadIndex = new DownloadIndex(videoItem
					.getCwareId(), videoItem.getVideoId());
			// 判断是否在下载列表里
			if (downloadManager.getDownloadList().contains(downloadIndex)) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText
						.setBackgroundResource(0);
				holder.progressView
						.setBackgroundResource(R.drawable.ji_course_btn_downloading);

				// For the active task, the item's own progress value is used first, and the
				// computed percent is used only when that value is 0. No status text is shown.
				if (downloadTask != null
						&& downloadTask.getDownloadIndex().equals(downloadIndex)) {
					if (videoItem.getDownloadSize() > 0) {
						int progress = videoItem.getProgress();
						if (progress == 0)
							progress = getProgressPercent(videoItem);
						holder.progressView.setMainProgress(progress);
						holder.progressView.setSubProgress(progress);
						holder.progressText.setText(progress + "%");
					} else {
						holder.progressView.setMainProgress(0);
						holder.progressView.setSubProgress(0);
						holder.progressText.setText("0%");
					}
					holder.statusText.setVisibility(View.GONE);
				} else {
					if (videoItem.getDownloadSize() > 0) {
						
						holder.progressView
								.setMainProgress(getProgressPercent(videoItem));
						holder.progressView
								.setSubProgress(getProgressPercent(videoItem));
						holder.progressText
								.setText(getProgressPercent(videoItem) + "%");

					} else {
						holder.progressView.setMainProgress(0);
						holder.progressView.setSubProgress(0);
						holder.progressText.setText("0%");
					}
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText
							.setText("等待");
				}
			} else {
				// The item is not queued, so its status code picks the display. Code 0 shows empty
				// progress. Code 1 hides the progress and shows the status label. Code 4 shows the
				// downloading background with a pause image, the computed progress and the
				// "paused" text. Any other code changes nothing beyond the defaults set above.
				holder.progressView
						.setBackgroundResource(R.drawable.ji_course_btn_download);
				holder.statusText.setVisibility(View.GONE);
				if (videoItem.getDownloadStatus() == 0) {
					holder.progressView.setMainProgress(0);
					holder.progressView.setSubProgress(0);
					holder.progressText.setText("0%");
				} else if (videoItem.getDownloadStatus() == 1) {
					holder.progressLayout.setVisibility(View.GONE);
					holder.downloadStatus.setVisibility(View.VISIBLE);
				} else if (videoItem.getDownloadStatus() == 4) {
					holder.progressView
							.setBackgroundResource(R.drawable.ji_course_btn_downloading);
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText("");
					holder.progressText
							.setBackgroundResource(R.drawable.ji_course_btn_download_pause_img);
					
					if (videoItem.getDownloadSize() > 0) {
						holder.progressView
								.setMainProgress(getProgressPercent(videoItem));
						holder.progressView
								.setSubProgress(getProgressPercent(videoItem));
					} else {
						holder.progressView.setMainProgress(0);
						holder.progressView.setSubProgress(0);
					}
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText
							.setText("暂停");
				}
			}
		}
		return convertView;
	}

	/**
	 * One holder covers both the chapter layout and the video layout inside the same inflated row,
	 * and visibility decides which one appears.
	 */
	final class VideoViewHolder {
		public LinearLayout videoLayout;
		public LinearLayout chapterLayout;
		public TextView cwareName;
		public ImageView editStatus;
		public ImageView icon;
		public TextView progressText;
		public CircleProgress progressView;
		public TextView statusText;
		public LinearLayout progressLayout;
		public TextView downloadStatus;
		public TextView chapterName;
		public TextView studyTime;
	}
}
