/*
 * Configures an ItemTouchHelper for a RecyclerView in which the user can neither swipe items nor
 * start a drag by long press, so a drag begins only when code starts it on the helper. Movement
 * flags depend on the layout manager. Each accepted move between two items of the same view type
 * is reported to the ItemSwipeListener.
 */
package com.welnolin.futures.quotes.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.quotes.callback.ItemSwipeListener;

public class DragItemTouchHelperCallback extends ItemTouchHelper.Callback {
    ItemSwipeListener listener;

    public DragItemTouchHelperCallback(ItemSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * 控制可触发的滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false keeps user gestures from swiping items away, so the swipe flags set
        // below have no effect through gestures.
        return false;
    }

    /**
     * 是否开启长按item拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so code must call startDrag on the owning
        // ItemTouchHelper.
        return false;
    }

    /**
     * 获取可拖动及滑动的方向，封装成flag
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager extends LinearLayoutManager, so grids are excluded explicitly to keep
        // them in the four-direction branch.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            // A plain list can be dragged up and down, and its swipe directions are start and end.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        } else {
            // A grid can be dragged in all four directions and has no swipe direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
    }

    /**
     * 拖动操作中，不断地回调,target是要替换的位置
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A move onto an item of a different view type is refused, so items only trade places with
        // their own type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (listener != null) {
            // Passes the source and target adapter positions to the listener; the move is accepted
            // whether or not a listener is set.
            listener.canDrag(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // Reports the swiped item's adapter position through onPageSelected.
            listener.onPageSelected(viewHolder.getAdapterPosition());
        }
    }
}
