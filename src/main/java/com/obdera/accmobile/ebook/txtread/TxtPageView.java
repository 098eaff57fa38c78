package com.obdera.accmobile.ebook.txtread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Shows the page the reader drew last. A touch on the left third of the page asks for the page
 * before (isDragToRight), anywhere else for the page after.
 */
public class TxtPageView extends View {

    private int width;
    private int height;
    private Bitmap current;
    private float touchX;

    public TxtPageView(Context context, int width, int height) {
        super(context);
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** front: the page being left; back: the page to show. */
    public void setBitmaps(Bitmap front, Bitmap back) {
        current = back;
        invalidate();
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
    }

    public boolean isDragToRight() {
        return touchX < width / 3f;
    }

    public void reset() {
        touchX = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current != null) {
            canvas.drawBitmap(current, 0, 0, null);
        }
    }
}
