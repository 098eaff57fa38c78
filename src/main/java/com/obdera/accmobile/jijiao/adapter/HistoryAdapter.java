/*
 * Shows the study history as LessonItem rows. Each row has the lesson duration as its title and a
 * minutes-studied line taken from the remark field. When StudyTimeService reports unsynced time
 * for the current UserSession uid and the item's teacher value, the row also shows the unsynced
 * minutes and uses a different image. setItems swaps the list without redrawing, so the caller
 * must notify afterwards.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.UserSession;
import com.obdera.accmobile.jijiao.service.StudyTimeService;

import java.util.ArrayList;

/**
 * 学习记录列表的适配器
 * 
 */
public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LessonItem> items;

	public HistoryAdapter(Context context, ArrayList<LessonItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(ArrayList<LessonItem> items) {
		this.items = items;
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
		HistoryViewHolder holder = null;
		// The holder is built only when a view is inflated. Recycled views get it back from the
		// tag check below.
		if (convertView == null) {
			holder = new HistoryViewHolder();
			convertView = inflater.inflate(R.layout.ji_history_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageViewLeft);
			holder.title = (TextView) convertView
					.findViewById(R.id.nameTextView);
			holder.total = (TextView) convertView.findViewById(R.id.mTotal);
			holder.studyTime = (TextView) convertView.findViewById(R.id.localStudyTimeTextView);
			convertView.setTag(holder);
		}

		if (convertView.getTag() instanceof HistoryViewHolder)
			holder = (HistoryViewHolder) convertView.getTag();

		LessonItem lessonItem = items.get(position);
		holder.title.setText(lessonItem.getDuration());
		// The unsynced-time lookup is keyed by the user id and the item's teacher value, and it
		// runs again on every bind.
		if(StudyTimeService.hasUnsyncedTime(UserSession.getUid(), lessonItem.getTeacher())){
			// Each branch sets both the image and the visibility of the unsynced line, because
			// rows are recycled.
			holder.image.setImageResource(R.drawable.ji_record_image_bg_normal);
			int temp = StudyTimeService.getUnsyncedMinutes(UserSession.getUid(), lessonItem.getTeacher());
			holder.studyTime.setVisibility(View.VISIBLE);
			holder.studyTime.setText("未同步时长：" + temp + "分钟");
		}else {
			holder.image.setImageResource(R.drawable.ji_record_image_bg_hight);
			holder.studyTime.setVisibility(View.GONE);
		}

		// The remark must parse as an integer, since Integer.parseInt throws NumberFormatException
		// on null or non-numeric text. A value of zero or less shows the "under one minute" text.
		// For example, "12" shows 12 minutes studied.
		if (Integer.parseInt(lessonItem.getRemark()) > 0) {
			holder.total.setText("已学" + lessonItem.getRemark() + "分钟");
		} else {
			holder.total.setText("已学不足1分钟");
		}
		return convertView;
	}

	final class HistoryViewHolder {
		public ImageView image;
		public TextView title;
		public TextView total;
		public TextView studyTime;
	}

}
