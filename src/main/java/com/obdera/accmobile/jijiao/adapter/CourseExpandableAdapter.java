/*
 * Backs an ExpandableListView in which LessonChapter entries are the groups and the list returned
 * by each chapter's getLessons supplies the children. A group row shows the chapter code and an
 * arrow that follows the expanded state. A child row shows the lesson duration as its title and
 * the cover URL, plus a line from the page URL when showStudyInfo is false. The child title colour
 * depends on whether the video URL equals "1". Both row kinds share one holder class, and
 * setGroups only swaps the list, so the caller must notify the adapter for the view to redraw.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;

import java.util.ArrayList;

/**
 * 课程列表页面的适配器
 * 
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Read directly by every getter, so positions passed in must be valid for this list.
	 */
	private ArrayList<LessonChapter> groups;
	// 是否展示记录信息
	private boolean showStudyInfo;

	public CourseExpandableAdapter(Context context, 
			ArrayList<LessonChapter> groups, boolean showStudyInfo) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.showStudyInfo = showStudyInfo;
	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged.
	 */
	public void setGroups(ArrayList<LessonChapter> groups) {
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getLessons().get(childPosition);
	}

	/**
	 * The id is the child's position within its group, so ids repeat across groups; for example,
	 * the first child of every group has id 0.
	 */
	@Override
	public long getChildId(int arg0, int childPosition) {
		return childPosition;
	}

	
	@Override
	public View getChildView(final int groupPosition,final int childPosition,
			boolean isLastChild,  View convertView, ViewGroup parent) {
		ExpandableViewHolder holder = null;
		// The first time, the layout is inflated and its views are cached in a holder on the tag.
		// A recycled row reads that holder back instead of searching the layout again.
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = inflater.inflate(R.layout.ji_course_item,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.titleTextView);
			holder.studyNum = (TextView) convertView
					.findViewById(R.id.studyNumTextView);
			holder.studyText = (TextView) convertView
					.findViewById(R.id.studyTextView);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		LessonItem lessItem = groups.get(
				groupPosition).getLessons().get(childPosition);
		holder.title.setText(lessItem.getDuration());
		// Both branches show the same cover URL. They differ only in the page URL line, and each
		// branch sets its visibility because the row may be recycled.
		if (showStudyInfo) {
			holder.studyNum.setText(lessItem.getCoverUrl());
			holder.studyText.setVisibility(View.GONE);
		} else {
			holder.studyNum.setText(lessItem.getCoverUrl());
			holder.studyText.setVisibility(View.VISIBLE);
			holder.studyText.setText(lessItem.getPageUrl());
		}
		// Exact string match, so null or any other value gets the second of the two fixed colours.
		if ("1".equals(lessItem.getVideoUrl())) {
			holder.title.setTextColor(0xff333333);
		} else {
			holder.title.setTextColor(0xff7a7a7a);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        // A chapter with a null lesson list counts as having no children, so the list never asks
        // getChildView for a child of that chapter.
        if(groups.get(groupPosition).getLessons() != null)
        	return groups.get(groupPosition).getLessons().size();
        return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			 View convertView, ViewGroup parent) {
		ExpandableViewHolder holder = null;
		if (convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = inflater.inflate(
					R.layout.ji_course_cware_group_item, null);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.rightImageView);
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.groupTitleTextView);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		// 根据isExpanded设置是否展开
		LessonChapter div = groups.get(groupPosition);
		holder.groupTitle.setText(div.getCode());
		// isExpanded comes from the list on every redraw, so the arrow always reflects the group's
		// current state.
		if (isExpanded) {
			holder.arrow.setImageResource(R.drawable.ji_shitingkecheng1_upward);
		} else {
			holder.arrow
					.setImageResource(R.drawable.ji_shitingkecheng1_downward);
		}
		return convertView;

		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by both row kinds. Child rows fill title, studyNum and studyText, and group rows fill
	 * groupTitle and arrow, so the other fields stay null in each case.
	 */
	final class ExpandableViewHolder {
		public TextView title;
		public TextView studyNum;
		public TextView studyText;
		public TextView groupTitle;
		public ImageView arrow;
	}
}
