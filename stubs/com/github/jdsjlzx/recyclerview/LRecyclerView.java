// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry. A RecyclerView whose
// LRecyclerViewAdapter gets a pull-to-refresh header (drag down at the top past REFRESH_HEIGHT dp and release:
// the refresh listener runs) and a load-more footer (scrolled to the last row and idle: the load-more listener
// runs, unless no more or busy). refreshComplete ends both. No animated indicators: the progress styles are kept
// for nothing.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private static final int REFRESH_HEIGHT = 60;

    /**
     * Scroll callbacks: onScrollUp() when the content moves up, onScrollDown() when it moves down,
     * onScrollStateChanged(state) on a state change, onScrolled(dx, dy) with the totals.
     */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrollStateChanged(int state);

        void onScrolled(int distanceX, int distanceY);
    }

    final TextView refreshHeader;
    final TextView loadMoreFooter;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private Runnable refreshAction;
    private Runnable loadMoreAction;
    private LScrollListener scrollListener;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        loadMoreFooter = new TextView(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        int pad = dp(12);
        loadMoreFooter.setPadding(pad, pad, pad, pad);
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    boolean hasRefreshHeader() {
        return pullRefreshEnabled;
    }

    boolean hasLoadMoreFooter() {
        return loadMoreEnabled;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).owner = this;
        }
        super.setAdapter(adapter);
    }

    private void rowsChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        rowsChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        rowsChanged();
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** The third hint (no network) is shown by no path of this stand-in. */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /** Colour resources; there is no indicator, so indicatorColor goes unused. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        loadMoreFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        loadMoreFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        };
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        loadMoreAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onLoadMore();
            }
        };
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Ends a refresh or a load-more; pageSize is the count the caller just received. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** Scrolls to the top and refreshes as if pulled. */
    public void forceToRefresh() {
        if (refreshing || !pullRefreshEnabled || refreshAction == null) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        setHeaderHeight(dp(REFRESH_HEIGHT));
        refreshHeader.setText("正在刷新...");
        updateFooter();
        refreshAction.run();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private void updateFooter() {
        if (loadingMore) {
            loadMoreFooter.setText(loadingHint);
            loadMoreFooter.setVisibility(View.VISIBLE);
        } else if (noMore) {
            loadMoreFooter.setText(noMoreHint);
            loadMoreFooter.setVisibility(View.VISIBLE);
        } else {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (e.getRawY() - lastY) / 2;
                lastY = e.getRawY();
                // at the top while the header row sits at the list's top edge (a zero-height row
                // makes canScrollVertically(-1) answer true even there)
                if (pullRefreshEnabled && refreshAction != null && !refreshing && refreshHeader.getParent() != null
                        && refreshHeader.getTop() >= getPaddingTop()) {
                    int height = refreshHeader.getLayoutParams().height + (int) dy;
                    setHeaderHeight(height);
                    refreshHeader.setText(height > dp(REFRESH_HEIGHT) ? "释放立即刷新" : "下拉刷新");
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && refreshHeader.getLayoutParams().height > 0) {
                    if (refreshHeader.getLayoutParams().height > dp(REFRESH_HEIGHT) && refreshAction != null) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        LayoutManager manager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || loadMoreAction == null || refreshing || loadingMore
                || noMore || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (manager.getChildCount() > 0 && last >= manager.getItemCount() - 1
                && manager.getItemCount() > manager.getChildCount()) {
            loadingMore = true;
            updateFooter();
            loadMoreAction.run();
        }
    }
}
