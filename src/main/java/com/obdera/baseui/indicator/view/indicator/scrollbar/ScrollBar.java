package com.obdera.baseui.indicator.view.indicator.scrollbar;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The mark under (or behind) the selected tab. A width or height of 0 or less takes the tab's.
 */
public abstract class ScrollBar {

    public enum Gravity {
        TOP, BOTTOM, CENTENT, CENTENT_BACKGROUND
    }

    protected int width;
    protected int height;
    protected Gravity gravity;

    protected ScrollBar(int height, Gravity gravity) {
        this.height = height;
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Gravity getGravity() {
        return gravity;
    }

    /** Draws the bar for a tab with the given bounds. */
    public void draw(Canvas canvas, Rect tab) {
        int w = width > 0 ? Math.min(width, tab.width()) : tab.width();
        int h = height > 0 ? Math.min(height, tab.height()) : tab.height();
        int left = tab.left + (tab.width() - w) / 2;
        int top;
        if (gravity == Gravity.TOP) {
            top = tab.top;
        } else if (gravity == Gravity.BOTTOM) {
            top = tab.bottom - h;
        } else {
            top = tab.top + (tab.height() - h) / 2;
        }
        drawBar(canvas, new Rect(left, top, left + w, top + h));
    }

    protected abstract void drawBar(Canvas canvas, Rect bounds);
}
