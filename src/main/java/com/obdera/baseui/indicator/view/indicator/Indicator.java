package com.obdera.baseui.indicator.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.indicator.view.indicator.scrollbar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with one selected. A tap selects a tab and tells the OnItemSelectListener; while
 * a pager scrolls, onPageScrolled moves the scroll bar and the colour transition with it.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /** The tab view the adapter made for the position, or null. */
    View getItemView(int position);

    void onPageScrolled(int position, float positionOffset);

    void setOnItemSelectListener(OnItemSelectListener listener);

    OnItemSelectListener getOnItemSelectListener();

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /**
     * Told when a tap selects a tab. Implement either method: onItemSelected passes on to
     * onItemSelect.
     */
    abstract class OnItemSelectListener {

        public void onItemSelected(View selectItemView, int select, int preSelect) {
            onItemSelect(selectItemView, select, preSelect);
        }

        public void onItemSelect(View selectItemView, int select, int preSelect) {
        }
    }

    /** Colours or scales a tab as it becomes selected (percent 1) or not (percent 0). */
    interface OnTransitionListener {
        void onTransition(View tabItemView, int position, float selectPercent);
    }

    /** Makes the tab views. */
    abstract class IndicatorAdapter {
        private final List<Runnable> observers = new ArrayList<Runnable>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : new ArrayList<Runnable>(observers)) {
                observer.run();
            }
        }

        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
