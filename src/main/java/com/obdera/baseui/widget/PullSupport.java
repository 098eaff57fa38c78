package com.obdera.baseui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Pull-to-refresh and load-more for a list: a header row that shows while the list is pulled
 * down from its top or refreshing, and a footer row shown while loading more is enabled. Pulling
 * the header past its threshold, or pulling up at the end of the list, starts a refresh or a load.
 * Given a key, the header also shows when the list so named was last refreshed.
 */
abstract class PullSupport {
    private static final int PULL_THRESHOLD = 120;

    private final ListView list;
    private final TextView headerText;
    private final TextView footerText;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private CharSequence footText;
    private String timeKey;
    private float lastY = -1;
    private float pulled;

    PullSupport(ListView list) {
        this.list = list;
        headerText = row(list);
        LinearLayout header = new LinearLayout(list.getContext());
        header.addView(headerText);
        list.addHeaderView(header, null, false);
        footerText = row(list);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(list.getContext());
        footer.addView(footerText);
        list.addFooterView(footer, null, false);
        headerText.setVisibility(View.GONE);
        updateFooter();
    }

    private static TextView row(ListView list) {
        TextView text = new TextView(list.getContext());
        text.setGravity(Gravity.CENTER);
        int padding = (int) (12 * list.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    abstract void onRefresh();

    abstract void onLoadMore();

    void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable && !refreshing) {
            headerText.setVisibility(View.GONE);
        }
    }

    void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    void setFootText(CharSequence text) {
        footText = text;
        updateFooter();
    }

    void setTimeKey(String key) {
        timeKey = key;
    }

    private SharedPreferences times() {
        return list.getContext().getSharedPreferences("baseui_refresh_time", Context.MODE_PRIVATE);
    }

    private void setHeaderText(int resId) {
        CharSequence text = list.getContext().getText(resId);
        long last = timeKey == null ? 0 : times().getLong(timeKey, 0);
        if (last > 0) {
            text = text + "\n" + list.getContext().getString(R.string.baseui_last_refresh,
                    DateFormat.format("MM-dd HH:mm", last));
        }
        headerText.setText(text);
    }

    /** Shows the refreshing header without calling the listener. */
    void startRefresh() {
        refreshing = true;
        headerText.setVisibility(View.VISIBLE);
        setHeaderText(R.string.baseui_refreshing);
    }

    void stopRefresh() {
        if (refreshing && timeKey != null) {
            times().edit().putLong(timeKey, System.currentTimeMillis()).apply();
        }
        refreshing = false;
        headerText.setVisibility(View.GONE);
    }

    void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading) {
            loading = true;
            updateFooter();
            onLoadMore();
        }
    }

    private void updateFooter() {
        footerText.setVisibility(pullLoadEnable || footText != null ? View.VISIBLE : View.GONE);
        footerText.setClickable(pullLoadEnable);
        if (loading) {
            footerText.setText(R.string.baseui_loading);
        } else if (footText != null && !pullLoadEnable) {
            footerText.setText(footText);
        } else {
            footerText.setText(R.string.baseui_load_more);
        }
    }

    void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                pulled += dy;
                if (pullRefreshEnable && !refreshing && list.getFirstVisiblePosition() == 0 && pulled > 0) {
                    headerText.setVisibility(View.VISIBLE);
                    setHeaderText(pulled > PULL_THRESHOLD ? R.string.baseui_release_to_refresh
                            : R.string.baseui_pull_to_refresh);
                }
                break;
            default:
                if (pullRefreshEnable && !refreshing && list.getFirstVisiblePosition() == 0 && pulled > PULL_THRESHOLD) {
                    startRefresh();
                    onRefresh();
                } else if (!refreshing) {
                    headerText.setVisibility(View.GONE);
                }
                if (pulled < -PULL_THRESHOLD && list.getLastVisiblePosition() >= list.getCount() - 1) {
                    startLoadMore();
                }
                lastY = -1;
                pulled = 0;
                break;
        }
    }
}
