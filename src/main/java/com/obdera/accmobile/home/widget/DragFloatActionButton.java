package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：在父布局内随手指移动，松手后贴到较近的左右边；没有拖动时算作点击。
 */
public class DragFloatActionButton extends ImageView {

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private OnButtonClickListener clickListener;
    private int topBound;
    private int bottomBound;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private final int touchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnbtnClickLitener(OnButtonClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @param statusBarHeight 状态栏高度，-1 表示未知
     * @param parentHeight    可拖动区域（父布局）的高度
     */
    public void setLayoutBounds(int statusBarHeight, int parentHeight) {
        this.topBound = Math.max(statusBarHeight, 0);
        this.bottomBound = parentHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = rawX;
                downY = lastY = rawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                int maxX = parent == null ? 0 : parent.getWidth() - getWidth();
                int maxY = (bottomBound > 0 ? bottomBound : parent == null ? 0 : parent.getHeight()) - getHeight();
                float x = Math.max(0, Math.min(getX() + rawX - lastX, maxX));
                float y = Math.max(topBound > maxY ? 0 : topBound, Math.min(getY() + rawY - lastY, maxY));
                setX(x);
                setY(y);
                lastX = rawX;
                lastY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(rawX - downX) < touchSlop && Math.abs(rawY - downY) < touchSlop) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                } else if (getParent() != null) {
                    int parentWidth = ((View) getParent()).getWidth();
                    float target = getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
                    animate().x(target).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
