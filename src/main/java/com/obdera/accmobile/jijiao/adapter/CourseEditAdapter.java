/*
 * Feeds a ListView with CwareDetail rows. Each row shows a title built from the teacher name and
 * the cover URL in brackets, a second line from the video URL, and a remove icon that appears only
 * for free items. The constructor keeps the caller's list reference, and updateItems clears and
 * refills that same list, so the caller's list changes too. A tap on the remove icon is logged
 * through ViewClickTracker, then passed to the listener from setRemoveListener, if one is set.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.bean.CwareDetail;

import java.util.List;

public class CourseEditAdapter extends BaseAdapter {

    private Context context;
    private List<CwareDetail> items;
    private OnItemRemoveListener removeListener;

    /**
     * Receives the row position and the tapped remove icon.
     */
    public interface OnItemRemoveListener {
        void onRemove(int position, ImageView view);
    }

    public <S> CourseEditAdapter(Context context, List<CwareDetail> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void setRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen, so this method can
     * never bring the adapter down to zero rows.
     */
    public void updateItems(List<CwareDetail> newItems) {
        if (newItems != null && newItems.size() > 0) {
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView,  ViewGroup parent) {

        // A recycled row is reused as it is, so every widget below is set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ji_account_recyclerview_item, null);
        }

        final ImageView removeView = (ImageView) convertView.findViewById(R.id.jixu_remove_iv);
        TextView tv_title = (TextView) convertView.findViewById(R.id.jixu_account_tv_title);
        TextView tv_check = (TextView) convertView.findViewById(R.id.jixu_account_tv_check);
        // Both branches set visibility, because a recycled row may still carry the state of the
        // other branch.
        if (items.get(position).isFree()) {
            removeView.setVisibility(View.VISIBLE);
        }else {
            removeView.setVisibility(View.GONE);
        }
        tv_title.setText(items.get(position).getTeacherName() + "  (" + items.get(position).getCoverUrl() + ")");

        tv_check.setText(items.get(position).getVideoUrl());
        // A new listener is attached on each bind, so the captured position always matches the
        // row's current item.
        removeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (null !=removeListener){
                    removeListener.onRemove(position,removeView);
                }
            }
        });
        return convertView;
    }
}
