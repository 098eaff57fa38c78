/*
 * Lists downloaded courses in an AdapterView, one row per course item. Each row shows the course
 * name, subject, downloaded video count and size, and the teacher image. Count and size are looked
 * up in CourseDownloadDao on every bind, keyed by the item's teacher name and the current user's
 * id. Items without a courseware name become blank rows that keep their space. Images load through
 * Universal Image Loader, with a built-in drawable standing in while loading and on empty, invalid
 * or failed URLs.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.UrlUtil;

import java.util.ArrayList;

public class DownloadMyCourseAdapter extends BaseAdapter {

	private ArrayList<CourseItem> courses;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	/**
	 * Uses one placeholder for loading, empty URI and failure, caches in memory and on disk, and
	 * resets the view before loading so a recycled row does not show the previous course's image.
	 */
	private DisplayImageOptions displayOptions;

	public DownloadMyCourseAdapter(Context context, ArrayList<CourseItem> courses) {
		this.inflater = LayoutInflater.from(context);
		this.courses = courses;

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.main_class_icon)
				.showImageForEmptyUri(R.drawable.main_class_icon)
				.showImageOnFail(R.drawable.main_class_icon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is held by reference from the constructor.
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null here and id 0 from getItemId instead of throwing.
		return position < courses.size() ? courses.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < courses.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder;

		// Inflates a row once and keeps its views in a tag holder; later binds reuse it.
		if (convertView == null) {
			holder = new CourseViewHolder();

			convertView = this.inflater.inflate(R.layout.download_my_item, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.download_cware_name);
			holder.teacherImage = (ImageView) convertView.findViewById(R.id.grid_class_teaimg);
			holder.subjectText = (TextView) convertView.findViewById(R.id.subjectName);
			holder.countText = (TextView) convertView.findViewById(R.id.numTextView);
			holder.sizeText = (TextView) convertView.findViewById(R.id.sizeTextView);

			convertView.setTag(holder);
		} else {
			holder = (CourseViewHolder) convertView.getTag();
		}

		CourseItem item = courses.get(position);

		// Rows are blanked rather than removed; texts are cleared so a recycled row shows nothing
		// from its previous course.
		if (item.getCwareName() == null) {
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.teacherImage.setVisibility(View.INVISIBLE);
			holder.subjectText.setText("");
			holder.countText.setText("");
			holder.sizeText.setText("");
		} else {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.teacherImage.setVisibility(View.VISIBLE);

			holder.nameText.setText(item.getCwareName());
			holder.subjectText.setText(item.getSubjectName());

			holder.countText.setText(CourseDownloadDao.getVideoCount(item.getTeacherName(), AppState.getUserId()) + "个视频");
			// Dividing twice by 1024 gives the M figure; with a whole-number size the division
			// truncates, so 5,500,000 shows as 5M.
			holder.sizeText.setText((CourseDownloadDao.getDownloadSize(item.getTeacherName(), AppState.getUserId())  / 1024 / 1024 )+ "M");

			String url = item.getTeacherImageUrl();
			// An empty or invalid URL sets the placeholder directly. Exceptions from the loader
			// are printed and swallowed, leaving whatever image the view had.
			if (StringUtil.isNotEmpty(url)) {
				if (UrlUtil.isValidUrl(url)) {
					try {
						imageLoader.displayImage(url, holder.teacherImage, displayOptions, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.teacherImage.setImageResource(R.drawable.main_class_icon);
				}
			} else {
				holder.teacherImage.setImageResource(R.drawable.main_class_icon);
			}
		}

		return convertView;
	}

	class CourseViewHolder {
		public TextView nameText;
		public TextView subjectText;
		public TextView countText;
		public TextView sizeText;
		public ImageView teacherImage;
	}

}
