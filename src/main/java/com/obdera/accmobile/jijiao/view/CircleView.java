package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing the share of the subject studied, with the percentage in the middle.
 */
public class CircleView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float percent;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(12);
        text.setColor(Color.parseColor("#333333"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(36);
    }

    /** The share studied, in percent; the second value is the caller's sync flag, which the ring does not show. */
    public void setProgress(float percent, float syncDegree) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 12;
        if (r <= 0) {
            return;
        }
        box.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        ring.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#2E7DD7"));
        canvas.drawArc(box, -90, 360 * Math.min(100f, percent) / 100f, false, ring);
        canvas.drawText(trim(percent) + "%", getWidth() / 2f, getHeight() / 2f + 12, text);
    }

    private static String trim(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }
}
