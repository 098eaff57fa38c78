package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.download.DownloadManager;

import java.util.ArrayList;

/**
 * The videos of a course ware: chapter names (String entries) as headers, then each video
 * (CwareItem) with its download state; tapping the state reports the video to the listener.
 */
public class VideoListAdapter extends BaseAdapter {

    public interface OnDownloadClickListener {
        void onDownloadClick(CwareItem item);
    }

    private final Context context;
    private final DownloadManager downloadManager;
    private final boolean isFree;
    private ArrayList items;
    private OnDownloadClickListener listener;

    public VideoListAdapter(Context context, ArrayList items, DownloadManager downloadManager, boolean isFree) {
        this.context = context;
        this.items = items;
        this.downloadManager = downloadManager;
        this.isFree = isFree;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setAdapterListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof CwareItem ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        Object entry = items.get(position);
        if (!(entry instanceof CwareItem)) {
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            header.setPadding(pad, pad, pad, pad);
            header.setBackgroundColor(Color.parseColor("#F2F2F2"));
            header.setTextColor(Color.parseColor("#666666"));
            header.setText(String.valueOf(entry));
            return header;
        }
        LinearLayout row;
        TextView name;
        TextView state;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            state = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            state = new TextView(context);
            state.setTextColor(Color.parseColor("#2E7DD7"));
            state.setPadding(pad, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(state);
        }
        final CwareItem item = (CwareItem) entry;
        name.setText(item.getVideoName());
        state.setText(stateText(item));
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClick(item);
                }
            }
        });
        return row;
    }

    private String stateText(CwareItem item) {
        if (isFree) {
            return "1".equals(item.getFreeFlag()) ? "试听" : "下载";
        }
        if (item.getDownloadIndex() != null && downloadManager != null
                && downloadManager.getDownloadIndexes().contains(item.getDownloadIndex())) {
            int size = item.getSize();
            return size > 0 ? "下载中 " + item.getDownloadSize() * 100L / size + "%" : "等待下载";
        }
        switch (item.getDownloadStatus()) {
            case 1:
                return "已下载";
            case 4:
                return "已暂停";
            default:
                return "下载";
        }
    }
}
