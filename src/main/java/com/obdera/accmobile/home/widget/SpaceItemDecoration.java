package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的分隔线：每项右边 horizontal dp、下边 vertical dp，用 color 填充
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int right;
    private final int bottom;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context, int horizontal, int vertical, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        right = Math.max(1, (int) (horizontal * density));
        bottom = Math.max(1, (int) (vertical * density));
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom() + bottom, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom, paint);
        }
    }
}
