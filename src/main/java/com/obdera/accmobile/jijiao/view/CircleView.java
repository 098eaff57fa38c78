package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing the share of the required hours studied, with the figures in the middle.
 */
public class CircleView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float done;
    private float total;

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

    /** Hours studied and hours required. */
    public void setProgress(float done, float total) {
        this.done = done;
        this.total = total;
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
        float share = total > 0 ? Math.min(1f, done / total) : 0f;
        canvas.drawArc(box, -90, 360 * share, false, ring);
        canvas.drawText(trim(done) + "/" + trim(total), getWidth() / 2f, getHeight() / 2f + 12, text);
    }

    private static String trim(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }
}
