package com.obdera.accmobile.daytest.calendar.ex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.daytest.calendar.MonthView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Months to page through, the current month last; practised and unpractised days are marked.
 * A screen that listens to page changes (ViewPager.OnPageChangeListener) is told of them.
 */
public class CalendarView extends ViewPager {

    private final Set<Long> practiced = new HashSet<>();
    private final Set<Long> unpracticed = new HashSet<>();
    private int count;
    private MonthView.OnDateClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof OnPageChangeListener) {
            addOnPageChangeListener((OnPageChangeListener) context);
        }
    }

    /** Shows count months, ending with the current one. */
    public void setCount(int count) {
        this.count = count;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CalendarView.this.count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Calendar month = Calendar.getInstance();
                month.add(Calendar.MONTH, position - (CalendarView.this.count - 1));
                MonthView view = new MonthView(getContext(), month.get(Calendar.YEAR),
                        month.get(Calendar.MONTH), practiced, unpracticed);
                view.setListener(listener);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(count - 1, false);
    }

    public void setListener(MonthView.OnDateClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((MonthView) getChildAt(i)).setListener(listener);
        }
    }

    public void setPracticedDates(List<Calendar> days) {
        add(practiced, days);
    }

    public void setUnpracticedDates(List<Calendar> days) {
        add(unpracticed, days);
    }

    public void clearPracticedDates() {
        practiced.clear();
        redraw();
    }

    public void clearUnpracticedDates() {
        unpracticed.clear();
        redraw();
    }

    private void add(Set<Long> set, List<Calendar> days) {
        for (Calendar day : days) {
            Calendar midnight = Calendar.getInstance();
            midnight.clear();
            midnight.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            set.add(midnight.getTimeInMillis());
        }
        redraw();
    }

    private void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
