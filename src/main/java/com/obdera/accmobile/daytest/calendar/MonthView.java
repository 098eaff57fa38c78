package com.obdera.accmobile.daytest.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Set;

/**
 * One month in a grid of weeks (Sunday first) under the weekday names. Practised days are
 * marked green, days not practised grey; a tapped day goes to the OnDateClickListener.
 */
public class MonthView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final int year;
    private final int month;
    private final Set<Long> practiced;
    private final Set<Long> unpracticed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDateClickListener listener;

    /** The marked days are given as the millisecond of their midnight. */
    public MonthView(Context context, int year, int month, Set<Long> practiced, Set<Long> unpracticed) {
        super(context);
        this.year = year;
        this.month = month;
        this.practiced = practiced;
        this.unpracticed = unpracticed;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    private Calendar first() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }

    private float cell() {
        return getWidth() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        paint.setTextSize(cell / 3);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, cell / 2, paint);
        }
        Calendar day = first();
        int offset = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int index = offset + d - 1;
            float x = cell * (index % 7) + cell / 2;
            float y = cell * (index / 7 + 1) + cell / 2;
            long time = day.getTimeInMillis();
            if (practiced.contains(time) || unpracticed.contains(time)) {
                paint.setColor(practiced.contains(time) ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY);
                canvas.drawCircle(x, y, cell / 3, paint);
            }
            paint.setColor(Color.rgb(0x33, 0x33, 0x33));
            canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float cell = cell();
            int row = (int) (event.getY() / cell) - 1;
            int index = row * 7 + (int) (event.getX() / cell);
            Calendar day = first();
            int d = index - (day.get(Calendar.DAY_OF_WEEK) - 1) + 1;
            if (row >= 0 && d >= 1 && d <= day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                listener.onDateClick(new CalendarDay(year, month, d));
            }
        }
        return true;
    }

    public interface OnDateClickListener {
        void onDateClick(CalendarDay day);
    }
}
