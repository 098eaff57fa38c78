package com.obdera.accmobile.jijiao.exam.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of its adapter at a time; a sideways fling moves to the next or previous one and
 * the listener hears of every switch. A change of the adapter's data redraws the view shown.
 */
public class ViewFlow extends FrameLayout {

    public interface OnViewSwitchListener {
        void onViewSwitch(View view, int position);
    }

    private Adapter adapter;
    private int position;
    private OnViewSwitchListener listener;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && position >= 0 && position < adapter.getCount()) {
                removeAllViews();
                addView(adapter.getView(position, null, ViewFlow.this));
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                setSelection(velocityX < 0 ? position + 1 : position - 1);
                return true;
            }
        });
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        this.listener = listener;
    }

    public void setAdapter(Adapter adapter, int position) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        this.position = -1;
        setSelection(position);
    }

    /** Shows the view at the position, when the adapter has one there. */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == this.position) {
            return;
        }
        this.position = position;
        removeAllViews();
        View view = adapter.getView(position, null, this);
        addView(view);
        if (listener != null) {
            listener.onViewSwitch(view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
