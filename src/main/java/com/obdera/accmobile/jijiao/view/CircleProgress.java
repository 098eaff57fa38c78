package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress as a ring: the main progress (downloaded) over the sub progress (what the
 * server has ready), both in percent.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int mainProgress;
    private int subProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setMainProgress(int percent) {
        mainProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setSubProgress(int percent) {
        subProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        if (r <= 0) {
            return;
        }
        box.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawArc(box, -90, 360 * subProgress / 100f, false, paint);
        paint.setColor(Color.parseColor("#2E7DD7"));
        canvas.drawArc(box, -90, 360 * mainProgress / 100f, false, paint);
    }
}
