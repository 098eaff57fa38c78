package com.obdera.baseui.indicator.view.indicator.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A bar of one colour, at the bottom of the tab unless another gravity is given. Sizes are in
 * pixels.
 */
public class ColorScrollBar extends ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorScrollBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorScrollBar(Context context, int color, int height, Gravity gravity) {
        super(height, gravity);
        paint.setColor(color);
    }

    @Override
    protected void drawBar(Canvas canvas, Rect bounds) {
        canvas.drawRect(bounds, paint);
    }
}
