package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.baseui.indicator.view.indicator.scrollbar.ScrollBar;

/**
 * Tabs laid side by side. Each tab view is wrapped in a LinearLayout child of this view, so
 * getChildAt(i) is the wrapper and getItemView(i) the tab view. The selected tab's views are set
 * selected. A tap selects the tab, then tells the OnItemSelectListener and the
 * OnItemRefreshListener; the latter also hears taps on the tab already selected.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    /** Every tab the same width. */
    public static final int SPLITMETHOD_EQUALS = 0;
    /** Widths shared in proportion to the tabs' own widths. */
    public static final int SPLITMETHOD_WEIGHT = 1;
    /** Each tab as wide as its content. */
    public static final int SPLITMETHOD_WRAP = 2;

    private IndicatorAdapter adapter;
    private OnItemSelectListener onItemSelectListener;
    private OnTransitionListener onTransitionListener;
    private OnItemRefreshListener onItemRefreshListener;
    private ScrollBar scrollBar;
    private int splitMethod = SPLITMETHOD_EQUALS;
    private int selectedItem;
    private int scrollPosition;
    private float scrollOffset;
    private final Rect barBounds = new Rect();
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            buildTabs();
        }
    };

    public interface OnItemRefreshListener {
        void onItemRefresh(View clickItemView, int position);
    }

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(rebuild);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(rebuild);
        }
        buildTabs();
    }

    private void buildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getItemView(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            if (tab.getParent() != null) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            LinearLayout wrapper = new LinearLayout(getContext());
            wrapper.setGravity(Gravity.CENTER);
            wrapper.addView(tab);
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(wrapper, tabParams(tab));
        }
        if (selectedItem >= count) {
            selectedItem = Math.max(0, count - 1);
        }
        scrollPosition = selectedItem;
        scrollOffset = 0;
        updateTabs();
    }

    private LayoutParams tabParams(View tab) {
        if (splitMethod == SPLITMETHOD_WRAP) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        float weight = 1;
        if (splitMethod == SPLITMETHOD_WEIGHT) {
            tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            weight = Math.max(1, tab.getMeasuredWidth());
        }
        return new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
    }

    private void onTabClick(int position) {
        int pre = selectedItem;
        setCurrentItem(position, true);
        View tab = getItemView(position);
        if (onItemSelectListener != null && pre != position) {
            onItemSelectListener.onItemSelected(tab, position, pre);
        }
        if (onItemRefreshListener != null) {
            onItemRefreshListener.onItemRefresh(tab, position);
        }
    }

    public void setOnItemRefreshLisenter(OnItemRefreshListener listener) {
        this.onItemRefreshListener = listener;
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabParams(getItemView(i)));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        selectedItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return selectedItem;
    }

    @Override
    public View getItemView(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        ViewGroup wrapper = (ViewGroup) getChildAt(position);
        return wrapper.getChildCount() > 0 ? wrapper.getChildAt(0) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedItem);
            if (onTransitionListener != null) {
                float percent = 0;
                if (i == scrollPosition) {
                    percent = 1 - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                }
                onTransitionListener.onTransition(getItemView(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    @Override
    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    /** Left edge and width of the bar at the current scroll position, in this view. */
    private int barLeft() {
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return 0;
        }
        View next = getChildAt(scrollPosition + 1);
        float left = tab.getLeft();
        if (next != null) {
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
        }
        return (int) left;
    }

    private int barWidth() {
        View tab = getChildAt(scrollPosition);
        View next = getChildAt(scrollPosition + 1);
        float width = tab.getWidth();
        if (next != null) {
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        return (int) width;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean background = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (background) {
            drawBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (scrollBar != null && !background) {
            drawBar(canvas);
        }
    }

    private void drawBar(Canvas canvas) {
        if (getChildAt(scrollPosition) == null) {
            return;
        }
        barBounds.set(barLeft(), getPaddingTop(), barLeft() + barWidth(), getHeight() - getPaddingBottom());
        scrollBar.draw(canvas, barBounds);
    }
}
