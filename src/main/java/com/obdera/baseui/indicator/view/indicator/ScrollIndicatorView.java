package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obdera.baseui.indicator.view.indicator.scrollbar.ScrollBar;

/**
 * Tabs in a horizontal scroll, each as wide as its content, kept scrolled so the selected tab
 * sits in the middle. With setSplitAuto(true) the tabs share the width instead.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FixedIndicatorView tabs;
    private OnItemSelectListener selectListener;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedIndicatorView(context);
        tabs.setSplitMethod(FixedIndicatorView.SPLITMETHOD_WRAP);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean splitAuto) {
        setFillViewport(splitAuto);
        tabs.setSplitMethod(splitAuto ? FixedIndicatorView.SPLITMETHOD_EQUALS
                : FixedIndicatorView.SPLITMETHOD_WRAP);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        tabs.setCurrentItem(item, anim);
        scrollToTab(item, anim);
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public View getItemView(int position) {
        return tabs.getItemView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        tabs.onPageScrolled(position, positionOffset);
    }

    @Override
    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        tabs.setOnItemSelectListener(listener == null ? null : new OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                scrollToTab(select, true);
                listener.onItemSelected(selectItemView, select, preSelect);
            }
        });
        selectListener = listener;
    }

    @Override
    public OnItemSelectListener getOnItemSelectListener() {
        return selectListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    private void scrollToTab(int item, boolean smooth) {
        View tab = tabs.getChildAt(item);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }
}
