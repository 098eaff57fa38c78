package com.obdera.baseui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load-more (see PullSupport). Its header row counts in item
 * positions.
 */
public class XListView extends ListView {
    private IXListViewListener listener;
    private final PullSupport pull = new PullSupport(this) {
        @Override
        void onRefresh() {
            if (listener != null) {
                listener.onRefresh();
            }
        }

        @Override
        void onLoadMore() {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    };

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface XListViewListener extends IXListViewListener {
    }

    public interface RefreshListener extends IXListViewListener {
    }

    public interface PullListener extends IXListViewListener {
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The keys, if any, name the list for its last-refresh time. */
    public void setXListViewListener(IXListViewListener listener, String... keys) {
        this.listener = listener;
        pull.setTimeKey(keys.length == 0 ? null : TextUtils.join("_", keys));
    }

    public void setRefreshListener(IXListViewListener listener, String... keys) {
        setXListViewListener(listener, keys);
    }

    /** The id names the list for its last-refresh time. */
    public void setPullListener(IXListViewListener listener, int id) {
        setXListViewListener(listener, String.valueOf(id));
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    /** Text the footer shows while loading more is off, e.g. that all data is loaded. */
    public void setFootText(CharSequence text) {
        pull.setFootText(text);
    }

    public void startRefresh() {
        pull.startRefresh();
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void finishRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
