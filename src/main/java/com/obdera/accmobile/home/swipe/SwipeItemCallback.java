/*
 * Configures ItemTouchHelper for a RecyclerView: drag moves and swipe results go by adapter
 * position to an ItemActionListener, which must update the data. While an item is selected it is
 * painted light gray, and during a swipe it fades and slides with the finger. clearView restores
 * the item's alpha and saved background, then tells an optional ItemReleaseListener that the
 * gesture ended. Drag does not start on long press, so other code has to start it through the
 * helper.
 */
package com.obdera.accmobile.home.swipe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 提供item拖动和侧滑删除
 */
public class SwipeItemCallback extends ItemTouchHelper.Callback {

    /**
     * Required, because onMove and onSwiped call it without a null check.
     */
    private ItemActionListener actionListener;

    // 原有背景
    private Drawable defaultBackground = null;
    // 原有背景颜色
    private int originalBackgroundColor = -1;
    // 释放回调
    private ItemReleaseListener releaseListener;

    public SwipeItemCallback(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // The second argument, the swipe directions, is 0 in both branches.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // grid 四个方向都可以拖动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        // 列表中只能上下拖动
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SwipeItemCallback setReleaseListener(ItemReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
        return this;
    }

    /**
     * 侧滑时候改变item透明度和移动位置
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // 根据滑动距离，设置itemView透明度
            final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);

            //滑动距离
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 侧滑删除item
     *
     * @param viewHolder vh
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int fromPos = viewHolder.getAdapterPosition();
        // The listener must remove the item at this position from its data.
        actionListener.onItemDismiss(fromPos);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // 非空闲状态时指定item的背景颜色
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 记住item的原有背景颜色，放回去用
            if (defaultBackground == null && originalBackgroundColor == -1) {
                // Recorded for each dragged item, with -1 meaning nothing recorded yet;
                // clearView resets both values after restoring them.
                Drawable background = viewHolder.itemView.getBackground();
                // An item with no background is recorded as color 0, so clearView sets it back to
                // transparent.
                if (background == null) {
                    originalBackgroundColor = 0;
                } else {
                    defaultBackground = background;
                }
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the move took place, so the listener must already
        // have moved the item in its adapter.
        actionListener.onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the gesture ends, after the drop or swipe animation.
        super.clearView(recyclerView, viewHolder);
        //完成拖动后，还原透明度和背景色
        viewHolder.itemView.setAlpha(1.0f);
        if (null != defaultBackground) {
            viewHolder.itemView.setBackgroundDrawable(defaultBackground);
        }
        if (originalBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(originalBackgroundColor);
        }
        // Reset so the next selected item records its own background.
        defaultBackground = null;
        originalBackgroundColor = -1;

        // Optional; it is called only after the item's look has been restored.
        if (null != releaseListener) {
            releaseListener.onItemRelease();
        }
    }

    /**
     * 拖动结束/侧滑结束 回调接口
     */
    public interface ItemReleaseListener {

        /**
         * 当松开，结束拖动和侧滑的时候回调
         */
        void onItemRelease();
    }


    /**
     * 拖动和侧滑的回调方法
     */
    public interface ItemActionListener {

        /**
         * 拖动期间，交换item的时候
         * Called when an item has been moved by a user.
         *
         * @param fromPosition 开始位置
         * @param toPosition   移动过程中位置
         */
        void onItemMove(int fromPosition, int toPosition);

        /**
         * 侧滑删除
         * Called when an item has been dismissed by a user.
         *
         * @param position 移除的实体位置
         */
        void onItemDismiss(int position);
    }

}
