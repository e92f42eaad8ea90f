/*
 * Connects ItemTouchHelper gestures to a QuoteItemListener. Drags between rows of the same view
 * type are reported through onItemMove, and swipes through onPositionChanged with the swiped row's
 * position. Holders that implement StatusListener get onStart when a drag or swipe begins and
 * onStop in clearView when it ends; RecyclerListAdapter.ItemViewHolder uses these calls to swap
 * backgrounds. Long-press dragging and swiping are always enabled, and a swiped row fades as it
 * slides sideways.
 */
package com.welnolin.futures.quotes.adapter;

import android.graphics.Canvas;
import android.os.Build;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.quotes.callback.QuoteItemListener;
import com.welnolin.futures.quotes.callback.StatusListener;

/**
 * 自定义ItemTouchHelper.Callback
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback{

    private final QuoteItemListener listener;

    public SimpleItemTouchHelperCallback(QuoteItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Defers entirely to the default drop check.
        return super.canDropOver(recyclerView, current, target);
    }

    /**
     * 设置拖动和侧滑的方向
     *
     * @param recyclerView  recyclerView
     * @param viewHolder    viewHolder
     * @return  makeMovementFlags(dragFlags,swipeFlags)
     * dragFlags 上下左右 设置
     * swipeFlags 左右滑动设置
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // In grids, rows drag in all four directions and cannot be swiped. Other layouts drag only
        // vertically and swipe toward start or end, which follow layout direction.
        if  (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            //表示四个方向都可以拖动
            return makeMovementFlags(ItemTouchHelper.UP |ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP |ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    /**
     * 监听拖动过程
     * @param recyclerView 对应拖动
     * @param sourceViewHolder  源对应拖动dragged
     * @param targetViewHolder  目标对应
     * @return 类型不同时返回false
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Rows of different view types never swap places.
        if (sourceViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }
        //拖动处理
        listener.onItemMove(sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        return true;//拖动成功
    }

    /**
     * 侧滑事件触发 位置
     * 当用户从viewholder 上侧滑时  被调用
     *
     * @param viewHolder    侧滑的viewHolder
     * @param direction     item移除的的方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //Remove item
        listener.onPositionChanged(viewHolder.getAdapterPosition());
    }

    /**
     * 当selection 选择状态改变时被调用
     * 覆盖此处为了绑定viewHolder 中的状态改变
     * @param viewHolder  选择或者拖动的item的ViewHolder
     *                    可能为空
     * @param actionState 开始对应
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // In the idle state the holder passed in can be null, so onStart is only sent when a drag
        // or swipe is active.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            if (viewHolder instanceof StatusListener){
                ((StatusListener)viewHolder).onStart();
            }
        }
        // The super call keeps the default selection handling after the status callback.
        super.onSelectedChanged(viewHolder,actionState);
    }

    /**
     * 拖动结束时恢复透明度与背景
     * @param recyclerView recyclerView
     * @param viewHolder viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the opacity lowered during the swipe fade, because the view may be reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewHolder.itemView.setAlpha(1.0f);
        }
        if (viewHolder instanceof StatusListener){
            ((StatusListener)viewHolder).onStop();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    /**
     * 侧滑时按偏移量淡出item，其他情况使用默认绘制
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState ==ItemTouchHelper.ACTION_STATE_SWIPE){
            //fade out
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            if (Build.VERSION.SDK_INT >=11){
                //设置view 的透明度 0 为透明 1 为不透明
                viewHolder.itemView.setAlpha(alpha);
                //view 的水平方向偏移量
                viewHolder.itemView.setTranslationX(dX);
            }
        } else {
            // Drags and any state other than a swipe use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
