/*
 * Lists the LessonItem entries of a downloaded course. Each row shows the lesson duration as its
 * title and a download counter built from the watch count and the total pages. The row holder is
 * stored on the view tag and is created the first time a view has no tag.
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

import java.util.List;

/**
 * 下载列表课程列表页面的适配器
 * 
 */
public class DownloadChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LessonItem> courses;
    public DownloadChildAdapter(Context context,  List<LessonItem> courses){
        inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    /**
     * An index at or past the end returns null instead of throwing. A negative index still goes to
     * the list.
     */
    public LessonItem getCourse(int index){
        return index < courses.size() ? courses.get(index) : null;
    }
    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    @Override
    public long getItemId(int position) {
        // A position past the end maps to id 0, so such positions share one id.
        return position < courses.size() ? position : 0;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.ji_download_child_item, null);
        }

        // The tag is checked even on a freshly inflated view, where it is null, so holder setup
        // happens in one place for new and recycled views.
        DownloadChildHolder holder = (DownloadChildHolder) convertView.getTag();
        if(holder == null){
            holder = new DownloadChildHolder();
            holder.title = (TextView)convertView.findViewById(R.id.titleTextView);
            holder.lastPlayImage = (ImageView)convertView.findViewById(R.id.lastPlayImageView);
            holder.downloadNum = (TextView)convertView.findViewById(R.id.downloadNumTextView);

            convertView.setTag(holder);
        }
        LessonItem lessonItem = courses.get(position);
        holder.title.setText(lessonItem.getDuration());
        // For example, a watch count of 3 and 10 total pages display as the label followed by
        // "3/10".
        holder.downloadNum.setText("已下载"+lessonItem.getWatchCount()+"/"+lessonItem.getTotalPages());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    final class DownloadChildHolder {
        public TextView title;
        public TextView downloadNum;
        public ImageView lastPlayImage;
    }
}
