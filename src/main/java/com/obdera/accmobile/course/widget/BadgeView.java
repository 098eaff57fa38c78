/*
 * Extends ImageView with a badge drawn on top of the image after super.onDraw. The mode decides
 * the badge: ALWAYS draws nothing extra, IF_NEW draws a small dot while hasNew is set, and
 * BY_RECEIVE_COUNT draws a filled circle with the count or "99+". Each setter stores its value and
 * calls invalidate so the badge is redrawn.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdera.accmobile.R;

public class BadgeView extends ImageView {

    private Paint paint;
    private Context context;

    public final static int ALWAYS = 1;
    public final static int IF_NEW = 2;
    public final static int BY_RECEIVE_COUNT = 3;
    /**
     * Static, so setCurrentMode on any instance changes the mode of every BadgeView, although only
     * the calling instance is invalidated.
     */
    public static int mode = ALWAYS;

    private boolean hasNew = false;
    private int messageNumber = 0;
    private TextPaint textPaint;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(
                R.color.colorRed));

        /**
         * Set the stroke width
         */
        paint.setStrokeWidth(30);

        /**
         * Set the paint to fill mode.
         */
        paint.setStyle(Paint.Style.FILL);

        /**
         * Enable anti-aliasing
         */
        paint.setAntiAlias(true);

        /**
         * Initialize the text brush
         */
        textPaint = new TextPaint();

        /**
         * Set the text color
         */
        textPaint.setColor(context.getResources().getColor(
                android.R.color.white));

        /**
         * Set the text size
         */
        textPaint.setTextSize(30);

        /**
         * Enable anti-aliasing for the text
         */
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            /**
             * Whether a status in the upper right corner display a little red ball
             */
            case IF_NEW:
                // The dot has radius 10 and is centred 15 px left of the right edge and 15 px
                // below the top padding.
                if (hasNew) {
                    canvas.drawCircle(getWidth() - 15, getPaddingTop() + 15, 10,
                            paint);
                }
                break;
            /**
             * Display the number on the circle
             */

            case BY_RECEIVE_COUNT:
                if (messageNumber > 0) {

                    if (messageNumber > 0 && messageNumber <= 99) {
                        // Centred on the top-right padding corner with a radius equal to
                        // paddingTop, so the badge size follows the top padding; for example,
                        // paddingTop 20 gives radius 20.
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(),
                                getPaddingTop(), paint);
                        // Subtracting half the measured text width centres the digits on the
                        // circle; the baseline sits at paddingTop plus 1.5 times the font's bottom
                        // metric, truncated to int.
                        canvas.drawText("" + messageNumber,
                                getWidth() - getPaddingRight()
                                        - textPaint.measureText("" + messageNumber) / 2, getPaddingTop()
                                        + (int) (1.5f * textPaint.getFontMetrics().bottom), textPaint);

                    }else if(messageNumber>=99){
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(),
                                getPaddingTop(), paint);
                        canvas.drawText("99+",
                                getWidth() - getPaddingRight()
                                        - textPaint.measureText("99+") / 2, getPaddingTop()
                                        + (int) (1.5f * textPaint.getFontMetrics().bottom), textPaint);
                    }
                }
                break;

            default:
                break;

        }
    }

    public void setCurrentMode(int mode) {
        // Only values 1 to 3 are accepted; any other value is ignored with no redraw.
        if (mode > 0 && mode < 4) {
            BadgeView.mode = mode;
            invalidate();
        }
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException.
     */
    public void setIsHaveNew(Boolean hasNew) {
        this.hasNew = hasNew;
        invalidate();
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
        invalidate();
    }
}
