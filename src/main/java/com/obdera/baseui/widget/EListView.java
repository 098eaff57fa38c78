package com.obdera.baseui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView with pull-to-refresh and load-more (see PullSupport).
 */
public class EListView extends ExpandableListView {
    private OnRefreshListener listener;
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

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface RefreshListener extends OnRefreshListener {
    }

    public interface EListViewListener extends OnRefreshListener {
    }

    public EListView(Context context) {
        super(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The keys, if any, name the list for its last-refresh time. */
    public void setOnRefreshListener(OnRefreshListener listener, String... keys) {
        this.listener = listener;
        pull.setTimeKey(keys.length == 0 ? null : TextUtils.join("_", keys));
    }

    public void setRefreshListener(OnRefreshListener listener, String... keys) {
        setOnRefreshListener(listener, keys);
    }

    /** The id names the list for its last-refresh time. */
    public void setRefreshListener(OnRefreshListener listener, int id) {
        setOnRefreshListener(listener, String.valueOf(id));
    }

    public void setEListViewListener(OnRefreshListener listener, String... keys) {
        setOnRefreshListener(listener, keys);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    public void startRefresh() {
        pull.startRefresh();
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void refreshComplete() {
        pull.stopRefresh();
    }

    public void stopLoad() {
        pull.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
