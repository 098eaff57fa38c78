/*
 * Shows a list of course videos, one row per entry, with each row's text taken from the video's
 * source field. getView reuses rows through a view-holder tag, hides the row's title section and
 * shows its content section. The text of the row at selectedIndex is coloured with the highlight
 * colour and every other row's text is black. The colours are read once in the constructor, from
 * resources and from StartupColors.
 */
package com.obdera.accmobile.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.startup.config.StartupColors;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter {

    final class VideoViewHolder {
        public TextView titleView;
        public TextView titleNameView;
        public LinearLayout titleLayout;
        public LinearLayout contentLayout;
    }

	private Activity activity;
    /**
     * A raw list; getView casts each element to CourseVideo, so any other element type fails
     * there.
     */
    private List videos;
    private LayoutInflater inflater;
	private int initialIndex = 0;
	/**
	 * -1 matches no position, so with this value every row uses the normal text colour.
	 */
	private int selectedIndex = -1;
	private int textColor;
	private int highlightColor;
	private int unselectedColor;
	
	/**
	 * 
	 * @param videos 视频列表
	 */
	public VideoListAdapter(Activity activity, List videos) {
		this.videos = videos;
		this.inflater = activity.getLayoutInflater();
		this.textColor=activity.getResources().getColor(R.color.black);
		this.highlightColor = StartupColors.highlightColor;
		this.unselectedColor = activity.getResources().getColor(R.color.main_videolist_no);
		this.activity = activity;
	}

    @Override
    public int getCount() {
        return (videos == null ? 0 : videos.size());
    }

    @Override
    public Object getItem(int position) {
        return (videos.get(position));
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoViewHolder();

            convertView = inflater.inflate(R.layout.player_videolist_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.videoname);
            holder.titleNameView = (TextView) convertView.findViewById(R.id.titleName);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        CourseVideo video = (CourseVideo) videos.get(position);
        // A null entry skips all updates, so a recycled row keeps showing whatever it last
        // displayed.
        if (null != video) {
            holder.titleLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(video.getSource());
            video.getCwareId();
            // Example: with selectedIndex 2, row 2 is drawn in highlightColor and rows 0, 1 and 3
            // in black. The colour is set on every call because rows are recycled.
            if (position == this.selectedIndex)
            {
                holder.titleView.setTextColor(highlightColor);
            }
            else
            {
                holder.titleView.setTextColor(textColor);
            }

        }
        return convertView;
    }
}
