/*
 * Draws a divider after each visible RecyclerView child and reserves room for it, using the
 * drawable the current theme supplies for android.R.attr.listDivider. The orientation (1 vertical,
 * 0 horizontal) decides both the offset added in getItemOffsets and which draw loop runs in
 * onDraw, so the reserved gap and the drawn line stay in step.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recyclareview的分割线设置
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = {
        android.R.attr.listDivider
    };

    private Drawable divider;//分割线图
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        // Index 0 is the only attribute in ATTRS; the TypedArray is recycled right after reading,
        // as the framework expects.
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
        setOrientation(orientation);
    }

    //设置方向,0为水平,1为竖直
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; anything else throws, so onDraw and getItemOffsets only ever
        // see those two values.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //设置偏移量
    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (orientation == 1) {
            // Vertical lists get the divider's intrinsic height below each item, horizontal lists
            // its intrinsic width to the right.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
    //竖的画线
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, inside the gap
            // getItemOffsets reserved. For example, a child ending at 200 px with an 8 px margin
            // and a 2 px divider gets a top of 208 and a bottom of 210, spanning the parent's
            // width minus its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    //横的画线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the divider sits right of each child's right margin and spans
            // the parent's height minus its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
