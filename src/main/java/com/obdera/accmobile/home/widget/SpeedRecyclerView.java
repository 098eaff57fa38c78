package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 减慢甩动速度的列表（速度减半），以及横向列表的对齐滚动
 */
public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX / 2, velocityY / 2);
    }

    /**
     * 模式 1：滑动停下后让最近的一项居中对齐；模式 0：自由滚动
     */
    public static class SpeedScroller extends LinearSnapHelper {

        private int mode;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void attach(RecyclerView recyclerView) {
            attachToRecyclerView(mode == 1 ? recyclerView : null);
        }
    }
}
