/*
 * Turns raw touches on a RecyclerView into per-item tap and long-press callbacks. Every event seen
 * while intercepting or while handling is fed to one gesture detector. Its listener finds the
 * child under the touch point and passes that child's holder to onItemTapped or onItemLongPressed.
 * Both are empty here, so a subclass supplies the behavior.
 */
package com.obdera.accmobile.home.swipe;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {


    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false never takes the gesture over, so children and scrolling still get every
        // touch while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * 长按事件
     *
     * @param viewHolder v
     */
    public void onItemLongPressed(RecyclerView.ViewHolder viewHolder) {
        // Called when an item is long pressing
    }

    /**
     * 单击事件
     *
     * @param viewHolder v
     */
    public void onItemTapped(RecyclerView.ViewHolder viewHolder) {
        // Called when an item is tapped.
    }

    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // A touch that lands between items finds no child and is ignored.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (null != view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                onItemLongPressed(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (null != view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                onItemTapped(viewHolder);
            }
            // The detector's onTouchEvent passes this value back, and both callers ignore it.
            return true;
        }
    }
}
